/*
 * Combines Android Parcelable with the RawEntity marker in one type.
 */
package com.obbedor.base.app.bean;

import android.os.Parcelable;

public interface ParcelableEntity extends Parcelable, RawEntity {

}
