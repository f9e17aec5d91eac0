/*
 * Fixed interval sizes in semitones, so the fifth holds 7 and the thirteenth holds 21. Each value
 * is built once, when the object is first used, and every caller shares that same instance.
 */
package app.pitch2

/**
 * The interval steps from the first to the thirteenth, each as its size in semitones (major and
 * perfect intervals, the octave being the eighth).
 */
internal object PitchValueDefaults {
    val first = PitchValues(0)
    val second = PitchValues(2)
    val third = PitchValues(4)
    val fourth = PitchValues(5)
    val fifth = PitchValues(7)
    val sixth = PitchValues(9)
    val seventh = PitchValues(11)
    val eighth = PitchValues(12)
    val ninth = PitchValues(14)
    val tenth = PitchValues(16)
    val eleventh = PitchValues(17)
    val twelfth = PitchValues(19)
    val thirteenth = PitchValues(21)
}
