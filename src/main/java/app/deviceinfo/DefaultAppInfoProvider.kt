/*
 * Reports version and channel from the package manager and the manifest. It also gives a device id
 * that stays the same across calls, and across launches through preferences when there is no
 * Android id.
 */
package app.deviceinfo

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import app.instrument.ConfigUtils
import java.util.UUID

/**
 * Version, channel and device id of this installation.
 */
class DefaultAppInfoProvider(private val context: Context) {

    /**
     * Looked up once, then reused by versionName and versionCode.
     */
    private val packageInfo by lazy { context.packageManager.getPackageInfo(context.packageName, 0) }

    val versionName: String
        get() = packageInfo.versionName ?: ""

    val versionCode: Int
        get() = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()

    val channelID: String
        get() = ConfigUtils.getConfigString() ?: ""

    /** The Android id; when there is none, a random id made once and kept in the app's preferences. */
    val deviceId: String by lazy {
        // An empty Android id counts as missing.
        getAndroidIdIdentifier(context)?.takeIf { it.isNotEmpty() } ?: run {
            val prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
            prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("device_id", it).apply()
            }
        }
    }

    companion object {
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getAndroidIdIdentifier(context: Context): String? =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
