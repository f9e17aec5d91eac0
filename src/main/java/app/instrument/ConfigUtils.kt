/*
 * Reads the manifest channel and the version code from the package manager on every call; nothing
 * is cached.
 */
package app.instrument

import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.obbedor.base.app.util.AppUtils

/**
 * Build configuration of the installed app.
 */
object ConfigUtils {
    /** The distribution channel, from the manifest meta-data UMENG_CHANNEL. */
    @JvmStatic
    fun getConfigString(): String? {
        val app = AppUtils.getApp()
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        // Null when the manifest has no meta-data bundle or no such key.
        return info.metaData?.getString("UMENG_CHANNEL")
    }

    /** The version code. */
    @JvmStatic
    fun getConfigInt(): Int {
        val app = AppUtils.getApp()
        // Narrowed to Int, which keeps the low 32 bits.
        return PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0)).toInt()
    }
}
