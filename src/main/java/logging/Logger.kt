/*
 * Sends debug, info and error lines to android.util.Log; the many debug names all end in the same
 * Log.d call, and a null tag falls back to the fixed app tag.
 */
package logging

import android.util.Log

/**
 * Log facade of the app; every call goes to android.util.Log.
 */
object Logger {
    private const val TAG = "Obbedor"

    @JvmStatic
    fun log(msg: String?) {
        // A null message is logged as the text "null", since Any?.toString() never throws.
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun logTag(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun logTagged(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun info(tag: String?, value: Any?) {
        Log.i(tag ?: TAG, value.toString())
    }

    @JvmStatic
    fun debug(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun debug(tag: String?, msg: Any?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        // The only call that logs at error level.
        Log.e(tag ?: TAG, msg.toString())
    }
}
