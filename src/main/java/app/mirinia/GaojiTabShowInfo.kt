package app.mirinia

/**
 * Both lists are untyped, so readers must cast elements before use.
 */
data class GaojiTabShowInfo(
    val showLeftList: List<*>,
    val showRightList: List<*>,
    val closeKey: String?, val angle: Double, val pitchFrequency: Double,
    val standardFrequency: Float, val xianhao: Int, val green: Boolean
)
