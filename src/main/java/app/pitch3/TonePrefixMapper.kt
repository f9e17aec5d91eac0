/*
 * Converts between Chinese register prefixes such as "高音" and "倍低音" and octave offsets from -3 to
 * 3. It also turns an offset into a row of "+" or "-" marks.
 */
package app.pitch3

/**
 * 音调前缀映射工具
 * 处理"中音"、"高音"等前缀
 */
object TonePrefixMapper {
    /**
     * 将八度偏移量转换为前缀标记
     */
    fun shiftToMarks(shift: Int): String = when (shift) {
        // Any shift outside -3..3 gives an empty string, the same as 0.
        0 -> ""
        1 -> "+"
        2 -> "++"
        3 -> "+++"
        -1 -> "-"
        -2 -> "--"
        -3 -> "---"
        else -> ""
    }

    /**
     * 解析前缀映射到八度偏移量
     */
    fun parseShift(prefix: String): Int = when (prefix) {
        "倍低音" -> -2
        "低音", "筒音" -> -1
        "中音" -> 0
        "筒音作" -> -1
        "高音" -> 1
        "倍高音" -> 2
        "超低音" -> -3
        "超高音" -> 3
        else -> 0
    }

    /**
     * 检测文本开头的音调前缀，返回八度偏移量
     */
    fun detectShift(text: String): Int {
        // This gives the same offsets as parseShift, but matches by prefix, so trailing text is
        // allowed. Text with none of these prefixes yields 0.
        return when {
            text.startsWith("倍高音") -> 2
            text.startsWith("超高音") -> 3
            text.startsWith("高音") -> 1
            text.startsWith("中音") -> 0
            text.startsWith("倍低音") -> -2
            text.startsWith("超低音") -> -3
            text.startsWith("低音") -> -1
            text.startsWith("筒音作") -> -1
            text.startsWith("筒音") -> -1
            else -> 0
        }
    }
}
