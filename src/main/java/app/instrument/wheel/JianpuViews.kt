/*
 * Draws a numbered-notation note: the note text is centred in a ConstraintLayout that fills the
 * available space, and when pointNum is non-zero a row of small dots is attached to it. A positive
 * pointNum puts the dots above the text and a negative one puts them below. The dot count is the
 * absolute value of pointNum. Two constrainer function objects position the two pieces: one
 * centres the text in the parent, and the other pins the dot row to the text's horizontal edges
 * and to its top or bottom.
 */
package app.instrument.wheel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import kotlin.math.abs

/**
 * Draws one 2dp circle for each unit of abs(num), filled with the current text colour so the dots
 * match the note. The 0.25dp vertical padding keeps neighbouring dots apart, and num = 0 draws
 * nothing.
 */
@androidx.compose.runtime.Composable
private fun drawJianpuPoints(num: Int) {
    repeat(abs(num)) {
        Box(
            modifier = Modifier
                .padding(vertical = 0.25f.dp)
                .size(2.dp)
                .background(LocalTextStyle.current.color, CircleShape)
        )
    }
}

@androidx.compose.runtime.Composable
fun drawJianpuText(text: String, pointNum: Int) {
    ConstraintLayout(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize(),
    ) {
        val (noteTextRef, notePointsRef) = createRefs()

        // The dot row is composed only when pointNum is non-zero, so a plain note is just the
        // centred text.
        if (pointNum != 0)
            // The 1dp offset moves the dots toward the text: down when they sit above it (pointNum
            // > 0), up when they sit below it.
            Row(
                modifier = Modifier
                    .constrainAs(
                        notePointsRef,
                        remember(noteTextRef, pointNum) {
                            JianpuTextConstrainer(noteTextRef, pointNum)
                        }
                    )
                    .offset(y = if (pointNum > 0) 1.dp else (-1).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                drawJianpuPoints(num = pointNum)
            }


        // Trim.FirstLineTop drops the line-height space above the first line, so dots linked to
        // the text's top sit near the glyphs.
        Text(
            text = text,
            style = LocalTextStyle.current.copy(
                lineHeightStyle = LineHeightStyle(
                    LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.FirstLineTop
                )
            ),
            modifier = Modifier
                .constrainAs(
                    ref = noteTextRef,
                    constrainBlock = ReferenceConstrainer
                )
        )
    }
}


/**
 * Acts as a constrainAs block that aligns the dot row's start and end with ref, so the row is
 * centred over or under the text. Only the sign of pointNum is read here.
 */
private class JianpuTextConstrainer(val ref: ConstrainedLayoutReference, val pointNum: Int) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            applyConstraints()
        }
    }

    fun ConstrainScope.applyConstraints() {
        start.linkTo(ref.start)
        end.linkTo(ref.end)

        // 正数的点位于文字上方，负数的点位于文字下方
        if (pointNum > 0)
            bottom.linkTo(ref.top)
        else
            top.linkTo(ref.bottom)
    }

}

/**
 * A stateless singleton block that links all four edges to the parent, which centres the text both
 * ways.
 */
private object ReferenceConstrainer :
    (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        with(scope) {
            applyCenterConstraints()
        }
    }

    fun ConstrainScope.applyCenterConstraints() {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
