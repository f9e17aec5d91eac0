package com.obbedor.base.app.markman

// Stop sound playback coroutine // 停止音效播放
internal class StopPlaybackCoroutine(private val activity: MarkManActivity) {
    suspend operator fun invoke() {
        // Always passes false, meaning playback is switched off.
        activity.setPlayState(activity.binding, false)
    }
}
