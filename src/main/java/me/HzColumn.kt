/*
 * Draws a full-height column, weighted by the selected instrument, with a title above a list of hz
 * values. The title follows selectedTextFlow, and the list starts at the current selectHzIndexFlow
 * value while also following that flow. A tap on a list item goes through onItemClick to
 * changeHzListener, so the caller handles the index that the flow later reports.
 */
package me

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.ui.collectFlowAsState
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import com.obbedor.base.app.instrument.data.OutInstrument
import app.instrument.wheel.LooperViewTitle
import app.instrument.wheel.ShowHzData
import app.instrument.wheel.WheelLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object HzColumn {
    @JvmStatic
    @Composable
    fun RowScope.draw(
        layoutInfo: WheelLayout,
        showHzData: ShowHzData,
        selectedInstrument: OutInstrument?
    ) {
        // A positive hz weight wins, otherwise the fixed one; without an instrument the weight is 1.
        val weight = selectedInstrument?.hzWeight?.takeIf { it > 0 }?.toFloat() ?: selectedInstrument?.fixHzWeight ?: 1f
        // The list size, as text, becomes parentKey, so two hz lists of the same length get the
        // same key.
        val listCount = showHzData.hzListData.size
        // Reads the current selection synchronously.
        val selectedIndex = runBlocking { showHzData.selectHzIndexFlow.first() }

        Column(
            modifier = Modifier.weight(weight).fillMaxHeight(),
        ) {
            drawTitle(showHzData)
            // Each item is drawn by the shared empty content lambda, so the list itself does the
            // drawing from items.
            ColumnListCanvasLayout(
                layoutData = layoutInfo,
                parentKey = listCount.toString(),
                indexFlow = showHzData.selectHzIndexFlow,
                listData = showHzData.items,
                initialIndex = selectedIndex,
                onItemChange = { index, item -> onItemClick(showHzData, index, item) },
                content = RightColumnSingletons.lambda1
            )
        }
    }

    /**
     * Only the index reaches changeHzListener; the item is ignored.
     */
    private fun onItemClick(showHzData: ShowHzData, index: Int, item: DrawListItemInfo<*>) {
        showHzData.changeHzListener.invoke(index)
    }

    @Composable
    private fun drawTitle(showHzData: ShowHzData) {
        // The value is an empty string until the flow emits, and a null value shows as empty text
        // in the title.
        val selectedText by showHzData.selectedTextFlow.collectFlowAsState("")
        // fullHz picks the longer wording; for example, a selected text of 440 gives 以a1=440赫兹校音
        // when fullHz is false.
        LooperViewTitle(
            text = if (showHzData.fullHz) {
                "以小字一组a1=${selectedText ?: ""}赫兹为标准校音"
            } else {
                "以a1=${selectedText ?: ""}赫兹校音"
            }
        )
    }
}
