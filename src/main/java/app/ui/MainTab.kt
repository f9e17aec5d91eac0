/*
 * Starts the main tab activity and then finishes the caller, so pressing back on the new screen
 * does not return to the old one.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import com.obbedor.app.main.MainTabActivity

/** Opens the main tab screen in place of [activity]. */
fun openMainTab(activity: Activity) {
    activity.startActivity(Intent(activity, MainTabActivity::class.java))
    activity.finish()
}
