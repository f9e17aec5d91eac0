/*
 * Maps BPM to seek bar progress in hundredths above 40; for example, 72.5 gives 3250.
 */
package com.obbedor.base.app.markman

// Seek bar progress updater // 更新拖动条进度
internal class ProgressUpdater(private val activity: MarkManActivity) {
    suspend operator fun invoke(bpm: Double) {
        activity.binding.markSeekBar.progress = ((bpm - 40) * 100).toInt()
    }
}
