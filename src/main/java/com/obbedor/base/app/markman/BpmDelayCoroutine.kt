package com.obbedor.base.app.markman

import app.settings.MarkPreferences

// Saves the BPM when enabled // 按需保存BPM
internal class BpmDelayCoroutine(private val enabled: Boolean, private val bpm: Double) {
    /**
     * Does nothing when disabled, so the stored BPM stays unchanged.
     */
    suspend operator fun invoke() {
        if (enabled) {
            MarkPreferences.saveBpm(bpm)
        }
    }
}
