/*
 * Describes an app update: version number and name, title, content, button label and an optional
 * market URL.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.RawEntity

data class ApkUpdateInfo(
    val id: Int,
    val appName: String,
    val version: Int,
    val versionName: String,
    val title: String,
    val updateContent: String,
    val button: String,
    val marketUrl: String?
) : RawEntity
