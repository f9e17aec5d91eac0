/*
 * Turns live tuning input into a display state. Detected pitch, the selected key index, the
 * session's key indexes and the controller's float value go through PitchResolver, and each result
 * becomes a GaojiTabShowInfo in a state flow. A null result restores a fixed default. The session
 * loads the "<name>Auto" instrument and sets enabledState from its hzWeight.
 */
package app.instrument2

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import app.pitch.PitchResolver
import app.pitch.PitchTable
import app.mirinia.GaojiTabShowInfo
import app.mirinia.PitchItemShowInfo
import app.mirinia.showHighOrLowText
import app.mirinia.showHzWidget
import app.mirinia.showValueContent
import com.blankj.utilcode.util.LogUtils
import com.obbedor.base.app.instrument.data.OutInstrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AutoPitchViewModel2(yueqiName: String,tabName:String) : YueqiViewModel(
    yueqiName, tabName,
    false
){

    /**
     * Starts at the default and is replaced on every emission of the combined flow.
     */
    val state: MutableStateFlow<GaojiTabShowInfo> = MutableStateFlow(defaultState)

    companion object{
        // Placeholder shown before the first resolution and whenever resolve returns null: two
        // rows of three cells, no key, zero angle and frequencies, index 0, not within limit.
        private val defaultState = GaojiTabShowInfo(
            listOf(
                PitchItemShowInfo("标准音", FragmentLaxianAutoPitchComposables.lambda1 as @Composable () -> Unit),
                PitchItemShowInfo("标准弦", FragmentLaxianAutoPitchComposables.lambda2 as @Composable () -> Unit),
                PitchItemShowInfo("音\u2003\u2003准", FragmentLaxianAutoPitchComposables.lambda3 as @Composable () -> Unit)),
            listOf(
                PitchItemShowInfo("当前音高", FragmentLaxianAutoPitchComposables.lambda4 as @Composable () -> Unit),
                PitchItemShowInfo("内弦空弦", FragmentLaxianAutoPitchComposables.lambda5 as @Composable () -> Unit),
                PitchItemShowInfo("外弦空弦", FragmentLaxianAutoPitchComposables.lambda6 as @Composable () -> Unit)),
            null, 0.0, 0.0, 0f, 0, false
            )

    }

    /**
     * Converts each session key to its PitchTable index, so the resolver gets a plain list of
     * ints.
     */
    private val pitchFlow: Flow<List<Int>> = session.keysFlow.map { keys ->
            keys.map { PitchTable.keyToIndex(it.key) }
        }

    val defaultState: GaojiTabShowInfo
        get() = Companion.defaultState

    init {
        viewModelScope.launch {
            // combine emits nothing until all four flows have emitted, then emits on any change; a
            // null pitch is passed as frequency -1.0.
            combine(pitchState, session.keyIndex, pitchFlow, controller.floatState) { pitch, keyIndex, keyIndexes, stateValue ->
                    PitchResolver.resolve(pitch?.frequency?:-1.0,stateValue,keyIndex,keyIndexes,true,true)
                }.collectLatest {
                    LogUtils.i("当前识别数据:$it")
                    if (it != null) {
                        // Computed once and shared by both rows; the last constructor argument
                        // repeats the same check.
                        val withinLimit = isWithinLimit(it.closeXianHaoAngle)
                        state.value = GaojiTabShowInfo(
                            listOf(
                                PitchItemShowInfo("标准音"){showValueContent(it.closeKey,withinLimit,!withinLimit)},
                                PitchItemShowInfo("标准弦"){showValueContent(it.closeXianhaoName,withinLimit,!withinLimit)},
                                PitchItemShowInfo("音\u2003准"){showHighOrLowText(it.pitchFrequency>0,it.closeXianHaoAngle,limit)}
                            ),
                            listOf(
                                PitchItemShowInfo("当前音高") {showHzWidget(it.pitchFrequency,withinLimit,!withinLimit)},
                                PitchItemShowInfo("内弦空弦") {showHzWidget(it.kongxianPinlvInner,true)},
                                PitchItemShowInfo("外弦空弦") {showHzWidget(it.kongxianPinlvOut,true)})
                        ,it.closeXianHaoKey,it.closeXianHaoAngle,
                            it.pitchFrequency,it.standFrequency,it.reallyNearXianhaoIndex,isWithinLimit(it.closeXianHaoAngle)
                         )
                        println("设置为音准")
                    } else {
                        println("设置为默认音准")
                        state.value =defaultState
                    }
                }

        }
    }

    /**
     * Load callback for the session: enables tuning only when hzWeight is positive (0 disables
     * it), and returns the instrument unchanged.
     */
    private fun updateHzWeightState(outInstrument: OutInstrument):OutInstrument {
        enabledState.value = outInstrument.hzWeight > 0
        return outInstrument
    }

    override fun createSession(): InstrumentTuneModel = InstrumentTuneModel(
        viewModelScope, yueqiName, tabName,
        "${yueqiName}Auto",
        true,
        ::updateHzWeightState
    )



}
