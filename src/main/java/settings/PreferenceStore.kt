/*
 * Names SettingsManager as the settings type and hands out its instance.
 */
package settings

import android.content.Context
import app.instrument.SettingsManager

/**
 * The app's settings service, registered on the service locator at start-up: the SettingsManager.
 */
typealias PreferenceStore = SettingsManager

object PreferenceStoreFactory {
    /**
     * The context argument is not used.
     */
    fun create(context: Context): PreferenceStore = SettingsManager.getInstance()
}
