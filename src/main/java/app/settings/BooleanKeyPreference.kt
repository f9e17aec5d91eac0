/*
 * Wraps one Boolean key of a PreferenceFile. The flow reads the key again after any write to the
 * file and emits only real changes. setValue writes through the file, so the flow sees the new
 * value.
 */
package app.settings

import kotlinx.coroutines.flow.Flow

/** One stored Boolean. */
class BooleanKeyPreference internal constructor(
    private val file: PreferenceFile,
    private val key: String,
    private val defaultValue: Boolean
) {
    val flow: Flow<Boolean> = file.watch { getBoolean(key, defaultValue) }

    fun setValue(value: Boolean) {
        file.edit { putBoolean(key, value) }
    }
}
