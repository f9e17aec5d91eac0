/*
 * Delegates to URLEncoder, which encodes spaces as plus signs.
 */
package encode

import java.net.URLEncoder

/** URL-encodes a request parameter as UTF-8. */
object ParamEncoder {
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
