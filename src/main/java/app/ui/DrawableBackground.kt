package app.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.core.content.ContextCompat

/**
 * Draws a drawable resource stretched over the element's bounds, behind its content.
 */
fun Modifier.drawableBackground(context: Context, @DrawableRes id: Int): Modifier {
    val drawable = ContextCompat.getDrawable(context, id) ?: return this
    return drawBehind {
        drawIntoCanvas { canvas ->
            drawable.setBounds(0, 0, size.width.toInt(), size.height.toInt())
            drawable.draw(canvas.nativeCanvas)
        }
    }
}
