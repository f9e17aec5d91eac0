/*
 * Closes streams while swallowing any exception and wraps a byte array as a stream, passing null
 * through in both cases.
 */
package util

import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.InputStream

object StreamUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            // ignored
        }
    }

    @JvmStatic
    fun toStream(data: ByteArray?): InputStream? = data?.let { ByteArrayInputStream(it) }
}
