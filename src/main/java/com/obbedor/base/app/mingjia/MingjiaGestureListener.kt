/*
 * Calls the callback's show() in response to gestures that a GestureDetector passes in. A single
 * tap calls it at once. A mostly vertical upward scroll calls it at most once per touch, since
 * onDown resets the flag before each new press.
 */
package com.obbedor.base.app.mingjia

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class MingjiaGestureListener(
        private val showMingjiaCallBack: MingjiaCallback
) : GestureDetector.OnGestureListener {
    /**
     * 判断当前的滑动是否合法
     * 判据，向上滑超过10pix
     * */
    private var downRawY: Float = 0f
    private var triggered: Boolean = false


    /**
     * 每次的按下事件只会触发一次down，检测状态需要重置
     * */

    override fun onDown(e: MotionEvent): Boolean {
        triggered = false
        downRawY = e.rawY
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        showMingjiaCallBack.show()
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return if (e1 == null) false else {
            // Here distanceY must exceed 10, which is an upward step: y moving from 200 to 188
            // gives 12. Only the first such step in a touch calls show().
            if (abs(e1!!.y - e2.y) > abs(e1!!.x - e2.x) && distanceY > 10) {
                if (!triggered) {
                    triggered = true
                    showMingjiaCallBack.show()
                }
            }
            true
        }
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onShowPress(e: MotionEvent) {
    }
}
