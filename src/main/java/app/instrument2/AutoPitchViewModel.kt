/*
 * Turns live pitch readings into the display state of an automatic tuning tab. The init block
 * combines four inputs: the detected pitch, the session key index, the session keys as table
 * indices, and the controller's float value. It resolves them with PitchResolver and publishes a
 * GaojiTabShowInfo to instrumentState, or the shared default when nothing resolves. createSession
 * supplies the session behind those flows and wires applyHzWeight into it.
 */
package app.instrument2

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import app.pitch.PitchResolveInfo
import app.pitch.PitchResolver
import app.pitch.PitchTable
import app.mirinia.GaojiTabShowInfo
import app.mirinia.PitchItemShowInfo
import app.mirinia.showHighOrLowText
import app.mirinia.showValueContent
import com.obbedor.base.app.instrument.data.OutInstrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AutoPitchViewModel(
    yueqiName: String,
    tabName: String
) : YueqiViewModel(
    yueqiName, tabName, false
) {


    /**
     * The default is built once and shared by every instance; its placeholder composables, null
     * key, zero numbers and false flag are what the tab shows before any pitch resolves.
     */
    companion object {
        private val defaultGaojiState =
            GaojiTabShowInfo(
                listOf(
                    PitchItemShowInfo(
                        "弦\n号",
                        content =
                        FragmentAutoPitchComposables.lambda1 as @Composable () -> Unit

                    )
                ),
                listOf(
                    PitchItemShowInfo(
                        "音\n调",
                        content =
                        FragmentAutoPitchComposables.lambda2 as @Composable () -> Unit
                    )
                ),
                null,
                0.0,
                0.0,
                0.0f,
                0,
                false
            );
    }

    open fun getDefaultState(): GaojiTabShowInfo {
        return defaultGaojiState;
    }

    val instrumentState: MutableStateFlow<GaojiTabShowInfo> =
        MutableStateFlow(getDefaultState()) //Default State

    /**
     * Each key list becomes a list of table indices of the same length and order, e.g. three keys
     * give three indices.
     */
    private val pitchKeyFlow: Flow<List<Int>> = session.keysFlow
        .map { item ->
            item.map { PitchTable.keyToIndex(it.key) }
        }

    init {
        // 监听当前音调的变化
        viewModelScope.launch {
            // combine emits only after all four sources have produced a value, then again on each
            // change; a null pitch is passed to resolve as frequency -1.0.
            combine(
                pitchState,
                session.keyIndex,
                pitchKeyFlow,
                controller.floatState
            ) { d1, d2, d3, d4 ->
                PitchResolver.resolve(
                    d1?.frequency ?: -1.0,
                    d4,
                    d2,
                    d3,
                    true
                )
            }.collectLatest { item: PitchResolveInfo? ->
                if (item != null) {
                    isWithinLimit(item.closeXianHaoAngle)
                    // The string-number cell shows the index only when it is above zero, e.g. 3
                    // shows "3" while 0 passes null to showValueContent.
                    instrumentState.value = GaojiTabShowInfo(
                        listOf(
                            PitchItemShowInfo("弦\n号", content = {
                                showValueContent(
                                    if (item.closeXianhaoIndex > 0) "${item.closeXianhaoIndex}" else null
                                )
                            })
                        ),
                        listOf(
                            PitchItemShowInfo("音\n调", content = {
                                showHighOrLowText(item.pitchFrequency > 0, item.closeXianHaoAngle, limit)
                            })
                        ),
                        item.closeXianHaoKey,
                        item.closeXianHaoAngle,
                        item.pitchFrequency,
                        item.standFrequency,
                        item.closeXianhaoIndex,
                        isWithinLimit(item.closeXianHaoAngle)
                    )
                } else {
                    instrumentState.value = getDefaultState()
                }

            }
        }
    }

    /**
     * The session name is the instrument name plus Auto, e.g. a name X gives XAuto, and
     * applyHzWeight is given as the session's instrument callback.
     */
    override fun createSession(): InstrumentTuneModel {
        return InstrumentTuneModel(
            viewModelScope,
            yueqiName,
            tabName,
            "${yueqiName}Auto",
            true,
            { instrument ->
                applyHzWeight(instrument)
            },

            )
    }

    /**
     * Returns the instrument unchanged; only enabledState is touched, becoming true for a hzWeight
     * above zero and false for zero or below.
     */
    private fun applyHzWeight(it: OutInstrument): OutInstrument {
        enabledState.value = it.hzWeight > 0
        return it
    }
}
