/*
 * Builds the center pitch column when the pitch list is non-empty and the instrument gives the
 * center a positive weight. Each PitchesBean becomes a DrawListItemInfo, and the list goes to
 * ColumnListCanvasLayout. The selected index lives in instrumentViewModel.pitchIndex: it sets
 * where the wheel starts and is written back whenever the wheel's offset moves onto another item.
 */
package me

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import com.obbedor.base.app.instrument.data.OutInstrument
import com.obbedor.base.app.instrument.data.PitchesBean
import app.instrument2.InstrumentTuneModel
import kotlinx.coroutines.CoroutineScope
import app.instrument.wheel.LooperViewTitle
import app.instrument.wheel.WheelLayout
import app.instrument.wheel.YueqiToneCatalog

/**
 * ✅ 加载中间列表
 */
@Composable
fun RowScope.CenterColumn(
    instrumentViewModel: InstrumentTuneModel,
    layoutData: WheelLayout,
    centerList: State<List<PitchesBean>>,
    outInstrument: OutInstrument,
    wordInstrument: Triple<Any, String, Any>?,
    yueqiName: String,
    coroutineScale: CoroutineScope,
    activity: Activity,
) {
    val defaultIdxFlow = instrumentViewModel.defaultPitchIndex.collectAsState(null)
    val curIndex = instrumentViewModel.pitchIndex.value
    // Nothing is drawn for an empty list or a zero or negative weight; Modifier.weight below
    // requires a value greater than zero.
    if (centerList.value.isEmpty() || outInstrument.centerWeight <= 0) {
        return
    }
    Column(
        modifier = Modifier.weight(outInstrument.centerWeight.toFloat()).fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Item data is rebuilt only when the pitch list changes. Each entry gets a text point for
        // its name, which is empty when the name is null. It also gets a video item when the pitch
        // asks for one or the tone catalog lists that tone for this instrument name.
        val listData = remember(centerList.value) {
            centerList.value.map { it ->
                val list = mutableListOf<DrawListItemInfo.ItemData>()
                list.add(DrawListItemInfo.ItemData.PointItem(text = it.name ?: ""))
                if (it.showVideoIcon() || YueqiToneCatalog.containsTone(yueqiName, it.name ?: "")) {
                    list.add(DrawListItemInfo.ItemData.VideoItem(yueqiName, it.name ?: ""))
                }
                DrawListItemInfo(
                    it,
                    list,
                    isRed = it.isRed, isGreen = it.isGreen
                )
            }
        }
        wordInstrument?.let {
            LooperViewTitle(it.second)
        }

        ColumnListCanvasLayout(
            layoutData = layoutData,
            parentKey = "${defaultIdxFlow.value}-${centerList.value.hashCode()}",
            indexFlow = instrumentViewModel.pitchIndex,
            listData = listData,
            initialIndex = curIndex,
            onItemChange = { index, item ->
                instrumentViewModel.pitchIndex.value = index
            },
        ) { item, index, isSelect ->

        }
    }
}
