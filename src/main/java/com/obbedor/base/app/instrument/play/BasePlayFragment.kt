/*
 * Turns each detected frequency into a setFrequency call on the subclass and answers the tuner
 * views' questions about the selected pitch set. The set is getInstrument's centre data at the
 * left and centre indices, with its keys spelled as PitchTable spells them. Lookups by name, by
 * frequency and by wheel position all read that one list.
 */
package com.obbedor.base.app.instrument.play

import app.instrument.InstrumentChecker
import app.pitch.PitchTable
import app.resources.ColorResources
import app.util.ResColors
import com.obbedor.base.app.instrument.data.OutInstrument
import kotlin.math.abs

/**
 * Base of the view-based tuners (FragmentAutoMode, FragmentAuto2Mode, FragmentGaojiMode): the
 * microphone comes from BasePlayFragment2, each detected frequency goes to setFrequency, and the
 * keys of the selected pitch set are matched here.
 */
abstract class BasePlayFragment : BasePlayFragment2() {

    /**
     * greenTextColor comes from BasePlayFragment2. Both colours are read once, when the fragment
     * object is built.
     */
    val normalColor: Int = greenTextColor
    val abnormalColor: Int = ResColors.getColor(ColorResources.unknown_text_red)

    private val keyCache = HashMap<String, List<String>>()

    abstract fun getInstrument(): OutInstrument?

    abstract fun setFrequency(frequency: Float)

    /**
     * Read from the fragment arguments under yueqi_name, and empty when that key is absent.
     * requireArguments throws if no arguments were set.
     */
    open fun getInstrumentName(): String = requireArguments().getString("yueqi_name").orEmpty()

    open fun getToneKey(): String = getInstrumentName()

    open fun getLeftIndexValue(): Int = 0

    open fun getCenterIndex(): Int = 0

    open fun getRightIndexValue(): Int = 0

    open fun getSelectedIndex(): Int = getCenterIndex()

    override fun getInstrumentKey(): String = getToneKey()

    override fun onFrequencyChanged(frequency: Float) = setFrequency(frequency)

    fun keyCache(): MutableMap<String, List<String>> = keyCache

    /** The keys (string names) of the selected pitch set, in PitchTable spelling. */
    open fun getPitchKeys(): List<String> =
        getInstrument()?.getCenterData(getLeftIndexValue(), getCenterIndex())?.keys
            ?.map { PitchTable.normalizeKeyName(it.key) } ?: emptyList()

    fun getPitchItems(): List<String> = getPitchKeys()

    /** The key of the selected set whose frequency lies nearest to [frequency]; "" without keys. */
    fun findNearestPitchName(frequency: Float, standardPitch: Float): String =
        getPitchKeys().minByOrNull { abs(PitchTable.frequencyOfKey(it, standardPitch) - frequency) } ?: ""

    /**
     * Returns the same result as findNearestPitchName. For example, with keys at 220 and 294 Hz
     * for this standard pitch, 250 Hz is 30 Hz from the first and 44 Hz from the second, so the
     * first key is returned. On a tie the earlier key wins.
     */
    fun findKeyByHz(frequency: Float, standardPitch: Float): String = findNearestPitchName(frequency, standardPitch)

    /** String number (from 1) of [name] in the selected set, -1 when it is not there. */
    fun getStringIndex(name: String): Int {
        // indexOf finds the first match, so with keys [a, b, c] the name c gives 3.
        val index = getPitchKeys().indexOf(name)
        return if (index < 0) -1 else index + 1
    }

    /** Right-wheel position of [key]: 0 is the auto-recognize entry, the keys follow from 1. */
    fun getIndexOfKey(key: String): Int = getPitchKeys().indexOf(key) + 1

    /** Needle offset (degrees) within which the reading counts as in tune. */
    fun getTolerance(): Float = if (InstrumentChecker.isWindInstrument(getToneKey())) 60f else 30f

    /**
     * sampleDuration is truncated toward zero when turned into a Long.
     */
    fun getRefreshInterval(): Long = sampleDuration.toLong()

    /** Instruments with strings show the nearest string in the advanced tuner. */
    fun isHardLayoutEnabled(): Boolean = !InstrumentChecker.isWindInstrument(getInstrumentName())

    fun formatFrequency(frequency: Float): String = "以a1=${formatHz(frequency)}赫兹校音"

    fun formatStandardPitch(frequency: Float): String = "以小字一组a1=${formatHz(frequency)}赫兹为标准校音"

    /**
     * Whole values print without a decimal part, so 440f gives 440 and 442.5f gives 442.5.
     */
    private fun formatHz(frequency: Float): String =
        if (frequency % 1f == 0f) frequency.toInt().toString() else frequency.toString()
}
