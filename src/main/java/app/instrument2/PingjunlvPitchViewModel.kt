/*
 * Turns live pitch readings into the GaojiTabShowInfo screen state that state exposes. An init
 * coroutine maps each pitchState value through PitchResolver, using the controller's current float
 * value. The collect step then either builds the pitch and frequency item lists and numbers, or
 * falls back to a shared default when nothing resolves.
 */
package app.instrument2

import androidx.lifecycle.viewModelScope
import app.pitch.PitchResolveInfo
import app.pitch.PitchResolver
import app.mirinia.GaojiTabShowInfo
import app.mirinia.PitchItemShowInfo
import app.mirinia.showHzWidget
import app.mirinia.showValueContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PingjunlvPitchViewModel(
    yueqiName: String,
    tabName: String
) : YueqiViewModel(
    yueqiName = yueqiName,
    tabName = tabName,
    enabled = true
) {

    /**
     * Starts with the default, so collectors get a value before the first reading arrives.
     */
    val state = MutableStateFlow<GaojiTabShowInfo>(defaultState())

    init {
        viewModelScope.launch {
            // Missing or non-positive readings map to null, which resets the display
            pitchState.map<PitchInfo?, PitchResolveInfo?> {
                if (it == null || it.frequency <= 0.0) {
                    null
                } else {
                    // controller.floatState is read once for each reading, so a change to it takes
                    // effect only when the next pitch value arrives.
                    PitchResolver.resolve(
                        it.frequency,
                        controller.floatState.value.toFloat(),
                        0,
                        emptyList(),
                        false,
                    )
                }
            }.collectLatest {
                // A resolved result with no closeKey is treated like a missing reading and resets
                // the display.
                if (it != null && it.closeKey != null) {

                    val pitchItemList = listOf<PitchItemShowInfo>(
                        PitchItemShowInfo("音\n准") {
                            showValueContent(it.closeKey)
                        }
                    )

                    val item1List = listOf<PitchItemShowInfo>(
                        PitchItemShowInfo("音\n高") {
                            showHzWidget(it.pitchFrequency.toDouble())
                        }
                    )


                    // isWithinLimit is given the raw closeKeyAngle, while the stored angle and
                    // frequency are widened to Double for display.
                    state.value = GaojiTabShowInfo(
                        pitchItemList,
                        item1List,
                        it.closeKey,
                        it.closeKeyAngle.toDouble(),
                        it.pitchFrequency.toDouble(),
                        it.standFrequency,
                        0,
                        isWithinLimit(it.closeKeyAngle),
                    )
                    println("设置为音准")

                } else {
                    println("设置为默认音准")
                    state.value = defaultState()
                }
            }
        }
    }

    /**
     * The session is created on viewModelScope, so it shares the lifetime of this view model.
     */
    override fun createSession(): InstrumentTuneModel {

        return InstrumentTuneModel(
            viewModelScope,
            yueqiName,
            tabName,
            ""
        )
    }

    fun defaultState(): GaojiTabShowInfo {
        return DEFAULT_STATE
    }


    companion object {
        /**
         * This is one shared instance with empty content lambdas, a null closeKey and zero values.
         * Because MutableStateFlow drops assignments equal to its current value, repeated resets
         * while already in the default state emit nothing new.
         */
        private val DEFAULT_STATE = GaojiTabShowInfo(
            listOf<PitchItemShowInfo>(
                PitchItemShowInfo("音\n准") {}
            ),
            listOf<PitchItemShowInfo>(
                PitchItemShowInfo("音\n高") {}
            ),
            null,
            0.0,
            0.0,
            0f,
            0,
            false
        )
    }
}
