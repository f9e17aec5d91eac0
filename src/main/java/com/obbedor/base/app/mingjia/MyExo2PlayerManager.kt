/*
 * A GSY Exo2 player manager that swaps the ExoPlayer load control for one with fixed buffer
 * thresholds before the base manager finishes initialising. @Keep stops shrinking tools from
 * removing or renaming the class.
 */
package com.obbedor.base.app.mingjia

import android.content.Context
import android.os.Message

import androidx.annotation.Keep
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator

import com.shuyu.gsyvideoplayer.cache.ICacheManager
import com.shuyu.gsyvideoplayer.model.GSYModel

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer

@Keep
class MyExo2PlayerManager : Exo2PlayerManager() {
    /**
     * DefaultLoadControl arguments in order: min and max buffer of 10000 ms, 2500 ms before
     * playback starts, 5000 ms after a rebuffer, -1 for the default target bytes, no time
     * priority, no back buffer, no keyframe retention.
     */
    private class BufferLoadControl(allocator: DefaultAllocator) : DefaultLoadControl(
        allocator,
        10000,
        10000,
        2500,
        5000,
        -1,
        false,
        0,
        false
    )

    override fun initSuccess(gsyModel: GSYModel?) {
        /**
         * Other player types keep the base load control.
         */
        val player = mediaPlayer as? IjkExo2MediaPlayer
        if (player != null) {
            // The allocator trims on reset and hands out 64 KiB segments.
            val allocator = DefaultAllocator(true, 65536)
            val bufferLoadControl = BufferLoadControl(allocator)
            player.setLoadControl(bufferLoadControl);
        }
        super.initSuccess(gsyModel);
    }

    override fun initVideoPlayer(
        context: Context?,
        msg: Message?,
        optionModelList: List<Any?>?,
        cacheManager: ICacheManager?
    ) {
        super.initVideoPlayer(context, msg, optionModelList, cacheManager)

    }

}
