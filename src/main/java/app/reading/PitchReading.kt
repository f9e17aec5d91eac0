/*
 * Tuners fill this mutable holder for one reading. setIndex and setOffset each keep only the last
 * value written. Every setOffset call also adds one to a counter, so sampleCount tells how many
 * offsets were written.
 */
package app.reading

/**
 * One reading of the legacy tuners: the index of the matched key and the needle offset in degrees
 * (±90 is half a semitone).
 */
class PitchReading {
    /**
     * Stays -1 until setIndex is called.
     */
    private var index = -1
    private var offset = 0f
    private var samples = 0

    fun setIndex(index: Int) {
        this.index = index
    }

    fun getIndex(): Int = index

    fun setOffset(offset: Float) {
        this.offset = offset
        samples++
    }

    fun getOffset(): Float = offset

    /** Deviation on the same scale as the tolerances: the needle offset. */
    fun deviation(): Float = offset

    /** How many offsets went into this reading. */
    fun sampleCount(): Int = samples
}
