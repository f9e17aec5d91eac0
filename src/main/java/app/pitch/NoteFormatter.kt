/*
 * Maps jianpu digits to letter names, lets NoteNameNormalizer do the spelling, then maps the
 * letters back to digits.
 */
package app.pitch

import app.pitch3.NoteNameNormalizer

/**
 * Enharmonic spelling of jianpu notes (1..7 with ♯/♭), following the rules NoteNameNormalizer
 * applies to letter names: 1..7 are read as c..b, so "♭3" gives "♭3/♯2" and "♯4" gives "♯4/♭5".
 */
object NoteFormatter {
    private const val DIGITS = "1234567"
    private const val LETTERS = "cdefgab"

    /**
     * Both spellings of a note with one accidental, joined by "/".
     */
    @JvmStatic
    fun format(note: String): String {
        return toDigits(NoteNameNormalizer.toEnharmonicPair(toLetters(note)))
    }

    /**
     * Like [format], but text with no accidental or with both kinds is returned as it is.
     */
    @JvmStatic
    fun formatKey(key: String): String {
        return toDigits(NoteNameNormalizer.normalizeKey(toLetters(key)))
    }

    private fun toLetters(text: String): String {
        // Each digit is swapped by its position in the two strings. Other characters, such as ♯
        // and ♭, pass through unchanged, so "♭3" becomes "♭e".
        return text.map { c -> DIGITS.indexOf(c).let { if (it >= 0) LETTERS[it] else c } }.joinToString("")
    }

    private fun toDigits(text: String): String {
        // The inverse swap. Only lowercase c to b change, so uppercase letters returned by the
        // normalizer stay letters.
        return text.map { c -> LETTERS.indexOf(c).let { if (it >= 0) DIGITS[it] else c } }.joinToString("")
    }
}
