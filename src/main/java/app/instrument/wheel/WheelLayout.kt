/*
 * Derives wheel geometry from a width, a spacing and a scale. The radius is 95% of the width
 * divided by 1.90, and most values are computed lazily once. Example: width 200dp gives radius
 * 100; spacing 10 gives about 5.73° per step; the sweep is about 143.6°; pointCount is
 * ceil(143.6/5.73/2+1) = 14.
 */
package app.instrument.wheel

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.roundToInt

class WheelLayout(val width: Dp, val spacing: Float, private val scale: Float) {
    private val textSize: TextUnit = 14.sp
    private val ratio: Float = 1.90f
    private val inset: Dp
        get() {
            return width * 0.95f
        }
    private val radiusDp: Dp by lazy {
        inset / ratio
    }
    val radius: Float
        get() = radiusDp.value

    // 相邻两点间距对应的圆心角（度）
    val angleDegrees: Double by lazy {
        // Turns the chord length spacing into its central angle. Spacing must not exceed twice the
        // radius, or asin yields NaN.
        Math.toDegrees(2 * asin((spacing / 2 / radius).toDouble()))
    }
    val arcLength: Float by lazy {
        radius * scale
    }
    val sweepAngle: Double by lazy {
        val halfAngle = asin(ratio / 2)
        2 * halfAngle * (180 / PI)
    }
    val pointCount: Int by lazy {
        ceil(sweepAngle / angleDegrees / 2 + 1).roundToInt()
    }
    private val spanFactor = (spacing * scale)
    val inverseSpan = 1.0f / spanFactor
}
