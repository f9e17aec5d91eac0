/*
 * Puts text on the system clipboard after trimming leading and trailing spaces and control
 * characters; null text becomes an empty string.
 */
package app.instrument

import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    val instance: ClipboardHelper
        get() = this

    fun copy(text: String?, context: Context) = copyText(text, context)

    fun copyText(text: String?, context: Context) {
        val clipboard = context.getSystemService("clipboard") as ClipboardManager
        val trimmed = text?.trim { it <= ' ' } ?: ""
        clipboard.setText(trimmed)
    }
}
