/*
 * Plays an exam video in the base player and ties it to the purchase of the video's group. The
 * video is read from the launching intent. The buy button pauses playback and opens a pay popup,
 * and closing that popup resumes playback. A payment event on the main thread marks a matching
 * group as paid and hides the button. Leaving the player while the group is unpaid posts the
 * video's group name and finishes the activity.
 */
package com.obbedor.base.app.mingjia

import android.os.Bundle
import android.view.View
import com.obbedor.base.app.db.entity.KaojiVideoEntity
import com.obbedor.base.app.widget.PayPopupController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KaojiPlayVideoActivity : PlayVideoActivity() {
    /**
     * Read once, on first access, from the "videoBean" extra; it is null when the extra is absent.
     */
    private val videoEntityLocal: KaojiVideoEntity? by lazy { readVideoFromIntent() }
    /**
     * Built on the first buy click, so the dismiss listener is attached only once per activity.
     */
    private val overlay by lazy { createOverlay() }

    override fun getVideoEntity(): KaojiVideoEntity? = videoEntityLocal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBuyButton()
        // Paired with the unregister in onDestroy so payment events stop reaching this activity
        // after it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun createOverlay(): PayPopupController {
        val entity = getVideoEntity()
        entity?.kaojiGroupEntity
        val container = binding.root

        return PayPopupController(this, container).apply {
            setDismissListener(ResumeCallback(this@KaojiPlayVideoActivity))
        }
    }

    private fun setupBuyButton() {
        binding.ivToBuy.apply {
            val entity = getVideoEntity()
            // Only shown for a video whose group has not been paid for yet
            visibility = if (entity != null && entity.kaojiGroupEntity?.payed != true) View.VISIBLE else View.GONE
            setOnClickListener(::onBuyClicked)
        }
    }

    private fun onBuyClicked(v: View) {
        val entity = getVideoEntity()
        val kaojiGroup = entity?.kaojiGroupEntity ?: return

        // 已经购买的不支持点击
        if (kaojiGroup.payed) return

        // Captured before onVideoPause, which would otherwise change the playing state being
        // recorded.
        rememberPlaying(binding.videoPlayer.gsyVideoManager.isPlaying)
        binding.videoPlayer.onVideoPause()
        overlay.showKaojiGroup(kaojiGroup, getPayWrapper())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(kaojiPayEvent: KaojiPayEvent) {
        val entity = getVideoEntity()
        // Only an event whose group name equals this video's group counts; setting payed in memory
        // also makes isTrial return false from then on.
        entity?.kaojiGroupEntity?.let { kaojiGroup ->
            if (kaojiPayEvent.groupName == kaojiGroup.videoGroupName) {
                kaojiGroup.payed = true
                binding.ivToBuy.visibility = View.GONE
            }
        }
    }

    private fun readVideoFromIntent(): KaojiVideoEntity? {
        return intent.getParcelableExtra("videoBean")
    }

    /** An exam video is a trial until its group is bought (whatever the membership). */
    override fun isTrial(): Boolean = getVideoEntity()?.kaojiGroupEntity?.payed != true

    override fun onPlayerExit() {
        finishIfUnpaid()
    }

    private fun finishIfUnpaid() {
        val entity = getVideoEntity()
        val kaojiGroup = entity!!.kaojiGroupEntity
        // A paid group returns early; a missing group counts as unpaid.
        if (kaojiGroup != null && kaojiGroup.payed) {
            return
        }
        val group = entity.videoGroupName
        EventBus.getDefault().post(ExamGroup(group))
        finish()
    }

    private class ResumeCallback(private val activity: KaojiPlayVideoActivity) : PayPopupController.PayDismissListener {
        override fun onDismiss() {
            // Resumes only while the player is visible.
            if (activity.isPlayerVisible()) {
                activity.binding.videoPlayer.onVideoResume(false)
            }
        }
    }
}
