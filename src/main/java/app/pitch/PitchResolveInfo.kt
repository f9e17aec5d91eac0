/*
 * Immutable result of PitchResolver.resolve, carrying the detected frequency, the nearest key and
 * the open-string data. Fields that were not resolved hold -1, -1.0, 0.0 or null.
 */
package app.pitch

/**
 * 解析结果。
 */
data class PitchResolveInfo(
    val closeKeyIndex: Int,
    val closeKeyAngle: Double,
    val closeKey: String?,
    val closeXianhaoIndex: Int,
    val closeXianhaoPinlv: Double,
    val closeXianHaoAngle: Double,
    val closeXianHaoKey: String?,
    val pitchFrequency: Double, //手机识别频率
    val standFrequency: Float, //标准频率
    val kongxianPinlvInner: Double, //里弦最近空弦的标准频率
    val kongxianPinlvOut: Double, // 外弦最近空弦的标准频率
    val reallyNearXianhaoIndex: Int//当前指法最近的弦号
) {

    /**
     * Only 1 and 2 get a name; -1 and any other index give null.
     */
    val closeXianhaoName: String? = when (closeXianhaoIndex) {
        1 -> "内弦"
        2 -> "外弦"
        else -> null
    }
    val reallyNearXianhaoName: String? = when (reallyNearXianhaoIndex) {
        1 -> "内弦"
        2 -> "外弦"
        else -> null
    }
}
