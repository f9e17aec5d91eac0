package app.instrument2

import androidx.lifecycle.viewModelScope
import app.pitch.PitchResolver
import app.pitch.PitchTable
import app.mirinia.GaojiTabShowInfo
import app.mirinia.PitchItemShowInfo
import app.mirinia.showHzWidget
import app.mirinia.showValueContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class InstrumentPitchViewModel(
    yueqiName: String,
    tabName: String,
) : YueqiViewModel(yueqiName, tabName, true
    ) {
    override fun createSession(): PitchConfig = PitchConfig(
        viewModelScope, yueqiName, tabName, "${yueqiName}Auto", onGetOutInstru = {
            it.copy(safePlayPlace = 0)
        })

    companion object {
        private val defaultState: GaojiTabShowInfo = GaojiTabShowInfo(
            pitchInfo = listOf(
                PitchItemShowInfo(label = "标准音", show = { showValueContent(null) }),
                PitchItemShowInfo(label = "标准弦", show = { showValueContent(null) })
            ),
            xianpinInfo = listOf(
                PitchItemShowInfo(label = "当前音高", show = { showHzWidget(0.0) }),
                PitchItemShowInfo(label = "空弦频率", show = { showHzWidget(0.0, needS = true) })
            ),
            currentNote = null,
            xianhaoAngle = 0.0,
            fundamentalFrequency = 0.0,
            noteNumber = 0,
            closeXianhaoPinlv = 0f,
            bigGreen = false
        )
    }
    val uiState: MutableStateFlow<GaojiTabShowInfo> = MutableStateFlow(defaultState)
    /**
     * Returns the one companion instance that the collector also assigns on fallback.
     */
    val defaultState: GaojiTabShowInfo
        get() = Companion.defaultState
    private val keysFlow: Flow<List<Int>>
    init {
        // Without the flag, fall back to the default keys of the current instrument
        val pitchKeysFlow = combine(
            session.pitchKeys(), controller.useCustomKeys()
        ) { status, flag ->
            if (flag) status else {
                // Without custom keys, use the keys of the default pitch set inside the
                // instrument's default entry. A missing step or an out-of-range index yields an
                // empty list.
                session.currentInstrument()?.let { instrument ->
                    instrument.pitches?.getOrNull(
                        instrument.safeDefaultIndex
                    )
                }?.let {
                    it.pitches?.getOrNull(
                        it.defaultIndex
                    )
                }?.keys ?: listOf()
            }
        }
        keysFlow = pitchKeysFlow.map { pitches ->
            pitches.map { PitchTable.keyToIndex(it.key) }
        }
        viewModelScope.launch {
            keysFlow.collectLatest {
                // Every emitted key list, including the first, calls setPitch(-1.0).
                setPitch(-1.0)
            }
        }
        viewModelScope.launch {
            val flow = controller.referencePitch()
            val instrumentStates = pitchState.map {
                // Silence or a non-positive frequency maps to null, which the collector turns into
                // defaultState.
                if (it == null || it.frequency <= 0.0) null
                else PitchResolver.resolve(
                    it.frequency,
                    flow.value, 0,
                    keysFlow.firstOrNull() ?: listOf(),
                    true
                )
            }
            instrumentStates.collectLatest {
                if (it == null || it.closeKey == null) {
                    println("设置为默认音准")
                    // MutableStateFlow skips equal values, so repeated fallbacks to this shared
                    // instance emit nothing new.
                    uiState.value = defaultState
                } else {
                    isWithinLimit(it.closeXianhaoAngle)
                    uiState.value = GaojiTabShowInfo(
                        pitchInfo = listOf(
                            PitchItemShowInfo(label = "标准音", show = { showValueContent(it.closeKey) }),
                            PitchItemShowInfo(label = "标准弦", show = { showValueContent(it.closeXianhaoIndex.takeIf { it > 0 }?.toString()) })
                        ),
                        xianpinInfo = listOf(
                            PitchItemShowInfo(label = "当前音高", show = { showHzWidget(it.pitchFrequency) }),
                            PitchItemShowInfo(label = "空弦频率", show = { showHzWidget(it.closeXianhaoPinlv, needS = true) })
                        ),
                        currentNote = it.closeKey,
                        xianhaoAngle = it.closeKeyAngle,
                        fundamentalFrequency = it.pitchFrequency,
                        noteNumber = it.reallyNearXianhaoIndex,
                        closeXianhaoPinlv = it.standFrequency,
                        bigGreen = isWithinLimit(it.closeKeyAngle)
                    )
                    println("设置为音准")
                }
            }
        }
    }

}
