/*
 * Forwards a colour resource id to ResourceHelper and returns the colour value it gives,
 * unchanged.
 */
package app.util

import app.instrument.ResourceHelper

/**
 * Colour lookup by resource id.
 */
object ResColors {
    @JvmStatic
    fun getColor(id: Int): Int = ResourceHelper.getColor(id)
}
