/*
 * Compose helpers. The flow wrappers turn a Flow into State and show the initial value until the
 * flow first emits. The modifier paints a drawable resource behind the content.
 */
package app.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow

@Composable
fun <T> Flow<T>.collectFlowAsState(initial: T): State<T> = collectAsState(initial)

/**
 * The JvmName gives this plain function its own name for Java callers, apart from the extension
 * above, which takes the same parameters on the JVM.
 */
@JvmName("collectFlowAsStateOf")
@Composable
fun <T> collectFlowAsState(flow: Flow<T>, initial: T): State<T> = flow.collectAsState(initial)

/**
 * Unlike collectAsState, this stops collecting while the lifecycle owner is below STARTED and
 * starts again when it returns.
 */
@Composable
fun <T> Flow<T>.collectAsLifecycleState(initial: T): State<T> = collectAsStateWithLifecycle(initial)

/** Draws the drawable resource behind the content, stretched to its size. */
fun Modifier.drawableBackground(context: Context, @DrawableRes id: Int): Modifier {
    // The drawable is looked up once, when the modifier is built, not on every draw. A null result
    // means nothing is drawn.
    val drawable = ContextCompat.getDrawable(context, id)
    return drawBehind {
        // Bounds are reset on every draw, so a resize stretches the image. Fractional sizes are
        // cut down: a width of 100.7 px becomes 100.
        drawable?.setBounds(0, 0, size.width.toInt(), size.height.toInt())
        drawIntoCanvas { drawable?.draw(it.nativeCanvas) }
    }
}
