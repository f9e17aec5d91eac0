/*
 * Holds the three required string navigation arguments for one screen and rebuilds them from a
 * Bundle. fromBundle checks the keys one after another and throws IllegalArgumentException at the
 * first key that is missing or holds null.
 */
package app.instrument2

import android.os.Bundle
import androidx.navigation.NavArgs

data class JifaArguments(
    val yueqiName: String,
    val tabName: String,
    val tabCnName: String
) : NavArgs {
    /**
     * The text is labelled "FragmentJifaModeArgs" rather than the class name, so logs show that
     * label.
     */
    override fun toString(): String =
        "FragmentJifaModeArgs(yueqiName=" + this.yueqiName + ", tabName=" + this.tabName + ", tabCnName=" + this.tabCnName + ")"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JifaArguments {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = JifaArguments::class.java.classLoader
            val _yueqiName : String?
            if (bundle.containsKey("yueqi_name")) {
                _yueqiName = bundle.getString("yueqi_name")
                // containsKey alone is not enough, because a key can be present with a null value
                // that the non-null property cannot hold.
                if (_yueqiName == null) {
                    throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
            }
            val _tabName : String?
            if (bundle.containsKey("tab_name")) {
                _tabName = bundle.getString("tab_name")
                if (_tabName == null) {
                    throw IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue")
            }
            val _tabCnName : String?
            if (bundle.containsKey("tab_cn_name")) {
                _tabCnName = bundle.getString("tab_cn_name")
                if (_tabCnName == null) {
                    throw IllegalArgumentException("Argument \"tab_cn_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab_cn_name\" is missing and does not have an android:defaultValue")
            }
            // This line runs only after all three checks have passed, so each local here is
            // non-null and smart-casts to String.
            return JifaArguments(_yueqiName, _tabName, _tabCnName)
        }
    }
}
