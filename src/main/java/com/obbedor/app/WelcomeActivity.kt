/*
 * Fills the base welcome screen with the splash image chosen for the instrument read from the
 * package, over the loading background.
 */
package com.obbedor.app

import app.instrument.InstrumentChecker
import app.resources.DrawableResources
import com.obbedor.base.app.base.BaseWelcomeActivity

/**
 * The launcher: the splash picture of this app.
 */
class WelcomeActivity : BaseWelcomeActivity() {
    override fun prepareContent() {
        showSplashImage(InstrumentChecker.getInstrumentFromPackage(), DrawableResources.loading_background)
    }
}
