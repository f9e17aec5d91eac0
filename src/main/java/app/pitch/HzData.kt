/*
 * Holds one reference frequency, a suffix label and a highlight flag, and renders them as text
 * such as "440Hz" plus the suffix; equality and hash code cover all three fields.
 */
package app.pitch

import java.text.DecimalFormat

class HzData(
    hzValue: Float,
    private val appendText: String,
    isGreen: Boolean
) {
    val hzValue: Float = hzValue
    val isGreen: Boolean = isGreen

    fun labelText(): String {
        return formatHz() + appendText
    }

    fun formatHz(): String {
        // The "0.##" pattern keeps at most two decimals and drops trailing zeros, so 430.54f gives
        // "430.54Hz" and 440f gives "440Hz".
        return "${DecimalFormat("0.##").format(hzValue)}Hz"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HzData) return false

        if (hzValue.compareTo(other.hzValue) != 0) return false
        if (appendText != other.appendText) return false
        if (isGreen != other.isGreen) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hzValue.hashCode()
        result = 31 * result + appendText.hashCode()
        result = 31 * result + isGreen.hashCode()
        return result
    }

    override fun toString(): String {
        return "HzDataBean(hzValue=$hzValue, appendText=$appendText, isGreen=$isGreen)"
    }

}
