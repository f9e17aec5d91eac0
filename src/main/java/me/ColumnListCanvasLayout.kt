/*
 * Shows a list as a scrollable arc drawn on a canvas and reports which item sits under the wheel's
 * current offset. A keyed group owns the wheel state, so a new key restarts the wheel at
 * initialIndex. A launched effect turns offset changes into indices and calls onItemChange with
 * the matching item.
 */
package me

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.instrument.wheel.WheelLayout
import app.instrument.wheel.WheelState
import app.instrument.wheel.rememberWheelState
import app.instrument.wheel.ScrollableArcCanvasLayout

/**
 * ✅ 绘制通用布局（在画布上绘制每一项）
 * 仪器布局
 */
@Composable
fun ColumnListCanvasLayout(
    layoutData: WheelLayout,
    parentKey: String,
    indexFlow: Flow<Int>,//外部滚轮选中下标状态流
    listData: List<DrawListItemInfo<*>>,
    initialIndex: Int,

    onItemChange: (index: Int, DrawListItemInfo<*>) -> Unit,// 拖动切换回调

    content: @Composable (DrawListItemInfo<*>, index: Int, isSelected: Boolean) -> Unit
) {
    if (listData.isEmpty()) return
    val groupKey = "$parentKey-$currentCompositeKeyHash"
    // Everything remembered inside this group, including the wheel state, is discarded and
    // recreated when groupKey changes.
    key(groupKey) {
        val wheelState = rememberWheelState(
            initialIndex = initialIndex,
            listData.size
        )
        LaunchedEffect(wheelState.offsetFlow) {
            // The offset is truncated, so 2.7 maps to index 2, and snapshotFlow emits only when
            // that integer changes. Indices outside the list, such as -1 from an offset of -1.2,
            // are skipped without a callback.
            snapshotFlow { wheelState.offsetFlow.value.toInt() }
                .collectLatest { curIndex ->
                    listData.getOrNull(curIndex)?.also {
                        onItemChange(curIndex, it)
                    }
                }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // 每项绘制在当前画布上
            ScrollableArcCanvasLayout(
                layoutData,
                wheelState,
                listData
            )
            // 调试信息
            DebugText(groupKey, indexFlow, wheelState)
        }
    }
}

@Composable
private fun BoxScope.DebugText(
    parentKey: String,
    indexFlow: Flow<Int>,//外部滚轮选中下标状态流
    wheelState: WheelState
) {
}
