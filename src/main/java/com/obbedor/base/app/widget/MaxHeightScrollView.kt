/*
 * A ScrollView that caps its own height at maxHeight dp. It measures normally first, and only when
 * the result exceeds the cap does it measure again with the cap as an exact height, so that longer
 * content scrolls inside.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.annotation.Keep
import logging.Logger
import util.ScreenUtils

@Keep
class MaxHeightScrollView : ScrollView {

  //控件最大高度
  private var maxHeight = 270f

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs,
    defStyleAttr
  )

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // 设置滚动最大高度
    if (measuredHeight > ScreenUtils.dpToPx(maxHeight)) {
      super.onMeasure(
        widthMeasureSpec, MeasureSpec.makeMeasureSpec(
          ScreenUtils.dpToPx(maxHeight),
          MeasureSpec.EXACTLY
        )
      )
    }
  }

  /**
   * Control View Max Height
   *
   * @param maxHeight maximum height, never less than 270
   */
  fun setMaxHeight(maxHeight: Float) {
    //最小高度270
    this.maxHeight = Math.max(maxHeight, 270f)
    Logger.log("${this.maxHeight}")
    // invalidate() only redraws, so the new cap takes effect at the next measure pass.
    invalidate()
  }
}
