/*
 * Plays the video from the "videoBean" extra and registers itself as the player's listener, so
 * progress reports reach onProgressAndTimeChanged, where the trial limit is checked. The first
 * report at or past one minute, with pay features on and isTrial() true, sets trialFinished and
 * calls onPlayerExit. Subclasses change the video and the trial rule by overriding getVideoEntity
 * and isTrial. onPause records whether the video was playing and pauses it, onResume resumes only
 * in that case, and onDestroy releases the player.
 */
package com.obbedor.base.app.mingjia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.UserStore
import app.ui.binding.PlayVideoBinding
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.db.entity.BaseEntity
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.pay.IPayService
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil

/**
 * 视频播放界面. An unpaid user watches a trial of one minute; at its end [onPlayerExit] runs: the video
 * stops, a sticky PlayPayEvent asks the list behind to show the "trial over" dialog, and the player
 * closes. The back key closes the player.
 */
open class PlayVideoActivity : BaseActivity(), VideoPlayerListener {

    companion object {
        // 试看时长：一分钟
        private const val TRIAL_TIME = 60 * 1000L

        fun start(activity: Activity, video: VideoEntity, isUseTeach: Boolean) {
            val intent = Intent(activity, PlayVideoActivity::class.java)
            intent.putExtra("videoBean", video)
            intent.putExtra("isUseTeach", isUseTeach)
            activity.startActivity(intent)
        }
    }

    val binding by lazy { PlayVideoBinding.inflate(layoutInflater) }
    private val payService: IPayService by lazy {
        ServiceLocatorHolder.getLocator().getService(IPayService::class.java)
    }
    /**
     * Set in onPause from the player's state; onResume resumes only when it is true, so a video
     * the user had paused stays paused.
     */
    private var playingBeforePause = false
    /**
     * Latch so that onPlayerExit runs at most once, even if further progress reports arrive before
     * finish takes effect.
     */
    private var trialFinished = false

    open fun getVideoEntity(): BaseEntity? = intent.getParcelableExtra<VideoEntity>("videoBean")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val video = getVideoEntity()
        // Registers this activity for the progress callbacks that drive the trial check.
        binding.videoPlayer.setOnSurfaceSizeAndBufferChanged(this)
        binding.videoPlayer.setUp(video?.baseUrl(), true, video?.baseTitle())
        binding.ivAllGroup.setOnClickListener { finish() }
        // 使用教程不用投稿
        binding.ivPublish.visibility = if (intent.getBooleanExtra("isUseTeach", false)) View.GONE else View.VISIBLE
        binding.ivPublish.setOnClickListener {
            // The share text is a format string filled with the pay service's help number; a null
            // text falls back to an empty format string.
            ToastUtil.showTextDuration(String.format(UserStore.getShareVideoText() ?: "", payService.helpQQNumber), true)
        }
        binding.videoPlayer.startPlayLogic()
    }

    fun rememberPlaying(playing: Boolean) {
        playingBeforePause = playing
    }

    fun isPlayerVisible(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /** The trial's end: the video stops, the list behind shows the "trial over" dialog, the player closes. */
    open fun onPlayerExit() {
        binding.videoPlayer.onVideoPause()
        EventBus.getDefault().postSticky(PlayPayEvent())
        finish()
    }

    /** Whether this video is a trial: a teaching video is one for a non-member. */
    open fun isTrial(): Boolean = !payService.isPaid()

    override fun onProgressAndTimeChanged(currentTime: Long, totalTime: Long) {
        // Example: at currentTime 60000 ms, for a non-member with pay enabled, the trial ends; at
        // 59999 ms it does not.
        if (!trialFinished && currentTime >= TRIAL_TIME && payService.isPayFuncEnable && isTrial()) {
            trialFinished = true
            onPlayerExit()
        }
    }

    override fun onPause() {
        super.onPause()
        rememberPlaying(binding.videoPlayer.gsyVideoManager.isPlaying)
        binding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        if (playingBeforePause) {
            binding.videoPlayer.onVideoResume(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.videoPlayer.release()
    }
}
