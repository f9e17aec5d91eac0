/*
 * Holds one content lambda, shared by both list columns, that ignores its item, index and
 * selection flag.
 */
package me

import androidx.compose.runtime.Composable
import com.obbedor.base.app.instrument.data.DrawListItemInfo

object RightColumnSingletons {
    // Item content that draws nothing.
    val lambda1: @Composable (DrawListItemInfo<*>, Int, Boolean) -> Unit = { item, index, isSelected ->
    }
}
