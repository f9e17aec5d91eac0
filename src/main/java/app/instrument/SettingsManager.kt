/*
 * Wraps one SharedPreferences file named "settings" behind typed getters and setters. There is one
 * instance per process, created on the first getInstance call. Every put writes through apply, so
 * later reads see the change at once while it reaches disk in the background.
 */
package app.instrument

import android.content.Context
import android.content.SharedPreferences
import com.obbedor.base.app.util.AppUtils

/**
 * The app's settings, kept in their own SharedPreferences file.
 */
class SettingsManager private constructor(private val prefs: SharedPreferences) {

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getFloat(key: String, defValue: Float): Float = prefs.getFloat(key, defValue)

    fun putFloat(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    companion object {
        /**
         * Lazy, so the preferences file is opened on first use, after the app exists.
         */
        private val settings by lazy {
            SettingsManager(AppUtils.getApp().getSharedPreferences("settings", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): SettingsManager = settings
    }
}
