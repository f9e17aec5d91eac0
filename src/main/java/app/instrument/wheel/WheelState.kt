/*
 * Tracks a wheel's position as an animated float bounded to the index range and exposes it as
 * Compose state. Across recreation it is saved as a rounded index plus count. animateTo moves the
 * position and offsetFlow reports its rounded value. While draggingState is true, offsetFlow holds
 * the last rounded value instead of following the animation.
 */
package app.instrument.wheel

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.abs
import kotlin.math.roundToInt

class WheelState(
    private val initialValue: Int,
    private val maxValue: Int
) {
    private val animatable = Animatable(initialValue.toFloat())

    init {
        // With maxValue 5 the position is bounded to 0..4. With a zero or negative count no bounds
        // are set and animateTo does nothing.
        if (maxValue > 0) {
            animatable.updateBounds(0f, (maxValue - 1).toFloat())
        }
    }

    val valueFlow get() = animatable.asState()
    private val isDragging = mutableStateOf(false)
    val draggingState = isDragging
    private val roundedOffset = MutableStateFlow(animatable.value.roundToInt())
    /**
     * The idle branch records each rounded position in roundedOffset. Once dragging starts, the
     * offset stays at the value last seen before it.
     */
    private fun createOffsetFlow(): State<Int> = derivedStateOf {
        if (isDragging.value) {
            roundedOffset.value
        } else {
            val newValue = animatable.value.roundToInt()
            roundedOffset.value = newValue
            newValue
        }
    }
    val offsetFlow: State<Int> by lazy { createOffsetFlow() }

    companion object {
        /**
         * Only the rounded position is saved, so a position of 2.6 restores as 3. The count is
         * saved too, so the bounds are set again on restore.
         */
        val Saver: Saver<WheelState, Any> = listSaver(
            save = { wheelState ->
                listOf(wheelState.animatable.value.roundToInt(), wheelState.maxValue)
            },
            restore = {
                val value = it[0]
                val max = it[1]
                WheelState(value, max)
            }
        )
    }

    suspend fun animateTo(targetValue: Float, fling: Boolean) {
        if (maxValue <= 0) return
        if (fling) {
            val distance = abs(targetValue - animatable.value)
            // Duration grows 10 ms per unit of distance from a 300 ms base, clamped to 300..900. A
            // distance of 20 gives 500 ms; a distance of 70 would give 1000 and is cut to 900.
            val duration =  (300 + distance * 10).toInt().coerceIn(300, 900)
            animatable.animateTo(
                targetValue, tween(durationMillis = duration)
            )
        } else {
            // Without fling the position jumps at once. Animatable keeps the target within the
            // bounds set in init.
            animatable.snapTo(targetValue)
        }
    }
}

/**
 * A wheel state kept across recompositions and restored with [WheelState.Saver].
 */
@Composable
fun rememberWheelState(initialIndex: Int, count: Int): WheelState {
    return rememberSaveable(saver = WheelState.Saver) { WheelState(initialIndex, count) }
}
