/*
 * Reads values from the default MMKV instance. Any exception is printed and turned into null or
 * the caller's default, so decode failures never reach callers.
 */
package app.instrument

import android.os.Parcelable
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

object MmkvStore {
    @JvmStatic
    fun defaultStore(): MMKV {
        // The !! throws a NullPointerException when MMKV returns no default instance; the loaders
        // below call this inside their try blocks, so they catch it.
        return MMKV.defaultMMKV()!!
    }

    @JvmStatic
    fun getMmkv(): MMKV = defaultStore()

    fun <T : Parcelable> loadParcelable(key: String, clazz: Class<T>): T? {
        return try {
            defaultStore().decodeParcelable(key, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T : Parcelable> loadParcelableOrDefault(
        key: String,
        clazz: Class<T>,
        defaultValue: T
    ): T {
        return try {
            // A null decode result trips the !!, and the catch turns that exception into
            // defaultValue.
            defaultStore().decodeParcelable(key, clazz, defaultValue)!!
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    fun <T : Parcelable> loadJsonParcelable(
        key: String,
        clazz: Class<T>,
        defaultValue: T
    ): T {
        return try {
            val json = defaultStore().decodeString(key)
            val value = JSON.parseObject(json, clazz)
            value ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }
}
