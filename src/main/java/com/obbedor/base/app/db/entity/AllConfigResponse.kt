/*
 * Carries one full configuration payload: nullable lists of tabs, info, configs, videos, tone
 * videos, tones and splash images, plus an update record and a data version that defaults to 0.
 */
package com.obbedor.base.app.db.entity

import androidx.annotation.Keep
import com.obbedor.base.app.bean.RawEntity

@Keep
data class AllConfigResponse(
    val tabs: List<TabsEntity>?,
    val moreInfoList: List<YueqiMoreInfo>?,
    val configs: List<AppConfig>?,
    val videos: List<VideoEntity>?,
    val toneVideos : List<VideoToneEntity>?,
    val tones: List<TonesEntity>?,
    val dataVersion: Int = 0,
    val apkUpdateInfo: ApkUpdateInfo?,
    val splashImage: List<SplashImage>?
) : RawEntity
