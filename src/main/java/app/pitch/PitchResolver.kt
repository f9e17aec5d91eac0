/*
 * Maps a detected frequency to the nearest key and to an open string. resolve rejects a
 * non-positive standard frequency or a negative pressed index. When no frequency was detected
 * (angle <= 0), it returns only the open-string standard frequencies for the current fingering, or
 * for both strings. Otherwise it converts the frequency to a fractional semitone through
 * PitchTable and rounds it to the nearest key. From that it builds a base PitchResolveInfo, and
 * when open-string indices exist it fills in the chosen string's key, frequency and clamped
 * deviation through copy.
 */
package app.pitch

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 根据手机识别出来的频率，返回该频率对应的内外弦信息
 */
object PitchResolver {
    suspend fun resolve(
        angle: Double,
        standardToneFrequency: Float,
        pressStringIndex: Int,
        kongxianIndices: List<Int>, // 空弦位置 内、外弦
        asTwoBase: Boolean,
        asAllBase: Boolean = false,
    ): PitchResolveInfo? {
        if (standardToneFrequency <= 0 || pressStringIndex < 0)
            return null
        // angle carries the frequency here; zero or below means nothing was detected.
        if (angle <= 0) {  //  手机没采集到频率
            if (kongxianIndices.isNotEmpty()) {
                // With asAllBase, exactly two open strings are needed: element 0 is inner and
                // element 1 is outer. Any other size falls through to the null at the end.
                if (asAllBase) {  //双基频 特殊处理
                    if (kongxianIndices.size == 2) {
                        val standNeiXianPinlv =
                            PitchTable.stepFrequency(kongxianIndices[0], standardToneFrequency)
                        val standWaiXianPinlv =
                            PitchTable.stepFrequency(kongxianIndices[1], standardToneFrequency)

                        return PitchResolveInfo(
                            closeKeyIndex = -1,
                            closeKeyAngle = 0.0,
                            closeKey = null,
                            closeXianhaoIndex = -1,
                            closeXianhaoPinlv = -1.0,
                            closeXianHaoAngle = 0.0,
                            closeXianHaoKey = null,
                            pitchFrequency = angle,// 识别到的频率
                            standardToneFrequency,// 标准频率
                            standNeiXianPinlv,// 标准的 kong-inner-pinlv
                            standWaiXianPinlv,// 标准的 kong-out-pinlv
                            reallyNearXianhaoIndex = -1
                        )

                    }
                } else if (pressStringIndex > 0 || !asTwoBase) {
                    // 当前指法最近的空弦
                    val xianhao = if (!asTwoBase) (pressStringIndex + 1) else pressStringIndex
                    // xianhao is 1-based. Outside two-base mode it is pressStringIndex + 1, and in
                    // two-base mode it is pressStringIndex itself, which must be above 0. Example:
                    // pressStringIndex 0, not two-base, gives xianhao 1 and reads
                    // kongxianIndices[0]. A list that is too short gives index -1.
                    val kongXianIndex = kongxianIndices.getOrNull(xianhao - 1) ?: -1
                    val closeKey1 = PitchTable.getPitchNameAt(kongXianIndex)
                    //对应空弦的标准频率
                    val angleTemp = PitchTable.stepFrequency(kongXianIndex, standardToneFrequency)
                    return PitchResolveInfo(
                        closeKeyIndex = -1,
                        closeKeyAngle = 0.0,
                        closeKey = null,
                        closeXianhaoIndex = -1,
                        closeXianhaoPinlv = angleTemp,
                        closeXianHaoAngle = 0.0,
                        closeXianHaoKey = closeKey1,// 最近弦的键名字
                        pitchFrequency = angle,// 识别到的频率
                        standardToneFrequency,// 标准频率
                        kongxianPinlvInner = -1.0,
                        kongxianPinlvOut = -1.0,
                        reallyNearXianhaoIndex = xianhao//当前指法最近的弦号

                    )
                }
            }
            // Reached for an empty list, asAllBase without exactly two entries, or two-base mode
            // with pressStringIndex 0.
            return null
        }

        val semitone = PitchTable.frequencyToSemitone(angle, standardToneFrequency)
        val near = semitone.roundToInt()
        val closeKey = PitchTable.getPitchNameAt(near) ?: return null
        // The deviation from the nearest key is scaled so that half a semitone equals 90. For
        // semitone 4.3, near is 4, giving 0.3 * 180 = 54; the result always stays within -90..90.
        val closeKeyAngle = (semitone - near) * 180f
        PitchTable.frequencyOfKey(closeKey, standardToneFrequency)
        //【里弦】最近空弦的标准频率
        val kongxianPinlvInner =
            if (asAllBase && kongxianIndices.size == 2) {
                // The inner and outer frequencies are filled only with asAllBase and exactly two
                // entries; otherwise both are -1.0.
                PitchTable.stepFrequency(kongxianIndices[0], standardToneFrequency)
            } else {
                -1.0
            }
        //【外弦】最近空弦的标准频率
        val kongxianPinlvOut =
            if (asAllBase && kongxianIndices.size == 2) {
                PitchTable.stepFrequency(kongxianIndices[1], standardToneFrequency)
            } else {
                -1.0
            }

        // closeXianHaoAngle -90.0 is returned as is when there are no open strings; the copy below
        // overwrites it otherwise.
        val initial = PitchResolveInfo(
            closeKeyIndex = near,
            closeKeyAngle = closeKeyAngle,
            closeKey = closeKey,
            closeXianhaoIndex = -1,
            closeXianhaoPinlv = -1.0,
            closeXianHaoAngle = -90.0,
            closeXianHaoKey = null,
            pitchFrequency = angle,
            standardToneFrequency,
            kongxianPinlvInner,
            kongxianPinlvOut,
            reallyNearXianhaoIndex = -1

        )
        if (kongxianIndices.isEmpty()) return initial
        // 针对 kongxianIndices 中元素 全部处理  把各个空弦按与当前音的距离排序
        val sortedIndex = kongxianIndices.mapIndexed { index, value ->
            index to abs(value - near)
        }.sortedBy { it.second }.map { it.first + 1 }
        // 获取当前指法最近的空弦
        var xhIndexFixed = pressStringIndex  //当前指法 弦index 从1起始
        // In two-base mode, a positive pressed index is already the 1-based string, and 0 or less
        // falls back to the nearest open string. Otherwise the pressed index is 0-based and is
        // shifted by one.
        if (asTwoBase) {
            if (xhIndexFixed <= 0) {
                xhIndexFixed = sortedIndex.first()
            }
        } else {
            xhIndexFixed = pressStringIndex + 1
        }
        // Returns null if the fixed string number is past the list end, for example a pressed index
        // of 2 with two open strings outside two-base mode.
        val xhAtInt = kongxianIndices.getOrNull(xhIndexFixed - 1) ?: return null
        val closeXianhaoPitch = xhAtInt
        //空弦的键名
        val closeXianhaoName = PitchTable.getPitchNameAt(xhAtInt)

        //距离最近弦号 偏差
        val closeXianhaoAngle = (semitone - closeXianhaoPitch).coerceIn(-0.5, 0.5) * 180f
        val closeXianhaoFrequency = PitchTable.stepFrequency(closeXianhaoPitch, standardToneFrequency)


        // closeXianhaoIndex is always the distance-nearest string, while reallyNearXianhaoIndex is
        // the fingering-chosen one, so the two can differ.
        return initial.copy(
            closeXianhaoIndex = sortedIndex.first(),
            closeXianhaoPinlv = closeXianhaoFrequency,
            closeXianHaoAngle = closeXianhaoAngle,
            closeXianHaoKey = closeXianhaoName,
            reallyNearXianhaoIndex = xhIndexFixed
        )
    }
}
