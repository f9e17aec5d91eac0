/*
 * Splits a numbered-notation string into display pieces: runs of plain text, and single digits
 * that carry a signed dot count. Results are cached per input string in a shared map, and repeat
 * calls return the same list. When the text holds a '+' or '-', a flat or sharp pair that shares
 * one run of dots first has those dots copied onto both notes. The rewritten text is then scanned
 * for each digit followed by a '+'/'-' run, and any text between matches is kept as its own piece.
 */
package com.obbedor.base.app.instrument.data

import java.util.TreeMap
import java.util.regex.Pattern

data class ShowSimpleInfo(val text: String, val count: Int = 0) {
    companion object {
        /**
         * Matches one digit and the whole '+'/'-' run after it; the run's length becomes the dot
         * count.
         */
        private val pointCountpattern = Pattern.compile("(\\d)([+-]+)")
        /**
         * Groups are first note, separator, second note and the shared dot run, each note being a
         * flat or sharp sign plus one digit.
         */
        private val pointCopyRegex = "([\u266d\u266f]\\d)([/=])([\u266d\u266f]\\d)([+-]+)".toRegex()

        // Parsed results, keyed by the notation text
        private val showSimpleMapInfo = TreeMap<String, ArrayList<ShowSimpleInfo>>()

        /**
         * Splits a notation such as 5+++++, 6++, 1234, ♭5+, ♭3/♯4- or
         * 3-512=♯4+2+3-2+1- into plain text parts and digits carrying a
         * dot count (positive for '+', negative for '-').
         *
         * @param simpleText the notation to split
         */
        @JvmStatic
        fun getShowSimpleList2(simpleText: String): java.util.ArrayList<ShowSimpleInfo> {
            if (simpleText.isEmpty()) return java.util.ArrayList()
            // A cached list is returned as the same instance, so a caller that changes it also
            // changes what later calls with this text receive.
            showSimpleMapInfo[simpleText]?.let { return it }
            val showSimpleInfoList = java.util.ArrayList<ShowSimpleInfo>()
            val containsPoint = simpleText.contains("+")
            val containsLine = simpleText.contains("-")
            // With no dot marks at all, the whole text becomes one piece with count 0, e.g.
            // "1234".
            if (!containsPoint && !containsLine) {
                showSimpleInfoList.add(ShowSimpleInfo(simpleText))
            } else {
                // Copy the dots of a pair like ♭3/♯4- onto both notes: ♭3-/♯4-
                val showText = pointCopyRegex.replace(
                    simpleText,
                ) { r ->
                    val num = r.groupValues[1]
                    val equal = r.groupValues[2]
                    val num2 = r.groupValues[3]
                    val point = r.groupValues[4]
                    // The dot run is appended after each note, e.g. "♭3/♯4-" becomes "♭3-/♯4-", so
                    // the scan below sees two dotted digits.
                    num + point + equal.ifEmpty { "/" } + num2 + point
                }
                val match = pointCountpattern.matcher(showText)
                var index = 0
                while (match.find()) {
                    val start = match.start()
                    val end = match.end()
                    val num = match.group(1) ?: ""
                    val pointGroup = match.group(2) ?: ""
                    var pointCount = pointGroup.length
                    // Text since the previous match, such as the "♭" in "♭5+", is added as a plain
                    // piece before the digit.
                    val showTextTemp = showText.substring(index, start)
                    if (showTextTemp.isNotEmpty()) {
                        showSimpleInfoList.add(ShowSimpleInfo(showTextTemp))
                    }
                    // A run counts as negative only when it has no '+', so "6++" gives ("6", 2)
                    // and "3-" gives ("3", -1).
                    if (!pointGroup.contains("+")) {
                        pointCount = -pointCount
                    }
                    showSimpleInfoList.add(ShowSimpleInfo(num, pointCount))
                    index = end
                }
                // Text after the last dotted digit, e.g. the "2" in "5+2", becomes the final
                // piece.
                if (index < showText.length) {
                    showSimpleInfoList.add(ShowSimpleInfo(showText.substring(index)))
                }
            }
            // The entry is stored under the original text, not under the rewritten one.
            showSimpleMapInfo[simpleText] = showSimpleInfoList
            return showSimpleInfoList
        }
    }
}
