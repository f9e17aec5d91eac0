/*
 * Shows a full-screen popup anchored to the bottom of a parent view, with an optional title,
 * scrollable text and up to seven buttons, sliding the content layer in and out over a fading
 * background. showDialog fills the views, schedules the enter animation and shows the window.
 * AnimatedPopup.dismiss marks itself hidden, plays the exit animation and closes the window only
 * when the background fade ends. The background, the root and every button dismiss the popup, and
 * a button then calls its item's listener. showBindInfo and showWithButton both reduce to a
 * one-button showDialog call.
 */
package com.obbedor.base.app.widget

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import binding.ConfirmDialogBinding
import app.ui.binding.OkButtonBinding
import com.obbedor.base.app.bean.TipsDialogInfo
import app.ui.statusBarHeight
import util.ScreenUtils

class TipsDialogPopup(private val mParentView: View, private val limitHeight: Boolean = false) {
    companion object;

    inner class AnimatedPopup(
        layout: RelativeLayout
    ) :
        BasePopupWindow(
            layout,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            true
        ) {
        // true while the exit animation runs, so the popup already reports itself as hidden
        private var dismissing = false

        init {
            // Pads the bottom of the animated layer by the status bar height reported in each
            // inset pass and returns the insets unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(binding.animLayer) { v, insets ->
                v.setPadding(0, 0, 0, insets.statusBarHeight)
                insets
            }
        }

        /**
         * Does not close the window at once: the flag makes isShowing false immediately, and the
         * real close happens in finishDismiss after the 30 ms delay plus the 250 ms exit
         * animation, roughly 280 ms later.
         */
        override fun dismiss() {
            dismissing = true
            binding.animLayer.postDelayed({
                startExitAnimation(binding, this)
            }, 30)
        }

        private fun startExitAnimation(r: ConfirmDialogBinding, b: AnimatedPopup) {
            r.animLayer.clearAnimation()
            r.animBackground.clearAnimation()

            // Slides the layer down by its own height, which takes it fully below its resting
            // place; fillAfter holds it there until the window closes.
            val animA =
                TranslateAnimation(0.0f, 0.0f, 0f, r.animLayer.height.toFloat())
            animA.duration = 250
            animA.fillAfter = true

            r.animLayer.visibility = View.VISIBLE
            r.animLayer.startAnimation(animA)

            // Fades the background from the 0.65 it reached on entry down to 0.01; the end of this
            // fade, not the slide, triggers finishDismiss.
            val animB = AlphaAnimation(0.65f, 0.01f)
            animB.interpolator = AccelerateDecelerateInterpolator()
            animB.duration = 250
            animB.fillAfter = true
            //slide hide Popup once the animation done
            animB.setAnimationListener(AnimationEndListener(b))
            r.animBackground.visibility = View.VISIBLE
            r.animBackground.startAnimation(animB)
        }

        /**
         * Clears the flag before super.dismiss() so isShowing matches the real window state, then
         * notifies onDismissListener if one is set.
         */
        fun finishDismiss() {
            dismissing = false
            super.dismiss()
            onDismissListener?.onDismiss()
        }

        /**
         * Reports false as soon as dismiss() starts, even though the window stays attached until
         * the exit animation ends.
         */
        override fun isShowing(): Boolean {
            return super.isShowing() && !dismissing
        }

        private inner class AnimationEndListener(private val popup: AnimatedPopup) :
            Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                popup.finishDismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
    }

    /**
     * Shared with AnimatedPopup, whose insets listener and exit animation act on these same
     * animLayer and animBackground views.
     */
    private val binding = ConfirmDialogBinding.inflate(LayoutInflater.from(mParentView.context))
    private val popup: AnimatedPopup
    /**
     * The seven fixed button slots in order; slot i shows the i-th ButtonItem passed to
     * showDialog.
     */
    private val clickableViews: List<OkButtonBinding>

    private fun onCloseButtonClick(view: View) {
        dismiss()
    }

    private fun onRootClick(view: View) {
        dismiss()
    }

    /**
     * Closes first, then calls the item's listener; for a null item, such as the always-visible
     * first slot when no items were given, the click only closes.
     */
    private fun onTextButtonClick(item: ButtonItem?, view: View) {
        dismiss()
        item?.listener?.onClick(view)
    }

    init {
        if (limitHeight) {
            // With limitHeight the text area may grow to at most the screen height minus 130, e.g.
            // 2400 - 130 = 2270 on a 2400-pixel-tall screen.
            binding.scrollView.setMaxHeight((ScreenUtils.getScreenHeight() - 130).toFloat())
        }

        clickableViews = listOf(
            binding.ok1,
            binding.ok2,
            binding.ok3,
            binding.ok4,
            binding.ok5,
            binding.ok6,
            binding.ok7
        )

        popup = AnimatedPopup(binding.root)

        binding.animBackground.setOnClickListener(::onCloseButtonClick)

        binding.root.setOnClickListener(::onRootClick)

        popup.isFocusable = true
        popup.isTouchable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(0x33000000))
    }

    private fun prepareEnterAnimation() {
        binding.animLayer.visibility = View.INVISIBLE
        binding.animBackground.visibility = View.INVISIBLE
        // The enter animation starts 30 ms later, after showDialog has called showAtLocation, and
        // reads animLayer.height at that moment as the slide distance; both layers stay INVISIBLE
        // until then so nothing flashes in its final position.
        binding.animLayer.postDelayed({ startEnterAnimation(binding) }, 30)
    }

    private fun startEnterAnimation(r: ConfirmDialogBinding) {
        r.animLayer.clearAnimation()
        r.animBackground.clearAnimation()
        // Starts the layer one full height below its resting place and slides it up linearly over
        // 250 ms, while the background fades from 0 to 0.65.
        val a1 =
            TranslateAnimation(0.0f, 0.0f, r.animLayer.height.toFloat(), 0.0f)
        a1.duration = 250
        a1.interpolator = LinearInterpolator()
        a1.fillAfter = true
        r.animLayer.visibility = View.VISIBLE
        r.animLayer.startAnimation(a1)
        val a2 = AlphaAnimation(0.0f, 0.65f)
        a2.duration = 250
        a2.interpolator = LinearInterpolator()
        a2.fillAfter = true
        r.animBackground.visibility = View.VISIBLE
        r.animBackground.setAnimation(a2)
        r.animBackground.startAnimation(a2)
    }

    fun dismiss() {
        popup.dismiss()
    }

    fun isShowing(): Boolean {
        return popup.isShowing
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        popup.setOnDismissListener(listener)
    }

    fun showBindInfo(wxBindInfo: TipsDialogInfo, listener: View.OnClickListener?) {
        showWithButton(wxBindInfo.title, wxBindInfo.text, wxBindInfo.btn, listener)
    }

    fun showWithButton(
        title: String?, text: String?, btnText: String?,
        listener: View.OnClickListener?
    ) {
        val items = ArrayList<ButtonItem>()
        items.add(ButtonItem(btnText, listener))
        showDialog(title, text, items)
    }

    /**
     * The -1 defaults leave the content view untouched: gravity is applied only when above zero
     * and padding only when zero or more, so padding 0 clears the padding while -1 keeps whatever
     * an earlier call set.
     */
    fun showDialog(title: String?, text: String?, textAndClickListenerList: List<ButtonItem>, gravity:Int=-1, padding:Int=-1) {
        try {
            binding.tvTitle.text = title
            binding.tvTitle.visibility =
                if (title.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.content.text = text
            // Scrolls back to the top so a reused popup never opens partway down the text.
            binding.scrollView.scrollTo(0, 0)

            if (gravity>0) {
                binding.content.gravity = gravity
            }
            if (padding>=0) {
                binding.content.setPadding(padding,padding,padding,padding)
            }

            prepareEnterAnimation()
            popup.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0)
            // Example: two items show ok1 and ok2 with their texts and hide ok3 to ok7; an empty
            // list still shows ok1 with the default text. Items past the seventh are never read.
            clickableViews.forEachIndexed { index, b ->
                val item = textAndClickListenerList.getOrNull(index)
                b.root.visibility = if (item != null || index == 0) {  // 第一个永远显示，因为至少要有个按钮可以关闭悬浮窗
                    View.VISIBLE
                } else {
                    View.GONE
                }
                b.tvOk.text = item?.text ?: "我知道了"
                b.root.setOnClickListener { onTextButtonClick(item, it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
