/*
 * A plain AppCompatTextView with the three standard view constructors that XML inflation needs; it
 * adds no drawing or measuring of its own.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Title text of the tone title bar; its share of the row is set by TabTitleBinder through the layout weight. */
class MyWeightTextView : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
