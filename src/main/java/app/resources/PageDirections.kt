/*
 * Builds navigation actions for a NavController. actionTabInfo wraps the three strings in a
 * private NavDirections. Its action id and argument bundle are worked out anew each time they are
 * read.
 */
package app.resources

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Navigation actions of the instrument main screen (nav graph nav_play).
 */
class PageDirections private constructor() {

    /**
     * Opens the info sheet of a tab; the arguments are read back as MoreInfoDialogArgs.
     */
    private data class ActionTabInfo(
        val cnYueqi: String,
        val yueqi: String,
        val tabCnName: String,
    ) : NavDirections {
        override val actionId: Int
            get() = ViewIds.action_more_info

        /**
         * Each read builds a new Bundle, so changing a returned bundle has no effect on later
         * reads. The keys must match the argument names that the destination reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                // cnYueqi is stored under yueqi_name and yueqi under yueqi_pinyin_name, so the
                // field names and the key names do not line up one to one.
                putString("yueqi_name", cnYueqi)
                putString("yueqi_pinyin_name", yueqi)
                putString("tab_name", tabCnName)
            }
    }

    companion object {
        fun actionTabInfo(cnYueqi: String, yueqi: String, tabCnName: String): NavDirections {
            return ActionTabInfo(cnYueqi, yueqi, tabCnName)
        }
    }
}
