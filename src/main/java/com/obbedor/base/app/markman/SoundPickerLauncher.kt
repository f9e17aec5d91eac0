/*
 * Opens the sound picker listing each mark type title, passes the currently saved sound type, and
 * routes the choice to SoundPickCallback.
 */
package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.first
import app.audio.MarkTypes
import app.settings.MarkPreferences

// Shows the sound picker dialog // 显示音效选择器
internal class SoundPickerLauncher(private val activity: MarkManActivity) {
    suspend operator fun invoke() {
        activity.soundPicker.showItems(
            "请选择一种音效",
            MarkTypes.getMarkTypes().map { it.typeTitle }.toTypedArray(),
            MarkPreferences.soundTypeFlow.first(),
            SoundPickCallback(activity)
        )
    }
}
