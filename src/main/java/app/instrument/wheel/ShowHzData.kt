/*
 * Holds a list of HzData with a selection listener. It builds the draw items from that list once,
 * on first access. It also turns a flow of selected indexes into a flow of formatted values for
 * display. Each collection of selectedTextFlow collects selectHzIndexFlow anew and maps every
 * emitted index through the list.
 */
package app.instrument.wheel

import app.pitch.HzData
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.text.DecimalFormat

data class ShowHzData(
    val hzListData: List<HzData>,
    val fullHz: Boolean,
    val selectHzIndexFlow: Flow<Int>,
    val changeHzListener: (selectIndex: Int) -> Unit
) {
    /**
     * Each HzData yields one item with a single PointItem. Its text is labelText() when fullHz is
     * true, otherwise formatHz().
     */
    val items by lazy {
        //绘制列表数据
        hzListData.map { fbHzData ->
            DrawListItemInfo(
                fbHzData,
                listOf(DrawListItemInfo.ItemData.PointItem(if (fullHz) fbHzData.labelText() else fbHzData.formatHz(), 0)),
                fbHzData.isGreen
            )
        }
    }

    /**
     * Passing this lets the mapper read hzListData at emit time.
     */
    private val hzIndexFlow = HzSelectionFlow(selectHzIndexFlow, this)

    val selectedTextFlow: Flow<String?> get() = hzIndexFlow

    private class HzSelectionFlow(
        private val upstream: Flow<Int>,
        private val owner: ShowHzData
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(HzTextMapper(collector, owner))
        }

        private class HzTextMapper(
            private val downstream: FlowCollector<String?>,
            private val owner: ShowHzData
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // The index is clamped to 0..size, so -3 becomes 0 and any index at or past the
                // end becomes size. getOrNull turns size into null, so out-of-range selections,
                // and every selection on an empty list, emit null.
                val index = value.coerceIn(0, owner.hzListData.size)
                val text = owner.hzListData.getOrNull(index)?.let { hzData ->
                    DecimalFormat("0.##").format(hzData.hzValue)
                }
                downstream.emit(text)
            }
        }
    }
}
