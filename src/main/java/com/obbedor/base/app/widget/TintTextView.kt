/*
 * A TextView that puts a LightingColorFilter on its paint with a zero multiplier and the text
 * color as the additive term. Each drawn pixel's RGB therefore becomes that color while its alpha
 * is kept, which tints colored glyphs such as emoji.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class TintTextView : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs,
    defStyleAttr
  )

  override fun setText(text: CharSequence, type: TextView.BufferType) {
    val paint: Paint? = paint
    if (paint != null) {
      // This reuses the current color, so new text keeps the tint set by the last setTextColor().
      paint.colorFilter = LightingColorFilter(0, currentTextColor)
    }
    super.setText(text, type)
  }

  override fun setTextColor(color: Int) {
    val paint: Paint? = paint
    if (paint != null) {
      // The filter is set before super.setTextColor(), so the redraw that call triggers already
      // uses it.
      paint.colorFilter = LightingColorFilter(0, color)
    }
    super.setTextColor(color)
  }
}
