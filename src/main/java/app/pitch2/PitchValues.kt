/*
 * Wraps an Int pitch value in an inline value class and offers thirteen named values, each read
 * from PitchValueDefaults.
 */
package app.pitch2

/**
 * At runtime the wrapper is held as a bare Int where the type allows, so passing it around costs
 * no extra object.
 */
@JvmInline
value class PitchValues(val value: Int) {
    /**
     * Each name is a getter, not a stored field, so it returns whatever PitchValueDefaults holds
     * at call time. Ninth to thirteenth are declared in reverse order.
     */
    companion object {
        val first: PitchValues
            get() = PitchValueDefaults.first

        val second: PitchValues
            get() = PitchValueDefaults.second

        val third: PitchValues
            get() = PitchValueDefaults.third

        val fourth: PitchValues
            get() = PitchValueDefaults.fourth

        val fifth: PitchValues
            get() = PitchValueDefaults.fifth

        val sixth: PitchValues
            get() = PitchValueDefaults.sixth

        val seventh: PitchValues
            get() = PitchValueDefaults.seventh

        val eighth: PitchValues
            get() = PitchValueDefaults.eighth

        val thirteenth: PitchValues
            get() = PitchValueDefaults.thirteenth

        val twelfth: PitchValues
            get() = PitchValueDefaults.twelfth

        val eleventh: PitchValues
            get() = PitchValueDefaults.eleventh

        val tenth: PitchValues
            get() = PitchValueDefaults.tenth

        val ninth: PitchValues
            get() = PitchValueDefaults.ninth
    }
}
