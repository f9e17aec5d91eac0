package app.mirinia

/**
 * What the turner panel shows: the left and right rows, the nearest key, the needle angle, the
 * detected and standard frequencies, the string number and whether the pitch is in tune.
 */
data class GaojiTabShowInfo(
    val showLeftList: List<PitchItemShowInfo>,
    val showRightList: List<PitchItemShowInfo>,
    val closeKey: String? = null, val angle: Double = 0.0, val pitchFrequency: Double = 0.0,
    val standardFrequency: Float = 0f, val xianhao: Int = 0, val green: Boolean = false
)
