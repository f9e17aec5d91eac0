/*
 * Normalizes note names written with ♯ or ♭ so that each one becomes an enharmonic pair such as
 * "♯c/♭d" or "♭e/♯d". normalizeItem trims an item and passes any text before a "[" annotation to
 * normalizeEntries. normalizeEntries splits that text on commas and rewrites one note per entry.
 * It looks for the note at the start of the entry first, then at the end. normalizeKey sends a
 * whole key straight to toEnharmonicPair, and both paths build the pair there.
 */
package app.pitch3

import java.util.regex.Pattern

object NoteNameNormalizer {
    // 开头的升降音名（可带弦号），以及结尾的升降音名（可带 [..] 注释）
    private val strToMatch = Pattern.compile("^(?:[0-9]{0,2}弦)?([♯♭][a-gA-G][1-5]?)(?!调)")
    /**
     * Unlike the prefix pattern, this one is anchored at the end and may be followed by a short
     * "[..]" note. It is skipped when the note comes right after "S" or "A".
     */
    private val sufWithMatch = Pattern.compile("(?<![SA])(?:[0-9]{0,2}弦)?([♯♭][a-gA-G][1-5]?)(?!调)(?:\\[.{1,6}\\])?$")

    /**
     * 标准化按键键名中的等音名（例如 ♯c <-> ♭d）
     */
    @JvmStatic
    fun normalizeKey(key: String): String {
        val hasSharp = key.contains("♯")
        val hasFlat = key.contains("♭")
        // A string that holds both signs is treated as already paired, so running the normalizer
        // twice leaves it unchanged.
        if (hasSharp && hasFlat) return key
        if (!hasSharp && !hasFlat) return key
        return toEnharmonicPair(key)
    }

    /**
     * 标准化一个条目字符串（逗号分隔），将等音名转换为升降号成对形式
     */
    private fun normalizeEntries(entriesStr: String): String {
        val trimmed = entriesStr.trim()
        try {
            return trimmed.split(",").map { e ->
                var str = e
                val hasSharp = str.contains("♯")
                val hasFlat = str.contains("♭")
                // Because this check comes first, an entry that is already paired, such as
                // "♭e2/♯d2", is returned unchanged.
                if (hasFlat && hasSharp) {
                    // 不需要优化
                    return@map str
                }
                if (!hasSharp && !hasFlat) {
                    // 不需要处理
                    return@map str
                }
                // 解析 ♯/♭ 音符并尝试匹配前缀或后缀
                val prefixMatcher = strToMatch.matcher(str)
                // Only one note per entry is rewritten. For example, "3弦♭e2" matches here with
                // group "♭e2" and becomes "3弦♭e2/♯d2", and the suffix pattern is not tried.
                if (prefixMatcher.find()) {
                    val matchWords = prefixMatcher.group(1) ?: ""
                    val matchRes = toEnharmonicPair(matchWords)
                    str = replaceRange(str, prefixMatcher.start(1), prefixMatcher.end(1), matchRes)
                } else {
                    val suffixMatcher = sufWithMatch.matcher(str)
                    if (suffixMatcher.find()) {
                        val matchWords = suffixMatcher.group(1)
                        if (matchWords != null) {
                            val matchRes = toEnharmonicPair(matchWords)
                            str = replaceRange(str, suffixMatcher.start(1), suffixMatcher.end(1), matchRes)
                        }
                    }
                }
                str
            }.joinToString(",")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is reached only if the split or match throws, and then the trimmed input is
        // returned unchanged.
        return trimmed
    }

    /**
     * 处理一个 notes item（可能包含 [ ] 注释等），在不包含注释的主体上运行 normalizeEntries
     */
    @JvmStatic
    fun normalizeItem(item: String): String {
        val trimmed = item.trim { it <= ' ' }
        try {
            if (trimmed.isEmpty()) return ""
            // Items ending in "调" are returned as they are.
            if (trimmed.endsWith("调")) return trimmed
            // Only the text before the first "[" is normalized, and everything from the "[" onward
            // is appended untouched.
            return if (trimmed.contains("[")) {
                val prefix = trimmed.substring(0, trimmed.indexOf("["))
                val normalizedPrefix = normalizeEntries(prefix)
                val suffix = trimmed.substring(trimmed.indexOf("["))
                normalizedPrefix + suffix
            } else {
                normalizeEntries(trimmed)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return trimmed
        }
    }

    private fun replaceRange(original: String, start: Int, end: Int, replacement: String): String {
        // If the range runs past the end of the string, the original is returned instead of
        // throwing.
        if (original.length < end) return original
        return original.substring(0, start) + replacement + original.substring(end)
    }

    /**
     * The sharp spelling is built first by turning ♭a/b/d/e/g into ♯g/a/c/d/f, and the flat
     * spelling is then built from it. For example, "♭d" gives "♯c" and "♭d", while "♯g3" gives
     * "♯g3" and "♭a3".
     */
    fun toEnharmonicPair(matchWords: String): String {
        var toChar = matchWords
        toChar = toChar.replace("♭a", "♯g").replace("♭A", "♯G")
        toChar = toChar.replace("♭b", "♯a").replace("♭B", "♯A")
        toChar = toChar.replace("♭d", "♯c").replace("♭D", "♯C")
        toChar = toChar.replace("♭e", "♯d").replace("♭E", "♯D")
        toChar = toChar.replace("♭g", "♯f").replace("♭G", "♯F")
        var fromChar = toChar
        fromChar = fromChar.replace("♯g", "♭a").replace("♯G", "♭A")
        fromChar = fromChar.replace("♯a", "♭b").replace("♯A", "♭B")
        fromChar = fromChar.replace("♯c", "♭d").replace("♯C", "♭D")
        fromChar = fromChar.replace("♯d", "♭e").replace("♯D", "♭E")
        fromChar = fromChar.replace("♯f", "♭g").replace("♯F", "♭G")
        // C and F sharps put the sharp first, so "♭d" becomes "♯c/♭d". Every other note puts the
        // flat first, so "♯g3" becomes "♭a3/♯g3".
        return if (toChar.matches("♯[cCfF][1-5]?".toRegex())) {
            "$toChar/$fromChar"
        } else {
            "$fromChar/$toChar"
        }
    }
}
