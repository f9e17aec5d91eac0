/*
 * Positions the mark line vertically in proportion to the stored BPM, mapping the 40 to 208 range
 * onto the parent's height.
 */
package com.obbedor.base.app.markman

import android.view.ViewGroup
import kotlinx.coroutines.flow.first
import app.settings.MarkPreferences

// Marking line vertical position updater // 标记线垂直位置更新器
internal class MarkLineMarginUpdater(private val activity: MarkManActivity) {
    suspend operator fun invoke() {
        val markLine = activity.binding.vMarkLine
        val markLineParams = markLine.layoutParams as ViewGroup.MarginLayoutParams
        // Example: BPM 124 with a parent height of 840 gives (124 − 40) × 840 / 168 = 420 px.
        markLineParams.topMargin =
            ((MarkPreferences.bpmFlow.first() - 40) * activity.binding.markParent.height / (208 - 40)).toInt()
        markLine.layoutParams = markLineParams
    }
}
