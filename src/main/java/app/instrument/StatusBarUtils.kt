/*
 * Sets the icon tone of an activity's status bar through the window's insets controller: true asks
 * for dark icons, false for light ones. The bar's color is left as it was.
 */
package app.instrument

import android.app.Activity
import androidx.core.view.WindowCompat

object StatusBarUtils {
    /** Dark status bar icons, for light backgrounds. */
    @JvmStatic
    fun enableDarkStatusBarIcon(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }

    /** Light status bar icons, for dark backgrounds. */
    @JvmStatic
    fun disableDarkStatusBarIcon(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = false
    }
}
