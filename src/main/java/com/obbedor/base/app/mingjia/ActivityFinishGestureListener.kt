/*
 * Closes the given Activity in response to gestures that a GestureDetector passes in. A single tap
 * finishes it at once. A mostly vertical downward scroll finishes it at most once per touch,
 * because onDown clears the flag that the scroll path sets.
 */
package com.obbedor.base.app.mingjia

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class ActivityFinishGestureListener(
        private val activity: Activity
) : GestureDetector.OnGestureListener {
    /**
     * 判断当前的滑动是否合法
     * 判据，向下滑超过10pix
     * */
    private var downRawY: Float = 0f
    private var finishTriggered: Boolean = false


    /**
     * 每次的按下事件只会触发一次down，检测状态需要重置
     * */

    override fun onDown(e: MotionEvent): Boolean {
        finishTriggered = false
        downRawY = e.rawY
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        activity.finish()
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return if (e1 == null) false else {
            // distanceY is the previous y minus the current y, so a move from 100 to 112 gives
            // -12, a downward step of over 10 px. The vertical check instead compares total travel
            // since the press.
            if (abs(e1!!.y - e2.y) > abs(e1!!.x - e2.x) && distanceY < -10) {
                if (!finishTriggered) {
                    finishTriggered = true
                    activity.finish()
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
