/*
 * View helpers for Kotlin and Java: a click listener gated by time, layout inflater shortcuts
 * taken from the view's context, and the top inset of the status bar.
 */
package app.ui

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

/** Runs [block] on a click unless the previous handled click was less than [interval] ms ago. */
fun View.setDebouncedClickListener(interval: Long = 500, block: (View) -> Unit) {
    // Each listener keeps its own lastClick, so every view wired up here has its own clock.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With an interval of 500, clicks at 1000, 1300 and 1600 ms run, skip and run: 1300 is
        // only 300 after 1000, while 1600 is 600 after it. A skipped click does not move
        // lastClick.
        if (now - lastClick >= interval) {
            lastClick = now
            block(it)
        }
    }
}

@JvmName("setDebouncedClickListenerOf")
fun setDebouncedClickListener(view: View, interval: Long, block: (View) -> Unit) {
    view.setDebouncedClickListener(interval, block)
}

fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

@JvmName("layoutInflaterOf")
fun getLayoutInflater(view: View): LayoutInflater = LayoutInflater.from(view.context)

val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * The top of the status bar insets, in pixels.
 */
val WindowInsetsCompat.statusBarHeight: Int
    get() = getInsets(WindowInsetsCompat.Type.statusBars()).top

@JvmName("statusBarHeightOf")
fun WindowInsetsCompat.getStatusBarHeight(): Int = statusBarHeight
