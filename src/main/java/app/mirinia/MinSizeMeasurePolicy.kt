/*
 * Measures only the first child, fixing its height to at least 40dp or the parent's minimum
 * height, and keeps the child's own width.
 */
package app.mirinia

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.max

object MinSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        //高度至少为 40dp
        val callingMaxH = max(40.dp.toPx().toInt(), constraints.minHeight)
        val placeables = measurables[0].measure(constraints.copy(minHeight = callingMaxH, maxHeight = callingMaxH))
        return layout(placeables.width, callingMaxH) {
            placeables.place(0, 0)
        }
    }
}
