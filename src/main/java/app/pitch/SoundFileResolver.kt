/*
 * Locates bundled .aac sound files under the assets "data" folder. The first use of assetSet walks
 * that folder tree once and keeps every .aac path, and hasAsset checks paths against this set.
 * buildAudioPath turns an instrument name and a key name into a path of the form
 * data/<instrument>/[lanzi/]<note>[_capital].aac, without checking that the file exists.
 */
package app.pitch

import app.instrument.InstrumentChecker
import logging.Logger
import com.obbedor.base.app.util.AppUtils

/**
 * 根据乐器名和音名查找 assets 中的音频文件
 */
object SoundFileResolver {
    /**
     * The lazy delegate runs the recursive scan once, on first access, and that caller waits for
     * the whole walk.
     */
    val assetSet: HashSet<String> by lazy {
        val startTime = System.currentTimeMillis()
        val tempSet = HashSet<String>(2048)

        scanAssets("data", tempSet)
        Logger.log("assets加载时间" + (System.currentTimeMillis() - startTime))
        tempSet
    }

    private fun scanAssets(path: String, resultSet: HashSet<String>) {

        val assetManager = AppUtils.appContext().assets
        val list = assetManager.list(path)
        // An empty listing means a file or an empty folder, and a null listing is skipped by
        // ?.forEach. Any entry not ending in .aac is scanned as a folder.
        if (list?.isEmpty() == true) {
            return
        }
        list?.forEach {
            if (it.endsWith(".aac")) {
                resultSet.add("$path/$it")
            } else {
                scanAssets("$path/$it", resultSet)
            }

        }
    }


    fun hasAsset(assetPath: String?): Boolean {
        return assetSet.contains(assetPath)
    }

    private fun resolveNoteName(name: String): String? {
        val trimmed = name.trim()
        val idx = PitchTable.keyToIndex(trimmed)
        val pitch = PitchTable.pitchNames.getOrNull(idx) ?: return null
        // A name starting with ♭ is replaced by ♯ plus the previous pitchNames entry, so only
        // sharp or plain names reach the path. At index 0 there is no previous entry, so the
        // result is null.
        if (pitch.startsWith("♭")) {
            val sharpIndex = idx - 1
            val sharpName = PitchTable.pitchNames.getOrNull(sharpIndex) ?: return null
            return "♯$sharpName"
        }
        return pitch
    }


    fun buildAudioPath(yueqiName: String, keyName: String?, lanzi: String? = null): String? {
        var akeyName = keyName
        var ayueqiName = yueqiName
        if (akeyName.isNullOrEmpty()) {
            return null
        }
        // Both of these instrument variants share the "taodi" folder.
        if (InstrumentChecker.isTaodi12kong(yueqiName) ||
            InstrumentChecker.isTaodisanguan(yueqiName)
        ) {
            ayueqiName = "taodi"
        }
        akeyName = resolveNoteName(akeyName) ?: return null
        val sb = StringBuilder()
        sb.append("data/").append(ayueqiName).append("/")
        if (lanzi != null) {
            val trimmed = lanzi.trim()
            // A blank lanzi adds no folder level.
            if (trimmed.isNotEmpty()) {
                sb.append("$lanzi/")
            }
        }

        sb.append(akeyName)
        var hasUpper = false
        // Any letter A–G in the note adds "_capital". For example, "C" becomes C_capital.aac,
        // while a name without such a letter keeps its plain file name.
        for (c in akeyName) {
            if (c in 'A'..'G') {
                hasUpper = true
                break
            }
        }
        if (hasUpper) {
            sb.append("_capital")
        }
        sb.append(".aac")
        val path = sb.toString()
        Logger.log("获取文件路径" + path)

        return path
    }
}
