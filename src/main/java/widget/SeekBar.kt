/*
 * Draws a one-dp grey line across the full width, inset 20 dp on each side; it takes no input and
 * shows no thumb.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The track line under the sensitivity choices.
 */
@Composable
fun SeekBar() {
    // Height 1.dp with a background fill is what makes the box a line.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(1.dp)
            .background(Color(0xFFE5E5E5))
    )
}
