/*
 * Describes one listen mode by name, image resource id and display text.
 */
package com.obbedor.base.app.instrument.data

import com.obbedor.base.app.bean.RawEntity

data class ListenModeBean(
    var name: String,
    var imageResource: Int,
    var showText: String,
) : RawEntity {

    /** 弹窗显示的文本，去掉【】  */
    fun getDialogShowText(): String {
        // Removes every bracket character, so 【A】B becomes AB.
        return showText.replace("【", "").replace("】", "")
    }
}
