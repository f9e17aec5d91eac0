package com.obbedor.base.app.markman

// Refreshes the mark on change when enabled // 变化时若已启用则刷新
internal class AutoPlayChecker(private val activity: MarkManActivity) {
    /**
     * The playSwitch value is not used; any change triggers the refresh.
     */
    suspend operator fun invoke(playSwitch: Int) {
        if (activity.isMarkEnabled()) {
            activity.refreshMark()
        }
    }
}
