/*
 * Saves the chosen sound type and refreshes the mark only when marking is enabled and the sound
 * actually changed.
 */
package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.first
import app.audio.MarkTypes
import app.settings.MarkPreferences

// Apply selected sound and restart animation // 应用选择的音效并重启动画
internal class ApplySelectedSound(private val currentSound: String, private val activity: MarkManActivity) {
    suspend operator fun invoke() {
        // Read before saving, so the comparison below sees the previous sound rather than the new
        // one.
        val oldSound = MarkTypes.markTypeFlow().first()
        MarkPreferences.saveSoundType(currentSound)
        if (activity.isMarkEnabled() && oldSound.typeTitle != currentSound) {
            activity.refreshMark()
        }
    }
}
