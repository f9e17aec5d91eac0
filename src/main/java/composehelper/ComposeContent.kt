/*
 * Two entry points to ComposeView.setContent: an extension function for Kotlin, and a plain
 * function named setComposeContentOf for Java callers.
 */
package composehelper

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

fun ComposeView.setComposeContent(content: @Composable () -> Unit) {
    setContent(content)
}

@JvmName("setComposeContentOf")
fun setComposeContent(view: ComposeView, content: @Composable () -> Unit) {
    view.setContent(content)
}
