/*
 * Parcelable type that must supply a URL string and a title string.
 */
package com.obbedor.base.app.db.entity;

import android.os.Parcelable;

public interface BaseEntity extends Parcelable {

    String baseUrl();

    String baseTitle();


}
