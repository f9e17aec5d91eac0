/*
 * Extends the standard GSY video player so that all of its manager calls go to one lazily created
 * VideoFullScreenManager, and so that playback events reach one optional VideoPlayerListener.
 * Buffering, seek bar, surface size, progress/time and bottom-bar visibility callbacks each run
 * the base implementation first, then notify the listener if one is set. Releasing, releasing
 * videos and leaving full screen all use the same manager instance, which is created on first use.
 * The bottom control bar is set invisible when preparing shows and after playback starts, and each
 * of these also reports a hidden controller to the listener.
 */
package com.obbedor.base.app.mingjia

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.widget.SeekBar

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import com.obbedor.base.app.util.AppUtils

import logging.Logger

/**
 * 重写 GSYVideoPlayer
 */
class MyGSYVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Single listener slot, set or cleared through setOnSurfaceSizeAndBufferChanged; every
     * forwarding call is skipped while it is null.
     */
    private var surfaceSizeListener: VideoPlayerListener? = null
    /**
     * Created on first access, with the context from AppUtils.getContext rather than this view's
     * own context.
     */
    private val gsyVideoManager: VideoFullScreenManager by lazy {
        VideoFullScreenManager.create().apply {
            setContext(AppUtils.getContext())
        }
    }

    constructor(context: Context) : super(context) {
        initTitleStyle()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initTitleStyle()
    }

    /**
     * Runs in both constructors after the base constructor; if the title view is null, nothing is
     * styled. LightingColorFilter(0, WHITE) multiplies each color channel by 0 and then adds
     * white, so the title always draws white whatever its own text color.
     */
    private fun initTitleStyle() {
        mTitleTextView?.let { titleTextView ->
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            titleTextView.paint.colorFilter =
                LightingColorFilter(0, Color.WHITE)
        }
    }

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        return gsyVideoManager
    }

    override fun onBufferingUpdate(percent: Int) {
        super.onBufferingUpdate(percent)
        surfaceSizeListener?.onBufferingUpdate(percent)
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        Logger.logTag(""+what,""+extra)
        // This branch only logs the extra value and the texture view's current rotation; it
        // changes no view state.
        if (what == 10001) {// 视频旋转
            if (extra != 0) {
                mTextureView?.let {
                    Logger.logTag("", ""+extra)
                    Logger.logTag("", ""+it.rotation)
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        surfaceSizeListener?.onProgressChanged(progress)
    }

    override fun onSurfaceAvailable(surface: Surface) {
        super.onSurfaceAvailable(surface)
    }

    override fun onSurfaceSizeChanged(surface: Surface, width: Int, height: Int) {
        super.onSurfaceSizeChanged(surface, width, height)
        Logger.log("${width}${height}")
        surfaceSizeListener?.onSurfaceSizeChanged()
    }

    override fun onSurfaceUpdated(surface: Surface) {
        super.onSurfaceUpdated(surface)
        // Hides the cover thumbnail once the surface reports an update, so the thumbnail stops
        // covering the video; an already hidden thumbnail is left alone.
        mThumbImageViewLayout?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * After the base release, the manager's handleCompletion also runs, through releaseVideos.
     */
    override fun release() {
        super.release()
        releaseVideos()
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()
        // Goes through the overridden setViewShowState, so the listener also hears that the
        // controller is hidden.
        setViewShowState(mBottomContainer, View.INVISIBLE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mBottomContainer, View.INVISIBLE)
    }

    /**
     * 全屏切小屏
     */
    override fun backFromFull(context: Context): Boolean {
        return gsyVideoManager.exitFullScreen(context)
    }

    override fun releaseVideos() {
        gsyVideoManager.handleCompletion()
    }

    fun releaseAllVideos() {
        releaseVideos()
    }

    /**
     * 底部控制栏显示状态变化时通知监听
     */
    override fun setViewShowState(view: View, visibility: Int) {
        super.setViewShowState(view, visibility)
        // The identity check means only the bottom container triggers the callback. Only
        // View.VISIBLE counts as shown, so both INVISIBLE and GONE are reported as hidden.
        if (mBottomContainer === view) {
            surfaceSizeListener?.onControllerVisibilityChanged(visibility == View.VISIBLE)
        }
    }

    /**
     * [currentTime] 当前时间  [totalTime] 总时间
     */
    override fun setProgressAndTime(
        progress: Long,
        secProgress: Long,
        currentTime: Long,
        totalTime: Long,
        forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        surfaceSizeListener?.onProgressAndTimeChanged(currentTime,totalTime)
    }

    /**
     * Passing null detaches the listener.
     */
    fun setOnSurfaceSizeAndBufferChanged(surfaceSizeChanged: VideoPlayerListener?) {
        this.surfaceSizeListener = surfaceSizeChanged
    }
}
