/*
 * Pairs an app name with its list of splash images, which may be null.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.RawEntity

data class SplashImageEntity(val appName: String, val splashJson: List<SplashImage>?) :
    RawEntity
