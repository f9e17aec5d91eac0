/*
 * An AppCompatTextView adding nothing beyond the three standard constructors, which let the layout
 * inflater build it with attributes and a default style.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Title text of the pay action sheet; the layout sets its gravity. */
class TextGravityTextView : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
