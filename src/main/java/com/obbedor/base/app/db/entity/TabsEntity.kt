/*
 * Describes one tab record parsed by Gson, where the JSON key tabId fills id, and @Keep keeps the
 * class from being stripped or renamed when the code is shrunk.
 */
package com.obbedor.base.app.db.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obbedor.base.app.bean.RawEntity

@Keep
data class TabsEntity(
    @SerializedName("tabId")
    var id: Int,
    val yueqiCnName: String? = null,
    val yueqiName: String? = null,
    val tabCnName: String? = null,
    val tabName: String? = null,
    val tabType: Int = 0,
    val tabSort: Int,
    val deleted: Int = 0
) : RawEntity {
    /**
     * These string keys are not used inside this class, and only TAB_VIDEO ends with an
     * underscore.
     */
    companion object {
        const val TAB_VIDEO = "video_"
        const val TAB_AUTO = "auto"
        const val TAB_AUTO2 = "auto2"
        const val TAB_AUTO3 = "auto3"
        const val TAB_JIAOXUE = "jiaoxue"
        const val TAB_TONE = "tone"
        const val TAB_ERROR_LISTEN = "errorListen"
        const val TAB_LISTEN = "listen"
        const val TAB_YANCHU = "yanchu"
        const val TAB_YAOZHI = "yaozhi"
        const val TAB_HIGH = "high"
        const val TAB_KAOJI = "kaoji"
        const val TAB_PINJUNLV = "pingjunlv"
    }
}
