/*
 * Turns live pitch-detection results into display state for a tuning screen. Detected pitch, the
 * session's selected key index, the session key list mapped to table positions, and the
 * controller's tolerance are combined and passed through PitchResolver. The result is published to
 * stateFlow as a GaojiTabShowInfo. When nothing resolves, the empty default state is restored.
 * createSession builds the InstrumentTuneModel that supplies the key flows and switches
 * enabledState on or off.
 */
package app.instrument2

import app.instrument.InstrumentChecker
import app.pitch.PitchListWithPosition
import app.pitch.PitchResolver
import app.pitch.PitchTable
import app.mirinia.GaojiTabShowInfo
import app.mirinia.PitchItemShowInfo
import app.mirinia.showHighOrLowText
import app.mirinia.showHzWidget
import app.mirinia.showJianpuWidget
import app.mirinia.showValueContent
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PitchPlayViewModel(
    yueqiName: String,
    tabName: String,
) : YueqiViewModel(yueqiName, tabName, false) {

    val stateFlow = MutableStateFlow(defaultState())//默认音准

    //音名列表及其对应的位置
    private val pitchFlow: Flow<PitchListWithPosition> =
        session.keysFlow.map { list ->
            PitchListWithPosition(
                list,
                list.map { PitchTable.keyToIndex(it.key) },
            )
        }

    //识别结果与音名列表合并后更新展示状态
    init {

        viewModelScope.launch {

            // combine emits only once all four flows have produced a value, then again whenever
            // any one of them changes. A null pitch state becomes frequency -1.0, so the resolver
            // still runs and can return null.
            combine(pitchState, session.keyIndex, pitchFlow, controller.floatState) { state, index, pitchList, limit ->
                val freq = state?.frequency ?: -1.0

                val pitchNumber = pitchList.positionArrayList

                val angleInfo = PitchResolver.resolve(freq, limit, index, pitchNumber, false)
                // getOrNull yields null for an out-of-range index, such as -1 or the list size.
                // The notation row then shows an empty value instead of throwing.
                Pair(angleInfo, pitchList.pitchBeanList.getOrNull(index))
            }.collectLatest { (angleInfo, pitchBean) ->
                LogUtils.i("当前识别数据:$angleInfo")
                if (angleInfo != null) {

                    // Computed once per result and reused as the highlight flags, so every
                    // "current" row shares the same in-tolerance colouring.
                    val inLimit = isWithinLimit(angleInfo.closeXianHaoAngle)

                    stateFlow.value = GaojiTabShowInfo(
                        showLeftList = listOfNotNull(
                            PitchItemShowInfo("正确音名") { showValueContent(angleInfo.closeXianHaoKey) },
                            PitchItemShowInfo("正确频率") { showHzWidget(angleInfo.closeXianhaoPinlv) },
                            if (!isSpecialYueqi) PitchItemShowInfo("正确弦号") { showValueContent(angleInfo.reallyNearXianhaoIndex.takeIf { it >= 1 }?.toString()) } else null,
                            PitchItemShowInfo("简\u2003\u2003谱") { pitchBean?.let { showJianpuWidget(it) } ?: showValueContent(null) },
                        ),
                        showRightList = listOfNotNull(
                            PitchItemShowInfo("当前音名") { showValueContent(angleInfo.closeKey, inLimit, !(inLimit)) },
                            PitchItemShowInfo("当前频率") {
                                showHzWidget(
                                    angleInfo.pitchFrequency,
                                    inLimit,
                                    !(inLimit)
                                )
                            },
                            if (!isSpecialYueqi) PitchItemShowInfo("当前弦号") { showValueContent(angleInfo.closeXianhaoIndex.takeIf { it > 0 }?.toString(), inLimit, !(inLimit)) } else null,
                            PitchItemShowInfo("音\u2003\u2003准") { showHighOrLowText(angleInfo.pitchFrequency > 0.0, angleInfo.closeXianHaoAngle, limit) }
                        ),
                        closeKey = angleInfo.closeXianHaoKey,
                        angle = angleInfo.closeXianHaoAngle,
                        pitchFrequency = angleInfo.pitchFrequency,
                        standardFrequency = angleInfo.standFrequency,
                        xianhao = angleInfo.reallyNearXianhaoIndex,
                        green = isWithinLimit(angleInfo.closeXianHaoAngle),
                    )
                    println("设置为音准")
                } else {//没有识别数据
                    println("设置为默认音准")
                    stateFlow.value = defaultState()
                }
            }
        }
    }

    fun defaultState() = buildPitchState(isSpecialYueqi)

    override fun createSession(): InstrumentTuneModel {
        // Known instruments get a "3Auto" suffix and others just "Auto". For a name N, that gives
        // "N3Auto" or "NAuto".
        val modelTag = if (InstrumentChecker.isKnownInstrument(yueqiName)) {
            "${yueqiName}3Auto"
        } else {
            "${yueqiName}Auto"
        }
        return InstrumentTuneModel(
            viewModelScope,
            yueqiName,
            tabName,
            modelTag,
            false,
            {
                // Sets enabledState from the loaded value's hzWeight and returns the value
                // unchanged through also. A weight of 0 disables the screen, while 0.5 enables it.
                it.also {
                    //频率权重大于0时启用
                    enabledState.value = it.hzWeight > 0
                }
            }
        )
    }

    companion object {

        /**
         * Placeholder rows use the same labels and order as the live lists in init, so rows stay
         * aligned when the state switches. Special instruments drop the string-number row in both
         * columns, and all numeric fields start at zero with green off.
         */
        private fun buildPitchState(isSpecialYueqi: Boolean): GaojiTabShowInfo {
            val tab0 = listOfNotNull(
                PitchItemShowInfo("正确音名") { showValueContent(null) },
                PitchItemShowInfo("正确频率") { showValueContent(null) },
                if (!isSpecialYueqi) PitchItemShowInfo("正确弦号") { showValueContent(null) } else null,
                PitchItemShowInfo("简\u2003\u2003谱") { showValueContent(null) }
            )

            val tab2 = listOfNotNull(
                PitchItemShowInfo("当前音名") { showValueContent(null) },
                PitchItemShowInfo("当前频率") { showValueContent(null) },
                if (!isSpecialYueqi) PitchItemShowInfo("当前弦号") { showValueContent(null) } else null,
                PitchItemShowInfo("音\u2003\u2003准") { showValueContent(null) }
            )

            return GaojiTabShowInfo(
                showLeftList = tab0,
                showRightList = tab2,
                closeKey = null,
                angle = 0.0,
                pitchFrequency = 0.0,
                standardFrequency = 0.0f,
                xianhao = 0,
                green = false,
            )
        }

    }
}
