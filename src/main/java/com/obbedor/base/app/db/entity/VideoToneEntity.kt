/*
 * Links a toneName to an optional videoId, and omitted numeric fields default to 0.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.RawEntity

data class VideoToneEntity(
    val id: Int,
    val yueqiName: String?,
    val toneName: String?,
    val videoId: Int? = null,
    val toneSequence: Int = 0,
    val updateVersion: Int = 0
) : RawEntity
