package app.mirinia

import androidx.compose.runtime.Composable

/**
 * One row of the turner panel: a title and the composable that draws its value.
 */
data class PitchItemShowInfo(
    val title: String,
    val content: @Composable () -> Unit
)
