/*
 * Shows two numbers with a small switch between them, and the switch's knob sits toward the
 * selected number. The view takes its state from MiriNiaData.flowFor, with dataFor as the value
 * until the flow first emits. A tap stores the opposite of the current selection, and the knob
 * moves only when that stored value comes back through the flow.
 */
package app.mirinia

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableResources
import app.ui.collectFlowAsState
import kotlinx.coroutines.launch

@Composable
fun MiriNiaView(yueqiName: String) {
    val scope = rememberCoroutineScope()
    val data = collectFlowAsState(MiriNiaData.flowFor(yueqiName), MiriNiaData.dataFor(yueqiName))
    val textStyle = TextStyle(
        color = Color(0xFFA05F4B), fontSize = 14.sp
    )
    // The top padding comes before width, so the 20 dp gap lies outside the 320 dp. The 38 dp side
    // padding comes after width, so it sits inside it and leaves 244 dp for the content.
    Row(
        modifier = Modifier
            .padding(top = 20.dp)
            .width(320.dp)
            .padding(horizontal = 38.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // Tapping toggles the stored selection between left and right.
        Row(
            modifier = Modifier
                .clickable(interactionSource = null, indication = null) {
                    // The write runs in the composition's coroutine scope, so the tap handler
                    // itself never suspends.
                    scope.launch { MiriNiaData.saveSelectRight(yueqiName, !data.value.isSelectRight) }
                },
        ) {
            Text(
                text = data.value.left.toString(),
                style = textStyle,
            )
            Box(
                modifier = Modifier
                    .padding(start = 3.dp)
                    .width(40.dp), contentAlignment = Alignment.Center
            ) {
                // This draws a 32 by 2 dp track centred in the 40 dp box. The knob is drawn after
                // it, so the knob appears on top.
                Image(
                    painter = painterResource(DrawableResources.kaiguan_background),
                    contentDescription = "",
                    modifier = Modifier
                        .width(32.dp)
                        .height(2.dp),
                    alignment = Alignment.Center
                )
                // The 18 dp knob aligns to the box's end when isSelectRight is true and to its
                // start otherwise.
                Image(
                    painter = painterResource(DrawableResources.adjust_button),
                    contentDescription = "",
                    modifier = Modifier
                        .size(18.dp)
                        .align(if (data.value.isSelectRight) Alignment.CenterEnd else Alignment.CenterStart),
                    contentScale = ContentScale.Crop
                )

            }
            Text(
                text = data.value.right.toString(),
                style = textStyle,
            )

        }
    }
}
