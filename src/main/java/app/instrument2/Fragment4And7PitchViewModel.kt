/*
 * Turns live pitch detection into display state for one instrument tab. The session hook rewrites
 * each key's name and sets the enabled flag from the output's weight. The init block then resolves
 * four flows into the nearest-key info. It builds a left list of target values and a right list of
 * measured values, published through uiState. Whenever the resolver gives no result, uiState falls
 * back to the shared defaultState.
 */
package app.instrument2

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import app.pitch.PitchListWithPosition
import app.pitch.PitchResolver
import app.pitch.PitchTable
import app.pitch3.TonePrefixMapper
import app.mirinia.GaojiTabShowInfo
import app.mirinia.PitchItemShowInfo
import app.mirinia.showHighOrLowText
import app.mirinia.showHzWidget
import app.mirinia.showJianpuWidget
import app.mirinia.showValueContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class Fragment4And7PitchViewModel(yueqiName:String,tabName:String):YueqiViewModel(yueqiName,tabName,false){
    override fun createSession(): InstrumentTuneModel {
        // The last lambda changes each output in place and returns that same object. enabledState
        // is true only when hzWeight is above zero. A null pitches or keys list is skipped.
        return InstrumentTuneModel(viewModelScope,yueqiName,tabName, yueqiName+"2Auto",false,{ out->
            enabledState.value=out.hzWeight>0
            out.pitches?.forEach { pitchesList->
                pitchesList.pitches?.forEach { pb->
                    pb.keys.forEach { xianbean->
                        val name=xianbean.name?:""
                        // Each match is a register such as 低音 or 高音 (optionally led by 超 or 倍 and
                        // followed by 作), then an optional ♭ or ♯, a digit 1–7 and an optional "/"
                        // alternative. "倍低音♭3/♯2" matches whole. Text outside matches is kept as
                        // is.
                        xianbean.name=name.replace(Regex("([超倍]?[低中高筒]音作?)([♭♯]?([1-7](?:/[♭♯][1-7])?))")) { m ->
                            val prefix = m.groupValues[1]
                            val shift = TonePrefixMapper.parseShift(prefix)
                            // If parseShift gives a non-zero shift, the marks from shiftToMarks
                            // are appended to the matched text. Otherwise the match is kept
                            // unchanged. reSet4And7Simple is called once per match, in order.
                            if (shift != 0) {
                                val newName = m.value + TonePrefixMapper.shiftToMarks(shift)
                                xianbean.reSet4And7Simple(newName)
                                return@replace newName
                            }
                            xianbean.reSet4And7Simple(m.value)
                            m.value
                        }
                    }
                }
            }
            out
        })
    }
    val uiState = MutableStateFlow<GaojiTabShowInfo>(defaultState)

    private val pitchIndexFlow:Flow<List<Int>> = session.keysFlow
        .map { beans -> beans.map { bean -> PitchTable.keyToIndex(bean.key) } }

    /**
     * Keys and their indices come from one emission, so position i in both lists refers to the
     * same key.
     */
    private val pitchIndexListFlow = session.keysFlow
        .map { beans -> PitchListWithPosition(beans, beans.map { bean -> PitchTable.keyToIndex(bean.key) }) }

    init {
        viewModelScope.launch {
            // combine emits only after all four flows have produced a value, then again on every
            // new value from any of them.
            combine(pitchState, session.keyIndex, pitchIndexListFlow, controller.floatState) { state, mindex, pitchIndexData, turnerAngle ->
                // without a detected pitch the resolver gets -1.0 as frequency
                val pitchFrequency = state?.frequency ?: -1.0
                val closeXian =PitchResolver.resolve(pitchFrequency,turnerAngle,mindex,pitchIndexData.positionArrayList,false)
                // getOrNull gives null when the selected index lies outside the key list. The 简谱
                // item then shows showValueContent(null).
                val bean=pitchIndexData.pitchBeanList.getOrNull(mindex)
                Pair(closeXian,bean)
            }.collect{
                    it.first?.let {info->
                        val turnerAngle=info.closeXianHaoAngle
                        // One angle check drives both the highlight arguments (angleFlag and
                        // !angleFlag) of the current name and frequency widgets.
                        val angleFlag=isWithinLimit(turnerAngle)
                        val positiveInfo= listOf(
                            PitchItemShowInfo(
                                title = "正确音名",
                                content = @Composable { showValueContent(info.closeXianHaoKey) }
                            ),
                            PitchItemShowInfo(
                                title = "正确频率",
                                content = @Composable { showHzWidget(info.closeXianhaoPinlv) }
                            ),

                            PitchItemShowInfo(
                                title = "简\u2003\u2003谱",
                                content = @Composable {
                                    // Here `it` is the combined Pair, so it.second is the selected
                                    // key bean, not the resolved info.
                                    it.second?.let { it1 -> showJianpuWidget(it1) }?:showValueContent(null)
                                }
                            )
                        )

                        val currentInfo=listOf(
                            PitchItemShowInfo(
                                title = "当前音名",
                                content = @Composable { showValueContent(info.closeKey,angleFlag,!angleFlag) }
                            ),
                            PitchItemShowInfo(
                                title = "当前频率",
                                content = @Composable { showHzWidget(info.pitchFrequency,angleFlag,!angleFlag) }
                            ),

                            PitchItemShowInfo(
                                title = "音\u2003\u2003准",
                                content = @Composable {  showHighOrLowText(info.pitchFrequency>0,info.closeXianHaoAngle,limit)}
                            )
                        )

                        // green repeats the same isWithinLimit check on the same angle as
                        // angleFlag, so it always equals it.
                        uiState.value=GaojiTabShowInfo(
                            showLeftList=positiveInfo,
                            showRightList = currentInfo,
                            closeKey = info.closeXianHaoKey,
                            angle = info.closeXianHaoAngle,
                            pitchFrequency = info.pitchFrequency,
                            standardFrequency = info.standFrequency,
                            xianhao = info.reallyNearXianhaoIndex,
                            green = isWithinLimit(info.closeXianHaoAngle),
                        )
                    }?: run {
                        // A null resolution resets the screen to the shared placeholder state.
                        uiState.value=defaultState
                    }
                }
        }
    }

    companion object {
        const val spanCount=8
        /**
         * Placeholder layout with fixed lambdas. Its third right-hand item is titled 空弦频率, while
         * live states put 音准 in that slot.
         */
        val defaultState= GaojiTabShowInfo(
            listOf(
                PitchItemShowInfo(
                    title = "正确音名",
                    content = Fragment4And7PitchComposables.lambda1 as @Composable () -> Unit
                ),
                PitchItemShowInfo(
                    title = "正确频率",
                    content = Fragment4And7PitchComposables.lambda2 as @Composable () -> Unit
                ),
                PitchItemShowInfo(
                    title = "简\u2003\u2003谱",
                    content = Fragment4And7PitchComposables.lambda3 as @Composable () -> Unit
                )
            ),
            listOf(
                PitchItemShowInfo(
                    title = "当前音名",
                    content = Fragment4And7PitchComposables.lambda4 as @Composable () -> Unit
                ),
                PitchItemShowInfo(
                    title = "当前频率",
                    content = Fragment4And7PitchComposables.lambda5 as @Composable () -> Unit
                ),
                PitchItemShowInfo(
                    title = "空弦频率",
                    content = Fragment4And7PitchComposables.lambda6 as @Composable () -> Unit
                )
            )
        )
    }

}
