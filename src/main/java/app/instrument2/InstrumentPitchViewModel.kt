/*
 * Turns detected pitch into display state for a tuning tab. The init block builds a key list from
 * the session: it uses the session's own keys when the controller's enable flag is on, and
 * otherwise the default pitch set of the current instrument. Each new key list triggers a call to
 * setPitch(-1.0). A second coroutine resolves every detected frequency against those keys and the
 * controller's float value. It then writes either the resting state or a filled-in state to
 * uiState.
 */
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
    /**
     * The session name gets an "Auto" suffix, and handleOutInstrument resets the instrument's
     * defaultIndex to 0.
     */
    override fun createSession(): InstrumentTuneModel = InstrumentTuneModel(
        viewModelScope, yueqiName, tabName, "${yueqiName}Auto", handleOutInstrument = {
            it.copy(defaultIndex = 0)
        })

    companion object {
        // Resting state used when nothing resolves: empty values, 0.0 Hz readings and green set to
        // false.
        private val defaultState: GaojiTabShowInfo = GaojiTabShowInfo(
            showLeftList = listOf(
                PitchItemShowInfo(title = "标准音", content = { showValueContent(null) }),
                PitchItemShowInfo(title = "标准弦", content = { showValueContent(null) })
            ),
            showRightList = listOf(
                PitchItemShowInfo(title = "当前音高", content = { showHzWidget(0.0) }),
                PitchItemShowInfo(title = "空弦频率", content = { showHzWidget(0.0, isNormal = true) })
            ),
            closeKey = null,
            angle = 0.0,
            pitchFrequency = 0.0,
            xianhao = 0,
            standardFrequency = 0f,
            green = false
        )
    }
    /**
     * Starts at the resting state and is always replaced as a whole value.
     */
    val uiState: MutableStateFlow<GaojiTabShowInfo> = MutableStateFlow(defaultState)
    val defaultState: GaojiTabShowInfo
        get() = Companion.defaultState
    private val keysFlow: Flow<List<Int>>
    init {
        // Without the flag, fall back to the default keys of the current instrument
        val pitchKeysFlow = combine(
            session.keysFlow, controller.enableFlow
        ) { status, flag ->
            if (flag) status else {
                // Two-level lookup: the pitch set at safeDefaultIndex, then the entry at its own
                // defaultIndex. A missing level or an out-of-range index (defaultIndex 5 on three
                // entries) gives an empty key list.
                session.instrument?.let { instrument ->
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
        // Converts each key to its table index through PitchTable.keyToIndex.
        keysFlow = pitchKeysFlow.map { pitches ->
            pitches.map { PitchTable.keyToIndex(it.key) }
        }
        viewModelScope.launch {
            // Every emitted key list calls setPitch(-1.0).
            keysFlow.collectLatest {
                setPitch(-1.0)
            }
        }
        viewModelScope.launch {
            val flow = controller.floatState
            // A null pitch or a frequency of 0.0 or less maps to null without resolving.
            // flow.value is read once per pitch, and keysFlow.firstOrNull() collects the keys
            // again for each pitch.
            val instrumentStates = pitchState.map {
                if (it == null || it.frequency <= 0.0) null
                else PitchResolver.resolve(
                    it.frequency,
                    flow.value, 0,
                    keysFlow.firstOrNull() ?: listOf(),
                    true
                )
            }
            instrumentStates.collectLatest {
                // A null result or a missing closeKey both show the resting state.
                if (it == null || it.closeKey == null) {
                    println("设置为默认音准")
                    uiState.value = defaultState
                } else {
                    isWithinLimit(it.closeXianHaoAngle)
                    // The string number is shown only when closeXianhaoIndex is greater than 0.
                    // The green flag comes from isWithinLimit on closeKeyAngle.
                    uiState.value = GaojiTabShowInfo(
                        showLeftList = listOf(
                            PitchItemShowInfo(title = "标准音", content = { showValueContent(it.closeKey) }),
                            PitchItemShowInfo(title = "标准弦", content = { showValueContent(it.closeXianhaoIndex.takeIf { it > 0 }?.toString()) })
                        ),
                        showRightList = listOf(
                            PitchItemShowInfo(title = "当前音高", content = { showHzWidget(it.pitchFrequency) }),
                            PitchItemShowInfo(title = "空弦频率", content = { showHzWidget(it.closeXianhaoPinlv, isNormal = true) })
                        ),
                        closeKey = it.closeKey,
                        angle = it.closeKeyAngle,
                        pitchFrequency = it.pitchFrequency,
                        xianhao = it.reallyNearXianhaoIndex,
                        standardFrequency = it.standFrequency,
                        green = isWithinLimit(it.closeKeyAngle)
                    )
                    println("设置为音准")
                }
            }
        }
    }

}
