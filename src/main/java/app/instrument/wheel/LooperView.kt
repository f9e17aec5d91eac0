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
import decorations.TitleDecoration
import flows.collectAsUiState
import instruments.InstrumentKinds
import java.text.DecimalFormat
import locals.LocalActivity
import texts.MixBodySmallText
import viewmodel.InstrumentPlayModel
import wheels.LooperCenterWheel
import wheels.LooperExtraWheel
import wheels.LooperLeftWheel
import wheels.LooperRightWheel

private val decimalFormat = DecimalFormat("#.##")

@Composable
fun LooperView(
    yueqiName: String,
    tabName: String,
    instrument: InstrumentPlayModel?,
    extra: LooperExtra?,
) {
    val density = LocalDensity.current.density

    // Keyed on nothing, so the layout is built once with the first tabName and density; a later
    // tab change or density change does not rebuild it.
    val layout = remember {
        WheelLayout(
            wheelStartAngle = (if (tabName == "auto3") 200 else if (tabName == "auto2") 225 else 240).dp,
            rightStartAngle = 37.dp,
            density = density,
        )
    }

    // Computed once from the first yueqiName; a different instrument name later keeps the old
    // value.
    val hasUnused = remember {
        !InstrumentKinds.hasNoWheelTitles(yueqiName)
    }

    // The title row adds 40.dp above the wheels
    val outerWidth = if (hasUnused) layout.getWidth() + 40.dp else layout.getWidth()

    // Returns before any state is collected when there is neither a playable instrument nor an
    // extra wheel, so nothing is drawn in that case.
    if (instrument?.instrument == null && extra == null) return

    val outInstrument = instrument?.instrument

    val activity = LocalActivity.current as Activity
    val coroutineScope = rememberCoroutineScope()

    Column(modifier = Modifier.fillMaxWidth().background(Color.Green)) {
        // The wheel row's height is taken from the layout width, plus the 40.dp title row when
        // titles are shown.
        Row(
            modifier = Modifier
                .height(outerWidth)
        ) {
            if (outInstrument != null && instrument != null && instrument.pitches.isNotEmpty()) {
                val pitches = instrument.pitches
                val onSelectedState = instrument.pitchesFlow.collectAsUiState(emptyList())
                val keyListState = instrument.keyListFlow.collectAsUiState(emptyList())

                val hasLeft =
                    (pitches.size > 1 && outInstrument.leftWeight > 0)
                // The center wheel needs at least two selected pitches, or one selected pitch when
                // the left wheel is shown beside it; a zero centerWeight always hides it.
                val hasCenter =
                    (onSelectedState.value.size > 1 || hasLeft && onSelectedState.value.isNotEmpty()) &&
                        outInstrument.centerWeight > 0
                // Before keyListFlow emits, the initial empty list keeps the right wheel hidden.
                val hasRight = keyListState.value.isNotEmpty() && outInstrument.rightWeight > 0

                // Titles of the left, center and right wheels; null when no titles are shown
                val tips: Triple<String, String, String>? = if (!hasUnused) {
                    // When the instrument kind has no wheel titles, every wheel receives null and
                    // draws no title.
                    null
                } else if (!hasLeft && !hasCenter && hasRight) {
                    Triple("乐器", "调", "选择琴弦")
                } else if (InstrumentKinds.isColumnKind(yueqiName)) {
                    Triple("调", "列", "弦")
                } else if (InstrumentKinds.isFourOrSevenKind(yueqiName) && tabName == "auto2") {
                    Triple("乐器", "调", "选择4或7")
                } else if (InstrumentKinds.isStringKind(yueqiName) && !hasRight) {
                    // A string kind without a right wheel gets an empty right title.
                    Triple("调", "弦", "")
                } else {
                    Triple("乐器", "调", "弦")
                }
                if (hasLeft) {
                    LooperLeftWheel(
                        instrument,
                        layout,
                        yueqiName,
                        tabName,
                        pitches,
                        outInstrument,
                        tips,
                        coroutineScope,
                        activity
                    )
                }

                if (hasCenter) {
                    LooperCenterWheel(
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
                    LooperRightWheel(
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
            // The extra wheel is drawn even when the instrument is null, so it can be the only
            // wheel in the row.
            if (extra != null) {
                LooperExtraWheel(
                    layout,
                    extra,
                    outInstrument
                )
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
        // The range 10f..16f is passed as the text's size bounds.
        MixBodySmallText(
            text,
            TextStyle(color = Color.Black, fontWeight = FontWeight.Bold),
            10f..16f
        )
        TitleDecoration()
    }
}
