/*
 * Builds the right-hand column of pitch items and draws it only when rightList is non-empty and
 * outInstrument.rightWeight is positive. Each PitchesBean becomes a list of text segments, chosen
 * by the instrument check on yueqiName and by tabName. Adjacent segments with the same count are
 * merged, and the result is converted into DrawListItemInfo entries. Those entries go to
 * ColumnListCanvasLayout, which follows and updates the view model's keyIndex, so the selected
 * item and the view model stay in step.
 */
package me

import app.instrument.InstrumentChecker
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import com.obbedor.base.app.instrument.data.OutInstrument
import com.obbedor.base.app.instrument.data.PitchesBean
import com.obbedor.base.app.instrument.data.ShowSimpleInfo
import app.instrument2.InstrumentTuneModel
import app.instrument.wheel.LooperViewTitle
import app.instrument.wheel.WheelLayout
import kotlin.Triple

@Composable
fun RowScope.RightColumn(instrumentViewModel: InstrumentTuneModel, layoutData: WheelLayout,
                rightList: State<List<PitchesBean>>,
                outInstrument: OutInstrument,
                keyInfo: Triple<String, String, String>?,
                yueqiName:String,
                tabName:String
) {
    // Compose requires a positive weight, so a rightWeight of zero or less, or an empty list,
    // draws nothing at all.
    if (rightList.value.isNotEmpty() && outInstrument.rightWeight > 0)
        Column(modifier = Modifier.weight(outInstrument.rightWeight.toFloat()).fillMaxHeight()) {
            if (keyInfo != null) {
                // Only the third element of keyInfo is shown as the title.
                LooperViewTitle(keyInfo.third)
            }
            // Build the display items for each pitch, merging adjacent segments with the same count
            val viewDataList = remember(rightList.value) {
                rightList.value.map {
                // For a pipa instrument on tab "auto3", the segment text is built from laxian, key
                // and the append name. Guzheng and wind instruments on "auto2" use nameAndKey.
                // Every other case stacks nameAndKey, then showSimple2, then a non-empty
                // showAppendName.
                val itemDataList = if (InstrumentChecker.isPipa(yueqiName) && tabName == "auto3") {

                    val laxian = it.showLaXianZonglanSimgle()
                    val key = it.key
                    val n = "拉奏" + laxian + ",音名" + key+(it.showAppendName?:"")
                    ShowSimpleInfo.getShowSimpleList2(n)
                } else if(InstrumentChecker.isGuzheng(yueqiName)&& tabName == "auto2"){
                        ShowSimpleInfo.getShowSimpleList2(it.nameAndKey)
                } else if(InstrumentChecker.isWindInstrument(yueqiName)&& tabName == "auto2"){
                    ShowSimpleInfo.getShowSimpleList2(it.nameAndKey)
                }else {
                    val list = mutableListOf<ShowSimpleInfo>()
                    list.add(ShowSimpleInfo(it.nameAndKey))
                    list.addAll(it.showSimple2)
                    if (it.showAppendName.isNotEmpty()){
                        list.add(ShowSimpleInfo(it.showAppendName))
                    }
                    list
                }
                val itemData = ShowItemData(it, itemDataList)
                // Every branch goes through the merge, so adjacent same-count segments become one
                // before they are drawn.
                itemData.copy(showDataList = ShowItemData.mergeAdjacentItems(itemData.showDataList))
            }.map {


                // Each merged segment becomes a PointItem whose pointCount is the segment's count.
                // The green and red flags come from the original PitchesBean.
                val s = DrawListItemInfo(
                    it, it.showDataList.map {
                        DrawListItemInfo.ItemData.PointItem(
                            text = it.text, pointCount = it.count
                        )
                    }, it.oriData.isGreen, it.oriData.isRed
                )
                s
            }
            }
            // This key string changes when either the collected pitches value or the list hash
            // changes. Before the flow emits, the first part reads "null".
            val hashCode =
                "${instrumentViewModel.pitchesFlow.collectAsState(null).value}-${rightList.value.hashCode()}"
            val keyIndex = instrumentViewModel.keyIndex
            // The current index is read once per composition as the starting selection, while
            // keyIndex itself is passed so later changes are followed.
            val defaultIndex = instrumentViewModel.keyIndex.value
            ColumnListCanvasLayout(layoutData, hashCode,
                indexFlow = keyIndex,
                viewDataList, defaultIndex, onItemChange = { i, item ->
                    instrumentViewModel.keyIndex.value = i

                }, content = RightColumnSingletons.lambda1)
        }
}
