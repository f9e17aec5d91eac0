/*
 * Loads a list of typed items from a JSON file. The copy in the app's files folder is preferred
 * over the bundled asset. A missing file, a read error or a parse error gives an empty list
 * instead of an exception.
 */
package app.data

import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.ChildType
import com.obbedor.base.app.util.AppUtils
import java.io.File

/**
 * Reads the JSON lists of the jsondata folder (e.g. "guzhengJifa", "guzhengTunes",
 * "guzhengKeys"), from the copy BaseApplication makes in filesDir, else from the assets.
 */
class MusicTypeRepository {

    fun <T> loadList(name: String, clazz: Class<T>): List<T> {
        val app = AppUtils.getApp()
        val path = "jsondata/$name.json"
        val file = File(app.filesDir, path)
        // File.length is 0 both for a missing file and for an empty one, so either case falls
        // through to the asset.
        val text = file.takeIf { it.length() > 0 }?.readText()
            ?: runCatching { app.assets.open(path).use { String(it.readBytes()) } }.getOrNull()
            ?: return emptyList()
        return runCatching { JSON.parseArray(text, clazz) }.getOrNull() ?: emptyList()
    }

    // All notes of the instrument, in wheel order.
    fun loadKeys(yueqiName: String): List<ChildType> = loadList(yueqiName + "Keys", ChildType::class.java)

    companion object {
        // One shared repository, created on first use.
        val instance by lazy { MusicTypeRepository() }
    }
}
