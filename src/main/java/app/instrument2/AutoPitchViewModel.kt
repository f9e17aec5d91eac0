package app.instrument2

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

/**
 * Tuner screen model that turns detected pitch into a string-number label and a high/low reading,
 * without the switch slider.
 */
class AutoPitchViewModel(
    yueqiName: String,
    tabName: String
) : YueqiViewModel(
    yueqiName, tabName, showSwitchSlider = false
) {


    companion object {
        /**
         * Shared placeholder shown before any pitch is resolved and whenever resolution yields
         * null.
         */
        private val defaultGaojiState =
            GaojiTabShowInfo(
                labelArr = listOf(
                    PitchItemShowInfo(
                        "弦\n号",
                        content =
                        FragmentAutoPitchComposables.instance.lambda1

                    )
                ),
                sliderList = listOf(
                    PitchItemShowInfo(
                        "音\n调",
                        content =
                        FragmentAutoPitchComposables.instance.lambda2
                    )
                ),
                nearXianHaoKey = null,
                nearXianHaoAngle = 0.0,
                nearXianHaoFrequency = 0.0,
                standFrequency = 0.0f,
                nearXianhaoIndex = 0,
                false
            );
    }

    /**
     * Open so a subclass can supply its own idle state; it is also used to seed instrumentState.
     */
    open fun getDefaultState(): GaojiTabShowInfo {
        return defaultGaojiState;
    }

    val instrumentState: MutableStateFlow<GaojiTabShowInfo> =
        MutableStateFlow(getDefaultState()) //Default State

    /**
     * Converts each session key to its pitch-table index for the resolver.
     */
    private val pitchKeyFlow: Flow<List<Int>> = session.keysFlow
        .map { item ->
            item.map { PitchTable.keyToIndex(it.key) }
        }

    init {
        // 监听当前音调的变化
        viewModelScope.launch {
            // Re-resolves whenever pitch, repository, keys or reference frequency changes; with no
            // pitch yet the frequency passed is -1.0.
            combine(
                pitchFlow,
                session.repository,
                pitchKeyFlow,
                controller.referenceFrequency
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
                    // The result of this call is discarded; the value actually stored is computed
                    // again in the constructor call below.
                    isWithinLimit(item.closeZuoHaoAngle)
                    // collectLatest drops an unfinished update when newer input arrives, so only
                    // the newest reading is published.
                    instrumentState.value = GaojiTabShowInfo(
                        labelArr = listOf(
                            PitchItemShowInfo("弦\n号", content = {
                                showValueContent(
                                    "${if (item.closeZuoHaoIndex > 0) item.closeZuoHaoIndex else null}"
                                )
                            })
                        ),
                        sliderList = listOf(
                            PitchItemShowInfo("音\n调", content = {
                                showHighOrLowText(item.realFreq > 0, item.closeZuoHaoAngle, limit)
                            })
                        ),
                        nearXianHaoKey = item.closeZuoHaoKey,
                        nearXianHaoAngle = item.closeZuoHaoAngle,
                        nearXianHaoFrequency = item.realFreq,
                        standFrequency = item.amountFreq,
                        nearXianhaoIndex = item.closeZuoHaoIndex,
                        isWithinLimit(item.closeZuoHaoAngle)
                    )
                } else {
                    // A null result returns the view to the idle placeholder instead of keeping a
                    // stale reading.
                    instrumentState.value = getDefaultState()
                }

            }
        }
    }

    /**
     * Uses its own "<name>Auto" identifier and the hook, and passes every loaded instrument
     * through applyHzWeight.
     */
    override fun createSession(): InstrumentTuneModel {
        return InstrumentTuneModel(
            viewModelScope,
            yueqiName,
            tabName,
            "${yueqiName}Auto",
            useHook = true,
            handler = { instrument ->
                applyHzWeight(instrument)
            },

            )
    }

    /**
     * Turns the controls on only when hzWeight is positive; zero or below leaves them off. The
     * instrument is returned unchanged.
     */
    private fun applyHzWeight(it: OutInstrument): OutInstrument {
        enabledState.value = it.hzWeight > 0
        return it
    }
}
