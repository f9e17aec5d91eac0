/*
 * Draws the two tab states of the advanced tuning switch and the thin divider they share. The
 * close tab is a 72 by 29 dp arrow image sitting on a bottom divider. The open tab is a 56 dp row
 * whose label sits between a top divider and a bottom divider. Both tabs take taps without a
 * ripple and pass them to the caller's onClick.
 */
package app.mirinia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableResources

@Composable
fun CloseGaojiWidget(onClick: () -> Unit) {
    // The outer box fills the width and aligns its content to the bottom, so the divider runs
    // along the bottom edge while the tab is centred above it.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
        // Tab with rounded top corners that sits on the divider line
        Box(
            modifier = Modifier
                .width(72.dp)
                .height(29.dp)
                .align(Alignment.Center)
                .background(Color.White)
                .border(0.5.dp, Color(0xFFCACACA), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .clickable(interactionSource = null, indication = null) { onClick() }
        ) {
            // FillBounds stretches the arrow to the same 72 by 29 dp as its box, so it covers the
            // whole tab whatever its own aspect ratio.
            Image(
                painter = painterResource(DrawableResources.tone_auto_changemode_arrow),
                contentDescription = "",
                modifier = Modifier.width(72.dp).height(29.dp),
                contentScale = ContentScale.FillBounds
            )
        }
        WheelDivider()
    }
}

@Composable
fun OpenGaojiWidget(onClick: () -> Unit) {
    // The whole 56 dp full-width row is the tap target, not only the label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable(interactionSource = null, indication = null) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        WheelDivider(Alignment.TopCenter)
        Text("高级调音模式", color = Color.Black, fontSize = 16.sp)
        WheelDivider()
    }
}

/**
 * Declared on BoxScope because align needs a Box parent; callers choose the edge, and the default
 * is the bottom.
 */
@Composable
fun BoxScope.WheelDivider(
    alignment: Alignment = Alignment.BottomCenter
) {
    // A full-width 0.5 dp line painted in the same grey as the close tab's border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Color(0xFFCACACA))
            .align(alignment)
    )
}
