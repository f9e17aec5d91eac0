/*
 * Rebuilds the three navigation arguments of a screen from a Bundle. fromBundle reads the keys one
 * after another and throws IllegalArgumentException at the first that is absent or holds null, so
 * a Bundle missing two keys reports only the earlier one.
 */
package app.instrument2

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentKaojiModeArgs(val yueqiName : String, val tabName : String, val tabCnName : String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentKaojiModeArgs {
            // Sets the loader the Bundle uses when it unparcels values, before any key is read.
            bundle.setClassLoader(FragmentKaojiModeArgs::class.java.classLoader)
            val __yueqiName: String?
            if (bundle.containsKey("yueqi_name")) {
                __yueqiName = bundle.getString("yueqi_name")
                if (__yueqiName == null) {
                    throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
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
            val __tabCnName: String?
            if (bundle.containsKey("tab_cn_name")) {
                __tabCnName = bundle.getString("tab_cn_name")
                if (__tabCnName == null) {
                    throw IllegalArgumentException("Argument \"tab_cn_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab_cn_name\" is missing and does not have an android:defaultValue")
            }
            // Values go to the constructor by position: yueqi_name, tab_name, tab_cn_name.
            return FragmentKaojiModeArgs(__yueqiName,__tabName, __tabCnName)
        }
    }
}
