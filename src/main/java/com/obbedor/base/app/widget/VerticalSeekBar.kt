/*
 * Reuses the horizontal SeekBar by swapping axes. Measurement and size changes pass width and
 * height to the superclass swapped, and drawing rotates the canvas 90 degrees so the horizontal
 * track appears vertical. Touches are handled here instead of by the superclass and map the
 * touch's y position to progress. A wrapping listener reports those changes as coming from the
 * user.
 */
package com.obbedor.base.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A SeekBar standing upright: the minimum at the top, the maximum at the bottom.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(90f)
        canvas.translate(0f, -width.toFloat())
        super.onDraw(canvas)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-applies the swapped size to the superclass after every progress change.
        onSizeChanged(width, height, 0, 0)
    }

    /** True while a touch sets the progress, so listeners see it as the user's change. */
    private var fromTouch = false

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        super.setOnSeekBarChangeListener(l?.let {
            object : OnSeekBarChangeListener by it {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                    it.onProgressChanged(seekBar, progress, fromUser || fromTouch)
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                fromTouch = true
                // Example: with max 100 and height 400, a touch at y 100 gives progress 25;
                // touches above the top or below the bottom clamp to 0 and max.
                progress = (max * event.y / height).toInt().coerceIn(0, max)
                fromTouch = false
            }
        }
        return true
    }
}
