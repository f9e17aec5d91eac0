/*
 * Tells the app's main process apart from its other processes by comparing this pid's process name
 * with the package name.
 */
package app.instrument

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** True in the process named after the package; also when the process name can't be found. */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        // A process named like "package:remote" differs from the package, so it is not main.
        return name == null || name == context.packageName
    }
}
