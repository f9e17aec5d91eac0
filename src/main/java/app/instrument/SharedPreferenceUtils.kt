/*
 * Static typed access to the "app_preferences" file. It is a different file from SettingsManager's
 * "settings", so keys written through one are not seen by the other. The file is looked up on each
 * call, and Android returns the same instance for the same name.
 */
package app.instrument

import android.content.Context
import android.content.SharedPreferences
import com.obbedor.base.app.util.AppUtils

/**
 * Values kept in the app's default SharedPreferences file.
 */
object SharedPreferenceUtils {
    private fun prefs(): SharedPreferences =
        AppUtils.getApp().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)

    @JvmStatic
    fun putBoolean2(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)

    @JvmStatic
    fun putInt2(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String): Long = prefs().getLong(key, 0L)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs().edit().putLong(key, value).apply()
    }
}
