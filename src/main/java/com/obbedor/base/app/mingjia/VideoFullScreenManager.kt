/*
 * Builds GSYVideoBaseManager instances, each set up by initPlayer in init and given an empty play
 * list. exitFullScreen looks for the full-screen view under the activity's content view. If that
 * view is found, it hides the navigation keys, notifies the fullscreen listener and returns true.
 * handleCompletion notifies the completion listener before releasing the media player.
 */
package com.obbedor.base.app.mingjia

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.obbedor.app.R
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager

class VideoFullScreenManager private constructor(): GSYVideoBaseManager() {

    companion object {
        private val FULL_ID = R.id.full_id
        private var TAG = "GSYVideoManager"
        /**
         * 创建实例
         */
        @Synchronized
        fun create(): VideoFullScreenManager{
            // The constructor is private, so create() is the only entry point. Each call returns a
            // new instance rather than a shared one. init runs before apply, so initPlayer runs
            // before playList is replaced.
            return VideoFullScreenManager().apply {
                this.playList = mutableListOf()
            }
        }
    }


    init {
        initPlayer()
    }

    /**
     * 退出全屏，主要用于返回键
     *
     * @return 当前播放是否全屏
     */
    fun exitFullScreen(context: Context): Boolean {
        if ((CommonUtil.scanForActivity(context)
                .findViewById<View>(android.R.id.content) as ViewGroup).findViewById<View>(FULL_ID) !=
            null
        ) {
            CommonUtil.hideNavKey(context)
            fullscreenListener?.get()?.onBackFullscreen()
            return true
        }
        return false
    }

    fun handleCompletion() {
        completionListener?.get()?.onCompletion()
        // The completion listener is told first, and the player is released only after that call
        // returns.
        releaseMediaPlayer()

    }

}
