/*
 * Composable that takes the view model and emits no UI.
 */
package app.instrument.wheel

import androidx.compose.runtime.Composable
import app.instrument2.YueqiViewModel

@Composable
fun WheelDebugView(
    model: YueqiViewModel
) {
    // Draws nothing.
}
