/*
 * On each tick, sends the current pulse state to the activity and then flips it, so successive
 * ticks alternate between on and off.
 */
package com.obbedor.base.app.markman

import kotlin.jvm.internal.Ref

// Task applying and flipping the pulse state on each tick // 每次节拍应用并切换脉冲状态的任务
internal class PulseLoop(
    private val activity: MarkManActivity,
    private val pendingFlag: Ref.BooleanRef,
    private val pulseFlag: Ref.BooleanRef,
) {
    suspend operator fun invoke(delay: Long) {
        if (!activity.isMarkEnabled()) {
            return
        }
        // A pending request makes this tick start with the pulse on, then clears itself.
        if (pendingFlag.element) {
            pulseFlag.element = true
            pendingFlag.element = false
        }
        activity.applyPulse(pulseFlag.element)
        pulseFlag.element = !pulseFlag.element
    }
}
