/*
 * Builds typed preference objects over the tuner file. Each key is a fixed prefix plus the
 * instrument name, and the tab name where one is given: yueqi "x" with tab "y" gives
 * "select_hz_index_x_y". Every call makes a new object, but objects with the same key share one
 * stored entry and one change counter. A write through any one of them therefore reaches the flows
 * of all.
 */
package app.settings

import kotlinx.coroutines.flow.Flow

/**
 * The tuner's stored choices, per instrument (and tab).
 */
object TunerPreferences {
    /**
     * A getter, not a stored field, but it always returns the one shared tuner file.
     */
    private val file get() = PreferenceFile.tuner

    /** Sensitivity, as the index into the sensitivity list (0 is the recommended entry). */
    fun createProbabilityIndexItem(yueqi: String): IntKeyPreference =
        IntKeyPreference(file, "probability_index_$yueqi", 0)

    /** The chosen reference frequency; negative means none chosen yet. */
    fun createSelectHzIndexItem(yueqi: String, tab: String): IntKeyPreference =
        IntKeyPreference(file, "select_hz_index_${yueqi}_$tab", -1)

    /** Whether the page shows the frequency wheel. */
    fun createShowPageWheelItem(yueqi: String, tab: String): BooleanKeyPreference =
        BooleanKeyPreference(file, "show_page_wheel_${yueqi}_$tab", false)

    /**
     * Makes a new wrapper on each call; the state itself lives only in the file.
     */
    fun createMiriNiaItem(yueqi: String): MiriNiaPreference = MiriNiaPreference(yueqi)

    /**
     * Also a new object on each call. Its change flow builds a fresh sensitivity item every time
     * it is asked.
     */
    fun forInstrument(yueqi: String): InstrumentPreferences = InstrumentPreferences(yueqi)

    /** Whether the right-hand reference of the instrument is selected. */
    class MiriNiaPreference(yueqi: String) {
        // The key depends only on the instrument, so every tab of that instrument shares this
        // choice.
        private val item = BooleanKeyPreference(file, "miri_nia_select_right_$yueqi", false)

        val flow: Flow<Boolean> = item.flow

        fun setSelectRight(value: Boolean) = item.setValue(value)
    }

    /** The settings that affect pitch detection of one instrument. */
    class InstrumentPreferences(private val yueqi: String) {
        /** Emits the sensitivity now and whenever it changes. */
        fun getChangeFlow(): Flow<Int> = createProbabilityIndexItem(yueqi).flow
    }
}
