/*
 * Default bodies make every callback optional, so an implementation can override onRangeChanged
 * alone while touch-tracking start and stop do nothing.
 */
package com.obbedor.base.app.widget

import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

/**
 * OnRangeChangedListener with empty bodies, so a listener overrides only what it needs.
 */
interface SeekBarChangeListener : OnRangeChangedListener {
    override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
    }

    override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
    }

    override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
    }
}
