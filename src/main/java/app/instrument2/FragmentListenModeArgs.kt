/*
 * Converts three required string navigation arguments to and from a Bundle. toBundle writes them
 * under fixed keys, and fromBundle reads the same keys back in the same order, so the key strings
 * in both methods must stay identical. fromBundle throws IllegalArgumentException on the first
 * argument that is missing or null.
 */
package app.instrument2

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentListenModeArgs(
        val yueqiName: String,
        val tabName: String,
        val tabCnName: String
): NavArgs {
    /**
     * Any key renamed here must also be renamed in fromBundle, or decoding will report that
     * argument as missing.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("yueqi_name", this.yueqiName)
        result.putString("tab_name", this.tabName)
        result.putString("tab_cn_name", this.tabCnName)
        return result
    }

    companion object ArgsDecoder {
        @JvmStatic
        fun fromBundle(bundle: Bundle) : FragmentListenModeArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = FragmentListenModeArgs::class.java.classLoader
            val __yueqiName : String
            // containsKey separates an absent key from one stored as null, so each case gets its
            // own message; a bundle holding only "tab_name" fails here, before tab_name is
            // checked.
            if (bundle.containsKey("yueqi_name")) {
                __yueqiName= bundle.getString("yueqi_name") ?:
                        throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
            }
            val __tabName : String
            if (bundle.containsKey("tab_name")) {
                __tabName= bundle.getString("tab_name")?:
                        throw IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue")
            }
            val __tabCnName : String
            if (bundle.containsKey("tab_cn_name")) {
                __tabCnName= bundle.getString("tab_cn_name")?:
                        throw IllegalArgumentException("Argument \"tab_cn_name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"tab_cn_name\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three checks pass, so every value is non-null.
            return FragmentListenModeArgs(__yueqiName,__tabName,__tabCnName)
        }
    }
}
