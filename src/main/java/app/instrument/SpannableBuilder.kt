/*
 * Accumulates text in one SpannableStringBuilder and remembers where the latest append began. For
 * example, append("a") then append("bc").color(red) colors only "bc", the range 1 to 3.
 */
package app.instrument

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece; color and span apply to the piece appended last.
 */
class SpannableBuilder {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpannableBuilder {
        start = builder.length
        builder.append(text)
        return this
    }

    fun color(color: Int): SpannableBuilder = span(ForegroundColorSpan(color))

    fun span(span: Any): SpannableBuilder {
        // Exclusive at both ends, so text appended later does not inherit the span.
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = builder
}
