/*
 * Switches between the pulse and step animators when marking is enabled, then posts a toggled
 * event on the default EventBus.
 */
package com.obbedor.base.app.markman

import com.obbedor.base.app.markman.sound.SoundEvents
import org.greenrobot.eventbus.EventBus

// Response to sound play state change // 响应音效状态变化
internal class TogglePlayback(private val activity: MarkManActivity, private val playing: Boolean) {
    suspend operator fun invoke() {
        // Locking on the activity serializes this block with any other code synchronized on it, so
        // two toggles cannot interleave their cancel and start calls.
        synchronized(activity) {
            if (activity.isMarkEnabled()) {
                if (playing) {
                    if (activity.stepAnimator.isRunning) {
                        activity.stepAnimator.cancel()
                    }
                    // Cancelling before starting restarts the pulse animation from its beginning.
                    activity.pulseAnimator.cancel()
                    activity.pulseAnimator.start()
                } else {
                    if (activity.pulseAnimator.isRunning) {
                        activity.pulseAnimator.cancel()
                    }
                    activity.stepAnimator.cancel()
                    activity.stepAnimator.start()
                }
                // The event is posted only when marking is enabled, after the animators have
                // switched.
                EventBus.getDefault().post(SoundEvents.Toggled.Changed)
            }
        }
    }
}
