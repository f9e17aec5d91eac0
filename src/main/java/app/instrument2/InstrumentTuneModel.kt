/*
 * Loads a stored instrument description by tone key and exposes a three-level selection
 * (instrument variant, then pitch, then key) as chained flows. Each level's index is a
 * MutableStateFlow, and the item selected at one level supplies the list for the next. Two
 * coroutines reset the lower index to the selected item's clamped default whenever the level above
 * changes. Out-of-range indices give null and empty lists instead of throwing.
 */
package app.instrument2

import com.alibaba.fastjson.JSON
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.entity.TonesEntity
import com.obbedor.base.app.instrument.data.Instrument
import com.obbedor.base.app.instrument.data.OutInstrument
import com.obbedor.base.app.instrument.data.PitchesBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class InstrumentTuneModel(
    viewModelScope: CoroutineScope,
    private val yueqiName: String,
    private val tabName: String,
    private val toneKey: String,
    val showAutoTune: Boolean = false,
    handleOutInstrument: (OutInstrument) -> OutInstrument? = { it },
) {
    // Evaluated during construction, because pitches and defaultPitchIndex read instrument, so the
    // database query and JSON parse run on the constructing thread. An empty toneKey, a missing
    // row or null JSON all give null.
    private val instrumentLazy = lazy {
        if (toneKey.isEmpty()) return@lazy null
        val entity: TonesEntity? = AppDatabase.getInstance().tonesDao().findByName(toneKey)
        entity?.yueqiJson?.let { JSON.parseObject(it, OutInstrument::class.java) }?.let(handleOutInstrument)
    }

    val instrument by instrumentLazy

    // 乐器音调
    val pitches: List<Instrument> = instrument?.pitches ?: listOf()

    // 音调默认索引 flow
    val defaultPitchIndex: MutableStateFlow<Int> = MutableStateFlow(instrument?.safeDefaultIndex ?: 0)

    val selectedInstrumentFlow: Flow<Instrument?> = defaultPitchIndex.map {
        instrument?.pitches?.getOrNull(it)
    }
    val pitchesFlow: Flow<List<PitchesBean>> = selectedInstrumentFlow.map {
        it?.pitches ?: emptyList()
    }

    val pitchIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    val selectedPitchFlow: Flow<PitchesBean?> = pitchesFlow.combine(pitchIndex) { pitches, index ->
        pitches.getOrNull(index)
    }

    val keysFlow: Flow<List<PitchesBean>> = selectedPitchFlow.map {
        it?.keys ?: emptyList()
    }

    // 自动调音 entry goes first when enabled
    val keyListFlow: Flow<List<PitchesBean>> = keysFlow.map {
        if (showAutoTune) {
            // Copies the keys so the auto-tune entry is added without changing the source list; it
            // then sits at index 0, so keyIndex 0 selects it.
            it.toMutableList().apply { add(0, autoTuneBean) }
        } else {
            it
        }
    }
    val keyIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    private val selectedKeyFlow: Flow<PitchesBean?> = keyListFlow.combine(keyIndex) { list, index -> list.getOrNull(index) }


    init {
        viewModelScope.launch {
            // Clamps defaultIndex into the list: defaultIndex 5 with 3 pitches gives 2, and an
            // empty or missing list gives -1, which is raised to 0.
            selectedInstrumentFlow.collectLatest { instrument ->
                pitchIndex.value = instrument?.defaultIndex.let {
                    (it ?: 0).coerceAtMost((instrument?.pitches?.size ?: 0) - 1).coerceAtLeast(0)
                }
            }
        }

        viewModelScope.launch {
            selectedPitchFlow.collectLatest { pitchesBean ->
                keyIndex.value = pitchesBean?.defaultIndex.let {
                    (it ?: 0).coerceAtMost((pitchesBean?.keys?.size ?: 0) - 1).coerceAtLeast(0)
                }
            }
        }

    }

    companion object {
        /**
         * One instance shared by every model, put into key lists when showAutoTune is set.
         */
        val autoTuneBean: PitchesBean = PitchesBean().apply {
            name = "自动调音"
            isGreen = true
        }
    }
}
