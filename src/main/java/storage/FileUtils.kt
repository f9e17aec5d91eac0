/*
 * Prepares files and folders on disk and writes whole byte arrays; failures in the prepare methods
 * propagate, while writeFileFromBytes turns any exception into false.
 */
package storage

import java.io.File

object FileUtils {
    /** Makes [file] a new empty file, creating its folders. */
    @JvmStatic
    fun prepareFile(file: File) {
        file.parentFile?.mkdirs()
        // Deleting first makes createNewFile start from an empty file even when one existed.
        if (file.exists()) file.delete()
        file.createNewFile()
    }

    /** Creates the folders of the file at [path]. */
    @JvmStatic
    fun preparePath(path: String?) {
        if (path != null) File(path).parentFile?.mkdirs()
    }

    /** Writes [bytes] to the file at [path], replacing it; false when writing fails. */
    @JvmStatic
    fun writeFileFromBytes(path: String, bytes: ByteArray): Boolean {
        return try {
            preparePath(path)
            File(path).writeBytes(bytes)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
