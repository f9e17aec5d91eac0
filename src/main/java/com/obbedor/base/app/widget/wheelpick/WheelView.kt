/*
 * A custom-drawn picker showing three rows, each a third of the view's height: the selected item
 * in black in the middle and its neighbours in gray. selectedIndex is always clamped into the item
 * range, and setItems reassigns it to re-clamp it against the new list. Drags are measured from
 * the touch-down position, and select() notifies the listener only when the clamped index actually
 * changes.
 */
package com.obbedor.base.app.widget.wheelpick

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A vertical picker wheel: the selected item in the middle, its neighbours above and below;
 * dragging up or down moves the selection one item per row height.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 22 * resources.displayMetrics.scaledDensity
    }
    private var items: List<String> = emptyList()
    private var listener: ((Int) -> Unit)? = null
    private var downY = 0f
    private var downIndex = 0

    /** Index of the selected item; setting it does not call the listener. */
    var selectedIndex = 0
        set(value) {
            // With an empty list the range is 0..0, so the index becomes 0 and selectedItem is
            // null.
            field = value.coerceIn(0, (items.size - 1).coerceAtLeast(0))
            invalidate()
        }

    val selectedItem: String?
        get() = items.getOrNull(selectedIndex)

    fun setItems(list: List<String>) {
        items = list
        selectedIndex = selectedIndex
    }

    fun setOnItemSelectedListener(l: ((Int) -> Unit)?) {
        listener = l
    }

    /** Selects [index] as the user's choice, calling the listener when the selection moves. */
    fun select(index: Int) {
        val old = selectedIndex
        selectedIndex = index
        if (selectedIndex != old) listener?.invoke(selectedIndex)
    }

    private val rowHeight: Float
        get() = height / 3f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        for (offset in -1..1) {
            val text = items.getOrNull(selectedIndex + offset) ?: continue
            paint.color = if (offset == 0) Color.BLACK else Color.GRAY
            // Takes the vertical centre of the row, for example 0.5 rowHeight for offset -1, and
            // corrects it by half of ascent plus descent so the glyphs sit centred on it.
            val y = rowHeight * (offset + 1.5f) - (paint.ascent() + paint.descent()) / 2
            canvas.drawText(text, x, y, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downIndex = selectedIndex
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (rowHeight > 0) {
                // Dragging up gives a positive row count: with rowHeight 50, a move 120 px above
                // the down point rounds 2.4 to 2 and selects downIndex + 2.
                select(downIndex + ((downY - event.y) / rowHeight).roundToInt())
            }
        }
        return true
    }
}
