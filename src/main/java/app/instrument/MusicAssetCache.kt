/*
 * Turns sound names into asset paths for .aac files and writes decrypted copies of assets to disk.
 * openAsset resolves a name through toAacPath and findAssetPath, opens it from the app assets and
 * retries with the other sharp sign. cacheAsset decrypts that stream into a file under the cache
 * directory. copyAssetFolder and copyAssetFile copy assets by exact path, with no name resolution,
 * using the same shared cipher.
 */
package app.instrument

import android.content.Context
import app.deviceinfo.ServiceLocatorHolder
import app.network.ErrorHandler
import com.obbedor.base.app.util.AppUtils
import storage.FileUtils
import crypto.AssetCipher
import util.StreamUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

object MusicAssetCache {
    /**
     * Group 1 is an upper-case note letter A to G with an optional trailing 1 or 2, such as "D" or
     * "C2".
     */
    private val notePattern: Pattern = Pattern.compile(".{0,1}([A-G][12]?)")
    private val cipher = AssetCipher.createDefault()
    private val resolvedPaths = HashMap<String, String>()

    private fun toAacPath(s: String): String {
        var path = s
        // Paths under data/guqin/jifa are used as given and skip name resolution. Every result
        // ends in .aac, so "data/guqin/jifa/x" becomes "data/guqin/jifa/x.aac".
        if (!path.startsWith("data/guqin/jifa")) {
            path = resolveAssetPath(path)
        }
        return if (!path.endsWith(".aac")) "$path.aac" else path
    }

    private fun appContext(): Context = ServiceLocatorHolder.locator.getAppContext()

    // Maps a sound name like "instrument_sound_<instrument>_<note>" to its asset path, if that asset exists.
    private fun findAssetPath(s: String): String {
        // Example: "instrument_sound_guzheng_d_capital" becomes "guzheng_d_capital" and then
        // "guzheng_D". The split gives "guzheng" and "D", and the note becomes "D_capital". The
        // result is "data/guzheng/bozou/D_capital.aac" when isGuzheng accepts the name and that
        // file is listed.
        var s1 = s.replace("instrument_sound_", "")
        if (s1.contains("_capital")) {
            // Upper-case the nearest note letter (a-g) before the "_capital" marker and drop the marker
            val index = s1.indexOf("_capital")
            val builder = StringBuilder(s1)
            for (i1 in index - 1 downTo 0) {
                if (builder[i1] >= 'a' && builder[i1] <= 'g') {
                    // Subtracting 32 turns an ASCII lower-case letter into upper case, so 'd'
                    // becomes 'D'. If no letter from a to g comes before the marker, "_capital"
                    // stays in the name.
                    val replace = builder[i1] - 32
                    builder.setCharAt(i1, replace)
                    s1 = builder.toString().replace("_capital", "")
                    break
                }
            }
        }
        // After "j_" becomes "♯", exactly one underscore must remain for the two-part split. Any
        // other shape falls through to returning the input unchanged.
        val s2 = s1.replace("j_", "♯")
        if (s2.contains("_")) {
            val parts = s2.split("_".toRegex()).toTypedArray()
            if (parts.size == 2) {
                var instrument = parts[0]
                var note = parts[1]
                // Any instrument name containing taodi or zhudi collapses to that bare name, so
                // those variants share one asset folder.
                if (instrument.contains("taodi")) {
                    instrument = "taodi"
                }
                if (instrument.contains("zhudi")) {
                    instrument = "zhudi"
                }
                val matcher = notePattern.matcher(note)
                if (matcher.find() && matcher.group(1) != null) {
                    // The matched note text is tagged with "_capital" so that the file name looked
                    // up carries that suffix.
                    note = note.replace(matcher.group(1)!!, matcher.group(1)!! + "_capital")
                }
                var assetFolder = "data/$instrument"
                if (InstrumentChecker.isYangqin(instrument)) {
                    assetFolder = assetFolder + File.separator + "danyin"
                }
                if (InstrumentChecker.isGuzheng(instrument)) {
                    assetFolder = assetFolder + File.separator + "bozou"
                }
                if (InstrumentChecker.isPipa(instrument)) {
                    assetFolder = assetFolder + File.separator + "bozou"
                }
                val aacName = "$note.aac"
                try {
                    // Listing the folder, rather than opening the file, lets a missing asset fall
                    // back to the raw input instead of throwing. An IOException is only printed.
                    val files = appContext().assets.list(assetFolder)!!
                    if (files.isNotEmpty() && files.contains(aacName)) {
                        return assetFolder + File.separator + aacName
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Returns the original s, not the stripped form, when no asset matched.
        return s
    }

    private fun resolveAssetPath(s: String): String {
        return if (resolvedPaths.containsKey(s)) {
            resolvedPaths[s]!!
        } else {
            findAssetPath(s)
        }
    }

    private fun openAsset(assetName: String, stream: InputStream?): InputStream? {
        val aacPath = toAacPath(assetName)
        var result = stream
        // stream is only the starting value. A successful open replaces it, and the sharp-sign
        // retry runs only while result is still null.
        try {
            result = appContext().resources.assets.open(aacPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (result == null) {
            // Retry with the other spelling of the sharp sign
            try {
                // Example: if "data/pipa/bozou/C#.aac" fails to open, it is retried as
                // "data/pipa/bozou/C♯.aac", and the reverse also applies.
                if (aacPath.contains("#")) {
                    result = appContext().resources.assets.open(aacPath.replace("#", "♯"))
                } else if (aacPath.contains("♯")) {
                    result = appContext().resources.assets.open(aacPath.replace("♯", "#"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun cacheAsset(assertName: String): File? {
        try {
            val file = getCacheFile(assertName)
            FileUtils.prepareFile(file)
            // If no asset could be opened, the prepared cache file is returned without any
            // decrypted content.
            val stream = openAsset(assertName, null) ?: return file
            stream.use { input ->
                FileOutputStream(file).use { output ->
                    val bytes = input.readBytes()
                    output.write(cipher.decrypt(bytes))
                }
            }
            return file
        } catch (e: Exception) {
            // Any failure, including creating or writing the file, goes to ErrorHandler and yields
            // null.
            ErrorHandler.handleError(e)
            return null
        }
    }

    fun copyAssetFolder(assetFolderName: String, targetDir: String?) {
        try {
            // Only the direct entries of the folder are listed. Each one is copied to
            // targetDir/assetFolderName/name, mirroring its asset path.
            val files = AppUtils.getApp().assets.list(assetFolderName)
            if (files != null) {
                for (name in files) {
                    val assetPath = "$assetFolderName/$name"
                    val file = File(targetDir, assetPath)
                    val parentFile = file.parentFile
                    // Parent folders are created first so that the FileOutputStream in
                    // copyAssetFile can open its target.
                    if (parentFile == null || !parentFile.exists()) {
                        file.parentFile?.mkdirs()
                    }
                    copyAssetFile(assetPath, File(targetDir, assetPath).absolutePath)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun copyAssetFile(assetPath: String?, targetPath: String?) {
        var stream: InputStream? = null
        var output: FileOutputStream? = null
        try {
            FileUtils.preparePath(targetPath)
            stream = appContext().resources.assets.open(assetPath!!)
            output = FileOutputStream(targetPath)
            // The whole asset is read first and then decrypted in one piece.
            val buffer = stream.readBytes()
            // An empty asset still leaves an empty target file, because the output stream is
            // already open.
            if (buffer.isNotEmpty()) {
                val processed = cipher.decrypt(buffer)
                output.write(processed)
            }
            output.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Both streams are closed whether or not the copy succeeded; errors are only printed.
            StreamUtils.closeQuietly(stream)
            StreamUtils.closeQuietly(output)
        }
    }

    fun getCacheFile(assertName: String): File {
        // Cache files live under cacheDir/cache/music/, named by the asset name. Only the parent
        // directory is created here, not the file itself.
        val file = File(AppUtils.getApp().cacheDir, "cache/music/$assertName")
        val parentFile = file.parentFile
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }
        return file
    }
}
