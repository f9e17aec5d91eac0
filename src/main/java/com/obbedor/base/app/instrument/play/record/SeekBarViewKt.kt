/*
 * Draws a white panel with three labelled radio options taken from SeekBarView's max, center and
 * min probability, and stacks a SeekBar in the same Box. Each option's position in that list (0, 1
 * or 2) is the value kept in the given preference. An option shows as selected when its position
 * equals selectProbabilityValue. Tapping the row or its radio reaches showSensitivityTip in a
 * coroutine. That function compares the tapped index with the stored one, may show a toast, saves
 * the index and posts a TipEvent.
 */
package com.obbedor.base.app.instrument.play.record

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.settings.IntKeyPreference

import event.TipEvent

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import widget.SeekBar

import app.instrument.MmkvStore

import toast.ToastUtil

@Composable
fun ComposeSeekBarView(
    storeKeyProbability: IntKeyPreference,
    selectProbabilityValue: State<Int>
) {
    // Box draws its children in order, so the SeekBar below is layered over the option row rather
    // than placed beside it.
    Box(
        modifier = Modifier.background(Color.White)) {

        Row(
            modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 20.dp).height(40.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The list order fixes the stored values: the max option is 0, the center option is 1
            // and the min option is 2.
            listOf(
                SeekBarView.getMaxProbability(),
                SeekBarView.getCenterProbability(),
                SeekBarView.getMinProbability()
            ).forEachIndexed { index, item ->
                val scope = rememberCoroutineScope()
                // A tap on the label row and a tap on the radio both end in showSensitivityTip
                // with the same index.
                Row(
                    modifier = Modifier.clickable {
                        onValueClick(scope, storeKeyProbability, index)
                    },
                    verticalAlignment = Alignment.CenterVertically) {
                    // 选择按钮
                    RadioButton(
                        selected = index == selectProbabilityValue.value,
                        onClick = { onProbabilityClick(scope, storeKeyProbability, index) },
                        enabled = true,
                        colors = RadioButtonColors(
                            selectedColor = Color.Transparent,
                            unselectedColor = Color.Transparent,
                            disabledSelectedColor = Color.Transparent,
                            disabledUnselectedColor = Color.Transparent
                        ),
                        interactionSource = null)
                    // SeekBar文本信息
                    Text(
                        item.title ?: "",
                        modifier = Modifier.offset(x = (-8).dp),
                        color = Color(0xFF272727),
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp
                    )
                }
            }
        }
        // SeekBar按钮
        SeekBar()
    }
}

private fun onValueClick(scope: CoroutineScope, storeKeyProbability: IntKeyPreference, index: Int) {
    showSensitivityTip(scope, storeKeyProbability, index)
}

/**
 * This adds one more coroutine launch around showTip, which then launches again in the same scope.
 */
private fun onProbabilityClick(scope: CoroutineScope, storeKeyProbability: IntKeyPreference, index: Int) {
    scope.launch { showTip(scope, storeKeyProbability, index) }
}

fun showTip(scope: CoroutineScope, storeKeyProbability: IntKeyPreference, index: Int) {
    showSensitivityTip(scope, storeKeyProbability, index)
}

private fun showSensitivityTip(scope: CoroutineScope, storeKeyProbability: IntKeyPreference, index: Int) {
    scope.launch {
        // This reads only the current stored value, once, before it is overwritten below.
        val lastValue = storeKeyProbability.flow.first()
        // The toast counter changes only when the choice actually changes; tapping the already
        // stored option skips this block.
        if (index != lastValue) {
            // The counter starts at 0, so the first change shows the tip. After that the counter
            // runs 1, 2, 3, and at 3 the tip shows again and the counter resets to 1. So the tip
            // appears on every third change after the first.
            val toastTipShowTimes =
                MmkvStore.defaultStore()
                    .getInt("Lingmindu_Tip_Toast_Show_Times", 0);
            // Show tip
            if (toastTipShowTimes % 3 == 0) {
                ToastUtil.showTextDuration(
                    "声音越小则灵敏度应调得越高，但这也会造成收录过多背景音",
                    true
                )
                // 更新数据
                MmkvStore.defaultStore().putInt("Lingmindu_Tip_Toast_Show_Times", 1);
            } else {
                // 更新数据
                MmkvStore.defaultStore()
                    .putInt("Lingmindu_Tip_Toast_Show_Times", toastTipShowTimes + 1);
            }
        }
        // The index is saved and the event posted even when it equals the stored value.
        storeKeyProbability.save(index)
        EventBus.getDefault().post(TipEvent())
    }
}
