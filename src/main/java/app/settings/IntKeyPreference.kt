/*
 * Wraps one Int key of a PreferenceFile. It offers a direct read, a write under three names, a
 * flow that re-reads after each write, and a Compose State built from that flow.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.Flow

/** One stored Int. */
class IntKeyPreference internal constructor(
    private val file: PreferenceFile,
    private val key: String,
    private val defaultValue: Int
) {
    val flow: Flow<Int> = file.watch { getInt(key, defaultValue) }

    /**
     * Reads the stored value at once, without waiting for the flow.
     */
    fun get(): Int = file.prefs.getInt(key, defaultValue)

    fun save(value: Int) {
        file.edit { putInt(key, value) }
    }

    /**
     * update and setValue both simply call save.
     */
    fun update(value: Int) = save(value)

    fun setValue(value: Int) = save(value)

    /**
     * Uses the value stored at composition time as the initial state, so the first frame already
     * shows it.
     */
    @Composable
    fun recordState(): State<Int> = flow.collectAsState(get())
}
