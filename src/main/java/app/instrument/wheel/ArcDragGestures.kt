/*
 * Runs one gesture loop per touch. It waits for a press, then uses the touch slop to decide
 * between a tap and a vertical drag, tracking velocity from the first down event. Every change it
 * handles during a drag is consumed, so parents see no scroll.
 */
package app.instrument.wheel

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange

/**
 * Gestures of an arc wheel: a tap reports where it landed, a vertical drag reports each move in
 * pixels, and the end of a drag reports the release velocity in pixels per second.
 */
suspend fun PointerInputScope.detectArcDragGestures(
    onTap: (Offset) -> Unit,
    onDrag: (dragAmount: Float) -> Unit,
    onFling: (velocityY: Float) -> Unit,
) {
    awaitEachGesture {
        val down = awaitFirstDown()
        val velocityTracker = VelocityTracker()
        velocityTracker.addPointerInputChange(down)
        // The slop lambda receives only the movement beyond the slop, so the first onDrag does not
        // include the slop distance itself.
        val start = awaitVerticalTouchSlopOrCancellation(down.id) { change, overSlop ->
            change.consume()
            onDrag(overSlop)
        }
        if (start == null) {
            // No drag started, so only a release of the same pointer counts as a tap; a cancelled
            // touch reports nothing.
            if (currentEvent.changes.any { it.id == down.id && it.changedToUp() }) {
                onTap(down.position)
            }
            return@awaitEachGesture
        }
        velocityTracker.addPointerInputChange(start)
        val completed = verticalDrag(start.id) { change ->
            velocityTracker.addPointerInputChange(change)
            onDrag(change.positionChange().y)
            change.consume()
        }
        // A drag that ends by cancellation reports velocity 0, so an interrupted touch never
        // flings.
        onFling(if (completed) velocityTracker.calculateVelocity().y else 0f)
    }
}
