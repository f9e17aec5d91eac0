package com.obbedor.base.app.markman

// Safe run wrapper for play toggle // 安全运行包装器
internal class SafeToggleRunner(private val activity: MarkManActivity) {
    suspend operator fun invoke() {
        // Any exception from setting play state is swallowed and dropped.
        kotlin.runCatching {
            activity.setPlayState(activity.binding, true)
        }
    }
}
