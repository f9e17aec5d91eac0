package com.obbedor.base.app.widget

/**
 * Column weights of the wheel title row: left, center and right wheel, and the Hz wheel.
 */
data class LayoutWeightData(
    val left: Int,
    val center: Int,
    val right: Int,
    val hz: Float,
)
