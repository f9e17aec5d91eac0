/*
 * Composes a tuner panel: an animated pointer rotates over a dial, and the dial's background and
 * scale artwork depend on whether the instrument is a wind instrument. Below it come an optional
 * name, a divider and two columns of labelled readouts that the caller supplies. The smaller
 * composables build those readouts: pitch offset as a high, low or normal label, frequency in Hz,
 * and numbered-notation text. Each falls back to showValueContent, which shows the unknown label
 * when there is no value.
 */
package app.mirinia

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obbedor.base.app.instrument.data.PitchesBean
import com.obbedor.base.app.instrument.data.ShowSimpleInfo
import app.instrument.InstrumentChecker
import app.instrument.wheel.drawJianpuText
import app.ui.drawableBackground
import app.resources.DrawableResources as res
import java.util.Locale

/**
 * Shared text colours: mutedColor marks a normal reading, accentColor marks an out-of-range or
 * unknown one, and unsetColor leaves Text to take its colour from the style.
 */
private val mutedColor = Color(0xFF518E56)
private val accentColor = Color(0xFFC7504A)
private val unsetColor = Color.Unspecified

@Composable
fun showTurnerWidget(yueqiName: String, gaojiTabShowInfo: GaojiTabShowInfo, showName: Boolean) {
    // The pointer angle moves linearly to each new gaojiTabShowInfo.angle over 150 ms, so a new
    // angle retargets the running animation instead of jumping.
    val angle = animateFloatAsState(
        gaojiTabShowInfo.angle.toFloat(),
        animationSpec = tween(150, easing = LinearEasing),
        finishedListener = {

        }).value
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The three images stack in draw order, so the scale dial is painted over the pointer
            // and the pointer over the background; for wind instruments takeIf yields null, so the
            // elvis picks the alternative background and scale.
            Box(Modifier.width(320.dp).height(150.dp), contentAlignment = Alignment.Center) {
                //表面的背景
                Image(
                    painterResource(res.instrument_auto_mode_background.takeIf {
                        !InstrumentChecker.isWindInstrument(
                            yueqiName
                        )
                    } ?: res.instrument_auto_mode_background2),
                    "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds
                )
                //指针，绕靠近底部的圆心旋转
                Image(
                    painterResource(res.zhizhen), "",
                    modifier = Modifier.width(9.5.dp).height(150.dp).graphicsLayer(
                        rotationZ = angle,
                        transformOrigin = TransformOrigin(0.5f, 0.87666667f)
                    ),
                    contentScale = ContentScale.FillBounds
                )
                //刻度盘
                Image(
                    painterResource(res.kedu.takeIf { !InstrumentChecker.isWindInstrument(yueqiName) }
                        ?: res.kedu2), "", modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
            // The instrument name sits between the dial and the divider only when showName is
            // true.
            if (showName) {
                MiriNiaView(yueqiName)
            }
            Box(
                Modifier.padding(top = 6.dp).width(245.dp).height(4.dp)
                    .drawableBackground(LocalContext.current, res.line)
            )
            Row(Modifier.fillMaxWidth()) {
                // Index 0 is the left list and index 1 the right; each takes half the row width
                // through weight(1f).
                listOf(
                    gaojiTabShowInfo.showLeftList,
                    gaojiTabShowInfo.showRightList
                ).forEachIndexed { index, list ->
                    Column(
                        Modifier.weight(1f),
                        horizontalAlignment = if (index == 0) Alignment.Start else Alignment.End
                    ) {
                        // The outer column puts each block at the panel's outer edge; this block
                        // is at least 122dp wide and aligns its content toward the centre, End on
                        // the left and Start on the right.
                        Column(
                            Modifier.widthIn(min = 122.dp),
                            horizontalAlignment = if (index == 0) Alignment.End else Alignment.Start
                        ) {
                            // Rows within one list are right-aligned to each other, whatever their
                            // widths.
                            Column(horizontalAlignment = Alignment.End) {
                                list.forEach { show ->
                                    Row(
                                        Modifier.height(30.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            show.title,
                                            color = Color(0xFFA05F4B),
                                            fontSize = 10.sp,
                                            modifier = Modifier.padding(end = 8.dp)
                                        )
                                        // content is a composable from the caller, placed after
                                        // the title inside the 30dp row.
                                        show.content()
                                    }
                                }
                            }
                        }
                    }

                }

            }
        }
    }

}


@Composable
fun showHighOrLowText(isValid: Boolean, rightValue: Double, cisu: Int) {
    // An invalid reading gives a null label, which showValueContent turns into the unknown label;
    // otherwise the bounds are inclusive, so with cisu = 5 a rightValue of 5.0 or -5.0 is normal,
    // 5.1 is high and -5.1 is low.
    val (highOrLowText, isNormal) = if (isValid) {
        val offsetBoolean = rightValue > cisu
        val badBoolean = rightValue < -cisu
        if (offsetBoolean) {
            "偏高" to false
        } else if (badBoolean) {
            "偏低" to false
        } else {
            "正常" to true
        }
    } else null to false
    // Passing !isNormal as isGaojiMode colours the high and low labels with accentColor and the
    // normal label with mutedColor.
    showValueContent(highOrLowText, isNormal, !isNormal)
}

@Composable
fun showHzWidget(rightValue: Double, isNormal: Boolean = false, isGaojiMode: Boolean = false) {
    // A zero or negative frequency is shown as unknown in accentColor.
    if (rightValue <= 0) {
        showValueContent("未知", false, true)
        return
    }
    // Locale.US keeps a dot as the separator so the split works under any locale; 440.256 formats
    // to 440.26 and splits into 440 and 26.
    val splits = String.format(Locale.US, "%.2f", rightValue).split(".")
    val first = splits.firstOrNull() ?: "0"
    val last = splits.getOrNull(1) ?: "00"
    // Renders 440. at 18sp, 26 at 8sp, then Hz back at 18sp; isNormal takes precedence over
    // isGaojiMode for the colour.
    Text(
        buildAnnotatedString {
            withStyle(SpanStyle()) {
                append("$first.")
            }
            //小数部分用小号字
            withStyle(SpanStyle(fontSize = 8.sp)) {
                append(last)
            }
            append("Hz")
        },
        color = if (isNormal) mutedColor else if (isGaojiMode) accentColor else unsetColor,
        fontSize = 18.sp
    )
}

@Composable
fun showJianpuWidget(pitchesBean: PitchesBean) {
    // Square brackets are stripped from each note's text, with a copy made only when something was
    // removed; notes left empty are then dropped.
    pitchesBean.showSimple2.map {
        //去掉简谱文本中的方括号
        val text = it.text.replace(Regex("[\\[\\]]"), "")
        if (it.text.length != text.length) it.copy(text = text) else it
    }.filter {
        it.text.isNotEmpty()
    }.let {
        // When no note remains, the unknown label is shown.
        if (it.isEmpty()) {
            showValueContent(null, false, false)
        } else {
            // Gives everything composed inside an 18sp text style with unspecified colour.
            CompositionLocalProvider(
                LocalTextStyle provides TextStyle(color = unsetColor, fontSize = 18.sp)
            ) {
                // MinSizeMeasurePolicy measures only this Box and makes the layout at least 40dp
                // tall, with the notes centred vertically.
                Layout(
                    content = {
                        Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.CenterStart) {
                            Row(
                                Modifier.fillMaxHeight(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                for (info: ShowSimpleInfo in it) {
                                    drawJianpuText(
                                        info.text,
                                        info.count,
                                    )
                                }
                            }
                        }
                    },
                    modifier = Modifier.fillMaxHeight(),
                    measurePolicy = MinSizeMeasurePolicy
                )
            }

        }

    }

}


@Composable
fun showValueContent(
    numberText: String?,
    isNormal: Boolean = false,
    isGaojiMode: Boolean = false,
    textSize_sp: Float = 18f,
    touchDownEvent: Boolean = false
) {
    // Null, empty or whitespace-only text shows the unknown label in accentColor and ignores
    // isNormal and isGaojiMode.
    if (numberText.isNullOrBlank()) {
        Text("未知", color = accentColor, fontSize = textSize_sp.sp)
    } else {
        // isNormal wins over isGaojiMode; with neither set, the colour is unspecified and comes
        // from the surrounding style.
        Text(
            numberText,
            color = if (isNormal) mutedColor else if (isGaojiMode) accentColor else unsetColor,
            fontSize = textSize_sp.sp
        )

    }

}
