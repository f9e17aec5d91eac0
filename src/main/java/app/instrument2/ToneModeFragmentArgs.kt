/*
 * Holds the three string arguments for the tone-mode screen and restores them from a navigation
 * Bundle. fromBundle checks yueqi_name, tab_name and tab_cn_name in that order, and every one of
 * them must be present and non-null. The value methods compare, hash and print exactly those three
 * fields.
 */
package app.instrument2

import android.os.Bundle

import androidx.navigation.NavArgs

class FragmentToneModeArgs(
    public val yueqiName: String,
    public val tabName: String,
    private val tabCnName: String,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): FragmentToneModeArgs  {
            // The loader must be set before the first get so that the bundle's contents unparcel
            // with this app's classes.
            bundle.classLoader = FragmentToneModeArgs::class.java.classLoader
            val __yueqiName : String?
            if (bundle.containsKey("yueqi_name")) {
                __yueqiName = bundle.getString("yueqi_name")
                // A present key holding null fails separately from an absent key, so the message
                // shows which case happened.
                if (__yueqiName == null) {
                    throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
                }
            } else  {
                // There is no fallback value, so a missing argument stops construction with an
                // exception.
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
            }
            val __tabName : String?
            if (bundle.containsKey("tab_name")) {
                __tabName = bundle.getString("tab_name")
                if (__tabName == null) {
                    throw IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.")
                }
            } else  {
                throw IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue")
            }
            val __tabCnName : String?
            if (bundle.containsKey("tab_cn_name")) {
                __tabCnName = bundle.getString("tab_cn_name")
                if (__tabCnName == null) {
                    throw IllegalArgumentException("Argument \"tab_cn_name\" is marked as non-null but was passed a null value.")
                }
            } else  {
                throw IllegalArgumentException("Required argument \"tab_cn_name\" is missing and does not have an android:defaultValue")
            }
            // The order matches the constructor; tabCnName is private, so it can only be observed
            // through the value methods.
            return FragmentToneModeArgs(__yueqiName, __tabName, __tabCnName)
        }
    }

    public override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other !is FragmentToneModeArgs) return false

        if (yueqiName != other.yueqiName) return false
        if (tabName != other.tabName) return false
        if (tabCnName != other.tabCnName) return false

        return true
    }

    /**
     * Combines the fields in equals order with multiplier 31, so holders that are equal always
     * produce equal hashes.
     */
    public override fun hashCode(): Int  {
        var result = yueqiName.hashCode()
        result = 31 * result + tabName.hashCode()
        result = 31 * result + tabCnName.hashCode()
        return result
    }

    public override fun toString(): String  {
        return "FragmentToneModeArgs(yueqiName=$yueqiName, tabName=$tabName, tabCnName=$tabCnName)"
    }
}
