/*
 * Immutable carousel entry that pairs an instrument's name and key with its two drawables.
 */
package app.model

import androidx.annotation.DrawableRes

/**
 * An instrument of the select carousel. Items sort by their play-history order value, the most
 * played first.
 */
class InstrumentItem(
    val name: String,
    val key: String,
    val orderValue: Float,
    @DrawableRes val image: Int,
    @DrawableRes val blurImage: Int,
) : Comparable<InstrumentItem> {
    override fun compareTo(other: InstrumentItem): Int {
        // Compares other against this, so an ascending sort yields descending values: 3.0 comes
        // before 1.5, and NaN comes first.
        return other.orderValue.compareTo(orderValue)
    }
}
