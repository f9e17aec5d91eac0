/*
 * Draws a green band holding up to three tuning wheels (left, center, right) built from an
 * InstrumentTuneModel, plus an optional Hz column when extra data is given. The wheels read the
 * model's pitches and two flows collected as Compose state, and each column is shown only when its
 * list has enough entries and its weight is positive. All columns share one WheelLayout, the title
 * triple, the coroutine scope and the activity. LooperViewTitle draws a 40 dp title row with a
 * divider.
 */
package app.instrument.wheel

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import app.instrument.InstrumentChecker
import app.instrument2.InstrumentTuneModel
import app.mirinia.WheelDivider
import app.ui.collectFlowAsState
import java.text.DecimalFormat
import me.CenterColumn
import me.HzColumn
import me.LeftColumn
import me.RightColumn

private val decimalFormat = DecimalFormat("#.##")

@Composable
fun LooperView(
    yueqiName: String,
    tabName: String,
    instrument: InstrumentTuneModel?,
    extra: ShowHzData?,
) {
    val density = LocalDensity.current.density

    // Remembered without keys, so a later change of tabName or density keeps the first layout. The
    // wheel size is 200 dp for "auto3", 225 dp for "auto2" and 240 dp for any other tab.
    val layout = remember {
        WheelLayout(
            (if (tabName == "auto3") 200 else if (tabName == "auto2") 225 else 240).dp,
            37f,
            density,
        )
    }

    // Also remembered once, so a later change of yueqiName does not refresh it.
    val hasUnused = remember {
        !InstrumentChecker.isWindInstrument(yueqiName)
    }

    // The title row adds 40.dp above the wheels
    val outerWidth = if (hasUnused) layout.width + 40.dp else layout.width

    // Returns before LocalActivity is read, so nothing is drawn when there is neither a model nor
    // Hz data.
    if (instrument?.instrument == null && extra == null) return

    val outInstrument = instrument?.instrument

    // The cast requires the composable to be hosted in an Activity.
    val activity = LocalActivity.current as Activity
    val coroutineScope = rememberCoroutineScope()

    Column(modifier = Modifier.fillMaxWidth().background(Color.Green)) {
        Row(
            modifier = Modifier
                .height(outerWidth)
        ) {
            if (outInstrument != null && instrument != null && instrument.pitches.isNotEmpty()) {
                val pitches = instrument.pitches
                // Both flows start as empty lists, so the center and right wheels stay hidden
                // until the first emission.
                val onSelectedState = instrument.pitchesFlow.collectFlowAsState(emptyList())
                val keyListState = instrument.keyListFlow.collectFlowAsState(emptyList())

                val hasLeft =
                    (pitches.size > 1 && outInstrument.leftWeight > 0)
                // && binds tighter than ||. With three pitches and a positive leftWeight, one
                // selected entry is enough for the center wheel. Without a left wheel, at least
                // two are needed. In both cases centerWeight must be positive.
                val hasCenter =
                    (onSelectedState.value.size > 1 || hasLeft && onSelectedState.value.isNotEmpty()) &&
                        outInstrument.centerWeight > 0
                val hasRight = keyListState.value.isNotEmpty() && outInstrument.rightWeight > 0

                // Titles of the left, center and right wheels; null when no titles are shown
                val tips: Triple<String, String, String>? = if (!hasUnused) {
                    null
                } else if (!hasLeft && !hasCenter && hasRight) {
                    Triple("乐器", "调", "选择琴弦")
                } else if (InstrumentChecker.isYangqin(yueqiName)) {
                    Triple("调", "列", "弦")
                } else if (InstrumentChecker.isGuzheng(yueqiName) && tabName == "auto2") {
                    Triple("乐器", "调", "选择4或7")
                } else if (!InstrumentChecker.isWindInstrument(yueqiName) && !hasRight) {
                    Triple("调", "弦", "")
                } else {
                    Triple("乐器", "调", "弦")
                }
                // The columns are emitted in Row order, so left, center and right appear in that
                // order from the start of the row.
                if (hasLeft) {
                    with(LeftColumn) { draw(
                        instrument,
                        layout,
                        yueqiName,
                        tabName,
                        pitches,
                        outInstrument,
                        tips,
                        coroutineScope,
                        activity
                    ) }
                }

                if (hasCenter) {
                    CenterColumn(
                        instrument,
                        layout,
                        onSelectedState,
                        outInstrument,
                        tips,
                        yueqiName,
                        coroutineScope,
                        activity
                    )
                }
                if (hasRight) {
                    RightColumn(
                        instrument,
                        layout,
                        keyListState,
                        outInstrument,
                        tips,
                        yueqiName,
                        tabName
                    )
                }
            }
            // Drawn even when the model is null; HzColumn then receives a null instrument.
            if (extra != null) {
                with(HzColumn) { draw(
                    layout,
                    extra,
                    outInstrument
                ) }
            }
        }
    }
}

@Composable
fun LooperViewTitle(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color.Green),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The text shrinks from 16 sp down to 10 sp to fit the row.
        BasicText(
            text,
            style = TextStyle(color = Color.Black, fontWeight = FontWeight.Bold),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(10.sp, 16.sp)
        )
        // Placed in the same Box as the text, so the divider is layered inside the 40 dp row.
        WheelDivider()
    }
}
