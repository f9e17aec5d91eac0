/*
 * Opens the system details page for this app's own package. The new-task flag lets any context
 * start it, including one that is not an activity.
 */
package app.pitch3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开本应用的系统设置页（用户在那里授予被拒绝的权限）。
 */
object AppSettingsOpener {
    fun open(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
