/*
 * Builds the tune list for one instrument by loading its default keys and its stored tune types,
 * then aligning each type's keys with the defaults. All of this runs once in init, and defaultKeys
 * must be loaded first because both the empty fallback and the merge read it. mergedTypes holds
 * the same MusicType objects as musicTypes, and the merge changes their keys and key names in
 * place.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import app.data.MusicTypeRepository
import app.instrument.InstrumentChecker
import app.pitch.PitchTable
import com.obbedor.base.app.bean.ChildType
import com.obbedor.base.app.bean.MusicType

class TuneListViewModel(yueqiName: String) : ViewModel() {

    private val defaultKeys: List<ChildType>
    val musicTypes: List<MusicType>
    val mergedTypes: List<MusicType>

    init {
        val musicTypeRepository = MusicTypeRepository.instance
        defaultKeys = musicTypeRepository.loadKeys(yueqiName)
        // With no stored tunes, one blank MusicType that carries the default keys is used instead,
        // so musicTypes is never empty.
        musicTypes = musicTypeRepository.loadList(yueqiName + "Tunes", MusicType::class.java).ifEmpty {
            val type = MusicType()
            type.keys = defaultKeys
            listOf(type)
       }

        mergedTypes = run music@ {
            // A single type, including that fallback, is returned as is with its keys unmerged.
            if (musicTypes.size == 1) {
                return@music musicTypes
            }
            return@music musicTypes.map { type ->
                if (!InstrumentChecker.isSuona(yueqiName)) {
                    // Keys are matched by normalized name; if two keys normalize alike,
                    // associateBy keeps the later one.
                    val map = type.keys.associateBy { PitchTable.normalizeKeyName(it.key) }
                    // The result follows the order of defaultKeys, so keys of this type with no
                    // default counterpart are dropped.
                    type.keys = defaultKeys.mapNotNull { it1 ->
                        val key = PitchTable.normalizeKeyName(it1.key)
                        if (map.containsKey(key)) {
                            map[key]?.also {
                                if (InstrumentChecker.isGuzheng(yueqiName) || InstrumentChecker.isGuqin(
                                        yueqiName
                                    )
                                ) {
                                    // Builds the label from the key, the type and the key's own
                                    // name; for example, key "C", type "T" and name "N" give
                                    // "C(TN)".
                                    it.name = key + "(" + type.type + it.name + ")"
                                } else {
                                    it.name = key
                                }
                            }
                        } else {
                            // A default key that this type lacks is kept, and its name is set to
                            // the normalized key.
                            it1.name = key
                            it1
                        }
                    }
                }
                type
            }
        }
    }
}
