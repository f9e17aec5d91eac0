/*
 * Supplies the base main-tab screen with its layout and the views it wires. Touches on the
 * master-video strip are turned into gestures. Instrument selection opens when the base reports
 * the page ready.
 */
package com.obbedor.app.main

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.View
import app.ui.binding.AvatarItemBinding
import app.ui.binding.MainTabBinding
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.base.app.base.BaseMainTabActivity
import com.obbedor.base.app.mingjia.MingjiaGestureListener

/**
 * The main tab screen of this all-instrument app (the guzheng app's home is BaseGuzhengMainActivity):
 * its feature button opens the instrument choice, and a tap or an upward swipe on the master-video
 * strip opens the video panel after the pay check.
 */
class MainTabActivity : BaseMainTabActivity() {
    /**
     * Inflated once, on first access, with no parent, so the base class and the getters below
     * share one view tree.
     */
    override val binding: MainTabBinding by lazy { MainTabBinding.inflate(layoutInflater, null, false) }

    override val avatarBinding: AvatarItemBinding
        get() = binding.wxLayout

    override fun getMarkManButton(): View = binding.ivMark

    override fun getHelpButton(): View = binding.tipLayout.ivTips

    override fun getFeatureButton(): View = binding.ivTone

    override fun shouldCheckPayment(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detector = GestureDetector(this, MingjiaGestureListener(this))
        binding.layoutMingjia.root.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            // Returning true claims the down event too. Without it the detector would never see
            // the later moves of a swipe.
            true
        }
    }

    override fun onPageReady() {
        startActivity(Intent(this, InstrumentSelectActivity::class.java))
    }
}
