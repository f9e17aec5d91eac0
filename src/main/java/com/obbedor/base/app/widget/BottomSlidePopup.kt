/*
 * Shows a full-screen popup whose bottom panel slides up while a background view fades in, and
 * plays the reverse animation before it really closes. show() schedules the entrance 30 ms later
 * when the popup is not visibly showing, then places the window at the bottom of the parent. The
 * overridden dismiss() only sets the dismissing flag and starts the exit animations. The
 * fade-out's listener then calls hideImmediately(), which clears the flag and runs the real
 * PopupWindow.dismiss(). dismissNow() skips the animation.
 */
package com.obbedor.base.app.widget

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import app.ui.getStatusBarHeight

class BottomSlidePopup(
  contentView: View,
  private val bottomContentView: View,
  bgAnimView: View
) :
  PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true) {
  /**
   * The constructor parameter is also used directly for the click listener, and this field keeps
   * the same view for the animations.
   */
  private val backgroundView: View = bgAnimView
  /**
   * This is true from dismiss() until hideImmediately(), and while it is set isShowing() reports
   * false.
   */
  private var dismissing = false

  init {
    isFocusable = true
    isTouchable = true
    isOutsideTouchable = true
    setBackgroundDrawable(ColorDrawable(0x33000000))
    // With clipping off, the window may extend past the screen edges.
    isClippingEnabled = false
    // Tapping the dimmed area starts the animated dismiss rather than an immediate close.
    bgAnimView.setOnClickListener { dismiss() }

    // Sets the panel's bottom padding to whatever insets.getStatusBarHeight() returns, and passes
    // the insets on without consuming them.
    ViewCompat.setOnApplyWindowInsetsListener(bottomContentView) { v, insets ->
      v.setPadding(0, 0, 0, insets.getStatusBarHeight())
      insets
    }
  }

  /**
   * This is the only path to the real PopupWindow.dismiss(). It is reached from
   * SlideOutAnimationListener or from dismissNow().
   */
  private fun hideImmediately() {
    dismissing = false
    super.dismiss()
  }

  fun dismissNow() {
    hideImmediately()
  }

  private fun prepareSlideIn() {
    // Both views start hidden so they do not flash at their final position before the delayed
    // animation begins.
    bottomContentView.visibility = View.INVISIBLE
    backgroundView.visibility = View.INVISIBLE

    // Slide the content in and fade the background in after a short delay
    bottomContentView.postDelayed({
      run {
        bottomContentView.clearAnimation()
        backgroundView.clearAnimation()
        // Height is read when the posted block runs, after show() has called showAtLocation. For a
        // 600 px panel, it moves from 600 px below its slot up to 0 in 250 ms.
        TranslateAnimation(0f, 0f, bottomContentView.height.toFloat(), 0f)
          .apply {
            duration = 250
            interpolator = LinearInterpolator()
            fillAfter = true
          }
          .also {
            bottomContentView.visibility = View.VISIBLE
            bottomContentView.startAnimation(it)
          }

        // The background fades only to 0.65 alpha, and fillAfter keeps it there.
        AlphaAnimation(0f, 0.65f).apply {
          duration = 250
          interpolator = LinearInterpolator()
          fillAfter = true
        }.let {
          backgroundView.visibility = View.VISIBLE
          backgroundView.animation = it
          backgroundView.startAnimation(it)
        }
      }
    }, 30)
  }

  /**
   * Any exception is printed and swallowed, so the caller gets no failure signal.
   */
  fun show(parent: View) = try {
    if (!isShowing) {
      // A popup that is already open does not replay the entrance animation.
      prepareSlideIn()
    }
    dismissing = false;
    this.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
  } catch (e: Exception) {
    e.printStackTrace()
  }

  class SlideOutAnimationListener(private val popup: BottomSlidePopup) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
      popup.hideImmediately()
    }

    override fun onAnimationStart(animation: Animation) = Unit
  }

  /**
   * The window stays open for about 30 + 250 ms. It really closes only when the fade-out ends.
   */
  override fun dismiss() {
    dismissing = true
    bottomContentView.postDelayed({
      bottomContentView.clearAnimation()
      backgroundView.clearAnimation()
      TranslateAnimation(0f, 0f, 0f, bottomContentView.height.toFloat())
        .apply {
          duration = 250
          fillAfter = true
        }.also {
          bottomContentView.visibility = View.VISIBLE
          bottomContentView.startAnimation(it)

        }

      // This animation ends at the same time as the 250 ms slide, and it carries the listener that
      // performs the real close.
      AlphaAnimation(0.65f, 0.01f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        duration = 250
        fillAfter = true
        setAnimationListener(SlideOutAnimationListener(this@BottomSlidePopup))
      }.let {
        backgroundView.visibility = View.VISIBLE
        backgroundView.startAnimation(it)
      }
    }, 30)
  }

  /**
   * Callers see the popup as closed as soon as the exit animation is requested.
   */
  override fun isShowing(): Boolean {
    return super.isShowing() && !dismissing
  }
}
