/*
 * A fluent builder: each append returns the builder itself so calls chain. appendShift turns an
 * octave shift into marks through TonePrefixMapper, and build returns the text gathered so far.
 */
package com.obbedor.base.app.widget

import app.pitch3.TonePrefixMapper

/**
 * Builds a note of the numbered notation: text, with octave marks ("+" up, "-" down) after a digit.
 */
class NoteTextBuilder {
    private val builder = StringBuilder()

    fun append(text: String): NoteTextBuilder {
        builder.append(text)
        return this
    }

    fun appendShift(shift: Int): NoteTextBuilder {
        builder.append(TonePrefixMapper.shiftToMarks(shift))
        return this
    }

    fun build(): CharSequence = builder.toString()
}
