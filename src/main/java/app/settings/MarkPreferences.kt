/*
 * Keeps the metronome settings as entries in the mark preferences file. The sound and the tempo
 * can be watched as flows, and every save goes through the file so that those flows re-read.
 */
package app.settings

import kotlinx.coroutines.flow.Flow

/**
 * The metronome's stored sound, tempo and beats.
 */
object MarkPreferences {
    private const val KEY_SOUND_TYPE = "mark_sound_type"
    private const val KEY_BPM = "mark_bpm"
    private const val KEY_BEAT_NUMBERS = "mark_beat_numbers"

    private val file get() = PreferenceFile.mark

    /**
     * When the key is absent, the default is returned. The elvis operator keeps the flow's type
     * non-null.
     */
    val soundTypeFlow: Flow<String> = file.watch { getString(KEY_SOUND_TYPE, "") ?: "" }

    val bpmFlow: Flow<Int> = file.watch { getInt(KEY_BPM, 60) }

    fun saveSoundType(soundType: String) {
        file.edit { putString(KEY_SOUND_TYPE, soundType) }
    }

    /**
     * Truncates toward zero before storing: 120.9 is stored as 120, and 59.99 as 59.
     */
    fun saveBpm(bpm: Double) {
        file.edit { putInt(KEY_BPM, bpm.toInt()) }
    }

    fun saveBeatNumbers(beatNumbers: Int) {
        file.edit { putInt(KEY_BEAT_NUMBERS, beatNumbers) }
    }
}
