/*
 * Resolves an intent with the application's package manager; a null from resolveActivity means
 * nothing matches.
 */
package app.instrument

import android.content.Intent
import com.obbedor.base.app.util.AppUtils

object IntentUtils {
    /** Whether some installed activity can handle [intent]. */
    @JvmStatic
    fun canResolve(intent: Intent): Boolean = intent.resolveActivity(AppUtils.getApp().packageManager) != null
}
