package com.obbedor.app.main

import android.content.Intent
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.base.app.base.BaseGuzhengMainActivity

/**
 * The main tab screen; its feature button opens the instrument choice.
 */
class MainTabActivity : BaseGuzhengMainActivity() {
    override fun onPageReady() {
        startActivity(Intent(this, InstrumentSelectActivity::class.java))
    }
}
