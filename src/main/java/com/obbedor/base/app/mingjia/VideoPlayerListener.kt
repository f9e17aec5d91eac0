/*
 * Every callback has an empty default body, so a screen such as PlayVideoActivity overrides only
 * the reports it uses.
 */
package com.obbedor.base.app.mingjia

/** What MyGSYVideoPlayer reports to its screen while a video plays. */
interface VideoPlayerListener {
    fun onBufferingUpdate(percent: Int) {}
    fun onSurfaceSizeChanged() {}
    fun onControllerVisibilityChanged(visible: Boolean) {}
    fun onProgressAndTimeChanged(currentTime: Long, totalTime: Long) {}
    fun onProgressChanged(progress: Int) {}
}
