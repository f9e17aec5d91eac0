/*
 * Changes a view's height by reassigning its layout params, which requests a new layout.
 */
package pitch

import android.view.View

/**
 * Sets the view's layout height in pixels.
 */
fun View.setViewHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}
