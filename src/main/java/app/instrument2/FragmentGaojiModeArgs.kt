/*
 * Builds the three string arguments of a navigation destination from a Bundle, failing fast when
 * any of them is absent or null. fromBundle reads the keys in a fixed order, so when several are
 * missing, the error names the first one checked, "yueqi_name".
 */
package app.instrument2

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentGaojiModeArgs(
    val yueqiName: String,
    val tabName: String,
    val tabCnName: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentGaojiModeArgs {
            // Sets the class loader before any read, so the bundle unparcels its contents with
            // this app's loader rather than a default one.
            bundle.setClassLoader(FragmentGaojiModeArgs::class.java.classLoader)
            val yueqiName: String?
            if (bundle.containsKey("yueqi_name")) {
                yueqiName = bundle.getString("yueqi_name")
                if (yueqiName == null) {
                    throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
            }
            val tabName: String?
            if (bundle.containsKey("tab_name")) {
                tabName = bundle.getString("tab_name")
                if (tabName == null) {
                    throw IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue")
            }
            val tabCnName: String?
            if (bundle.containsKey("tab_cn_name")) {
                tabCnName = bundle.getString("tab_cn_name")
                if (tabCnName == null) {
                    throw IllegalArgumentException("Argument \"tab_cn_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab_cn_name\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three strings are non-null.
            return FragmentGaojiModeArgs(yueqiName, tabName, tabCnName)
        }
    }
}
