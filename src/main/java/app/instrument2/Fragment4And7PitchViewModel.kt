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

class Fragment4And7PitchViewModel(yueqiName:String,tabName:String):YueqiViewModel2(yueqiName,tabName,false){
    override fun createSingleModel(): InstrumentTuneModelRtw2 {
        // The block rewrites each key name in place before the model is returned; a null name is
        // treated as empty and matches nothing, so it becomes an empty string.
        return InstrumentTuneModelRtw2(viewModelScope,yueqiName,tabName, normalFileName=yueqiName+"2Auto",attachZooModel=false,block={ out->
            enableViewState.value=out.hzWeight>0
            out.pitches?.forEach { pitchesList->
                pitchesList.pitches?.forEach { pb->
                    pb.keys.forEach { xianbean->
                        val name=xianbean.name?:""
                        // The pattern matches an optional 超/倍, one of 低中高筒, 音, an optional 作, then
                        // a degree 1-7 with an optional ♭/♯ and an optional "/"-joined
                        // alternative, so "高音作♯4" keeps 高音作 as the prefix group.
                        xianbean.name=name.replace(Regex("([超倍]?[低中高筒]音作?)([♭♯]?([1-7](?:/[♭♯][1-7])?))")) { m ->
                            val prefix = m.groupValues[1]
                            // The prefix group alone decides the octave shift; accidentals and the
                            // degree never affect it.
                            val shift = TonePrefixMapper.parseShift(prefix)
                            // A zero shift leaves the matched text unchanged, so no octave marks
                            // are appended.
                            if (shift != 0) {
                                // The marks are appended after the whole match, so any trailing
                                // text in the name stays where it was.
                                val newName = m.value + TonePrefixMapper.shiftToMarks(shift)
                                xianbean.reSet4And7Simple(newName)
                                // Both branches call reSet4And7Simple with the exact text that
                                // replaces the match, so the bean and the rewritten name agree.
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

    /**
     * The key is turned into an index the same way as in pitchIndexListFlow.
     */
    private val pitchIndexFlow:Flow<List<Int>> = session.pitchBeansFlow
        .map { beans -> beans.map { bean -> PitchTable.keyToIndex(bean.key) } }

    private val pitchIndexListFlow = session.pitchBeansFlow
        .map { beans -> PitchListWithPosition(beans, beans.map { bean -> PitchTable.keyToIndex(bean.key) }) }

    init {
        viewModelScope.launch {
            // combine waits until every source has emitted once, and after that any single
            // emission recomputes the resolved pitch.
            combine(pitchState, session.currentIndexFlow, pitchIndexListFlow, turnerSettings.turnerAngleFlow) { state, mindex, pitchIndexData, turnerAngle ->
                // without a detected pitch the resolver gets -1.0 as frequency
                val pitchFrequency = state?.frequency ?: -1.0
                val closeXian =PitchResolver.resolve(pitchFrequency,turnerAngle,mindex,pitchIndexData.positions,false)
                // getOrNull gives null when the current index is outside the bean list, and the
                // jianpu cell then falls back to showValueContent(null).
                val bean=pitchIndexData.pitchBeans.getOrNull(mindex)
                Pair(closeXian,bean)
            }.collect{
                    it.first?.let {info->
                        val turnerAngle=info.closeXianHaoAngle
                        // The same in-range check colours the current name and frequency: one flag
                        // selects the in-range style and its negation the other.
                        val angleFlag=isWithinLimit(turnerAngle)
                        val positiveInfo= listOf(
                            PitchItemShowInfo(
                                title = "正确音名",
                                data = @Composable { showValueContent(info.closeXianHaoKey) }
                            ),
                            PitchItemShowInfo(
                                title = "正确频率",
                                data = @Composable { showHzWidget(info.closeXianhaoPinlv) }
                            ),

                            PitchItemShowInfo(
                                title = "简\u2003\u2003谱",
                                data = @Composable {
                                    it.second?.let { it1 -> showJianpuWidget(it1) }?:showValueContent(null)
                                }
                            )
                        )

                        val currentInfo=listOf(
                            PitchItemShowInfo(
                                title = "当前音名",
                                data = @Composable { showValueContent(info.closeKey,angleFlag,!angleFlag) }
                            ),
                            PitchItemShowInfo(
                                title = "当前频率",
                                data = @Composable { showHzWidget(info.pitchFrequency,angleFlag,!angleFlag) }
                            ),

                            PitchItemShowInfo(
                                title = "音\u2003\u2003准",
                                data = @Composable {  showHighOrLowText(info.pitchFrequency>0,info.closeXianHaoAngle,limit)}
                            )
                        )

                        uiState.value=GaojiTabShowInfo(
                            positiveShowList=positiveInfo,
                            currentShowList = currentInfo,
                            nearestPitch = info.closeXianHaoKey,
                            angle = info.closeXianHaoAngle,
                            currentPitchFrequency = info.pitchFrequency,
                            standFrequency = info.standFrequency,
                            nearestXianIndex = info.reallyNearXianhaoIndex,
                            isWithinLimit(info.closeXianHaoAngle),
                        )
                    }?: run {
                        // When the resolver finds no close string, the screen returns to the
                        // placeholder panels instead of keeping the last reading.
                        uiState.value=defaultState
                    }
                }
        }
    }

    companion object {
        const val spanCount=8
        /**
         * The placeholder's second list ends with 空弦频率, while a live reading ends with 音准, so the
         * last row's title changes once a pitch resolves.
         */
        val defaultState= GaojiTabShowInfo(
            listOf(
                PitchItemShowInfo(
                    title = "正确音名",
                    data =  Fragment4And7PitchComposables.instance.lambda1
                ),
                PitchItemShowInfo(
                    title = "正确频率",
                    data = Fragment4And7PitchComposables.instance.lambda2
                ),
                PitchItemShowInfo(
                    title = "简\u2003\u2003谱",
                    data =  Fragment4And7PitchComposables.instance.lambda3
                )
            ),
            listOf(
                PitchItemShowInfo(
                    title = "当前音名",
                    data =  Fragment4And7PitchComposables.instance.lambda4
                ),
                PitchItemShowInfo(
                    title = "当前频率",
                    data =  Fragment4And7PitchComposables.instance.lambda5
                ),
                PitchItemShowInfo(
                    title = "空弦频率",
                    data =  Fragment4And7PitchComposables.instance.lambda6
                )
            )
        )
    }

}
