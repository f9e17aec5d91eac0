/*
 * Parses the dialog's arguments out of a Bundle: yueqi_name, yueqi_pinyin_name and tab_name must
 * each be present with a non-null string. Checks run in that order, and the first failure throws
 * IllegalArgumentException, so no partly filled object is ever returned.
 */
package app.instrument2

import android.os.Bundle
import androidx.navigation.NavArgs

data class MoreInfoDialogArgs(val yueqiName : String, val yueqiPinyinName : String,
                             val tabName : String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoreInfoDialogArgs {
            // The class loader is attached before reading so unparcelling uses this class's
            // loader.
            bundle.setClassLoader(MoreInfoDialogArgs::class.java.classLoader)
            val __yueqiName: String?
            if (bundle.containsKey("yueqi_name")) {
                __yueqiName = bundle.getString("yueqi_name")
                if (__yueqiName == null) {
                    throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but null gets a different message from a key that is missing.
            val __yueqiPinyinName: String?
            if (bundle.containsKey("yueqi_pinyin_name")) {
                __yueqiPinyinName = bundle.getString("yueqi_pinyin_name")
                if (__yueqiPinyinName == null) {
                    throw IllegalArgumentException("Argument \"yueqi_pinyin_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"yueqi_pinyin_name\" is missing and does not have an android:defaultValue")
            }
            val __tabName: String?
            if (bundle.containsKey("tab_name")) {
                __tabName = bundle.getString("tab_name")
                if (__tabName == null) {
                    throw IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue")
            }
            // Constructor order matches the reading order; swapping the pinyin and tab arguments
            // would still compile, since all three are strings.
            return MoreInfoDialogArgs(__yueqiName, __yueqiPinyinName, __tabName)
        }
    }
}
