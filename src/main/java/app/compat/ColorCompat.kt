/*
 * Reads a color resource through ContextCompat, which also handles devices below API 23.
 */
package app.compat

import android.content.Context
import androidx.core.content.ContextCompat

object ColorCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
