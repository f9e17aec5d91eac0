/*
 * Draws the left column of a row, weighted by outInstrument.leftWeight, with an optional title
 * above a list of instruments. Each instrument becomes a DrawListItemInfo that carries the
 * instrument with a point item for its name and, when it applies, a video item. The view model's
 * defaultPitchIndex is shared state: it gives the start index, the list follows it, and every item
 * change writes the new index back into it.
 */
package me

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import android.app.Activity
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import com.obbedor.base.app.instrument.data.Instrument
import com.obbedor.base.app.instrument.data.OutInstrument
import app.instrument2.InstrumentTuneModel
import app.instrument.wheel.LooperViewTitle
import app.instrument.wheel.WheelLayout
import app.instrument.wheel.YueqiToneCatalog
import kotlinx.coroutines.CoroutineScope

object LeftColumn {
    @JvmStatic
    @Composable
    fun RowScope.draw(
        instrumentViewModel: InstrumentTuneModel,
        layoutData: WheelLayout,
        yueqiName: String,
        tabName: String,
        leftList: List<Instrument>,
        outInstrument: OutInstrument,
        leftTitle: Triple<String, *, *>?,
        coroutineScale: CoroutineScope,
        activity: Activity?
    ) {
        // Reads the current index directly; the same defaultPitchIndex is also passed as indexFlow
        // below.
        val selectIndex = instrumentViewModel.defaultPitchIndex.value

        Column(
            modifier = Modifier.weight(outInstrument.leftWeight.toFloat()).fillMaxHeight()
        ) {
            // The title is drawn only when leftTitle is non-null, and only its first element is
            // used.
            leftTitle?.let { LooperViewTitle(it.first) }
            // Items are rebuilt only when leftList changes; a new yueqiName with the same list
            // keeps the cached items and their video entries.
            val items = remember(leftList) {
                // The index is unused, and a null instrument name becomes empty text in both the
                // point item and the video item.
                leftList.mapIndexed { _, instrument ->
                    val itemList = mutableListOf<DrawListItemInfo.ItemData>(
                        DrawListItemInfo.ItemData.PointItem(instrument.name ?: "")
                    )
                    // A video item is added when the instrument reports one or the catalog lists
                    // this name under yueqiName, so each entry has one or two parts.
                    if (instrument.showVideoIcon() || YueqiToneCatalog.containsTone(yueqiName, instrument.name ?: "")) {
                        itemList.add(
                            DrawListItemInfo.ItemData.VideoItem(
                                yueqiName,
                                instrument.name ?: ""
                            )
                        )
                    }
                    DrawListItemInfo(instrument, itemList)
                }
            }
            // The key joins yueqiName and tabName, for example pipa and std give pipa-std.
            ColumnListCanvasLayout(
                layoutData = layoutData,
                parentKey = yueqiName + "-" + tabName,
                indexFlow = instrumentViewModel.defaultPitchIndex,
                listData = items,
                initialIndex = selectIndex,
                onItemChange = { index, item -> onItemSelect(instrumentViewModel, index, item) },
                content = RightColumnSingletons.lambda1
            )
        }
    }

    /**
     * Writing defaultPitchIndex is the whole selection effect; the item is ignored.
     */
    private fun onItemSelect(instrumentViewModel: InstrumentTuneModel, index: Int, item: DrawListItemInfo<*>) {
        instrumentViewModel.defaultPitchIndex.value = index
    }
}
