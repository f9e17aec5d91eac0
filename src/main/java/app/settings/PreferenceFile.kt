/*
 * Adds change tracking to a SharedPreferences file. edit writes and then raises a shared counter.
 * watch maps each counter value to a fresh read, so every value flow over the same file re-reads
 * after any write to it.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.obbedor.base.app.util.AppUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A SharedPreferences file whose values can be watched: every write bumps [changes], and a
 * value's flow re-reads it on each bump.
 */
internal class PreferenceFile(private val name: String) {
    /**
     * The file is opened on first access, which needs the app object to exist by then.
     */
    val prefs: SharedPreferences by lazy { AppUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE) }

    val changes = MutableStateFlow(0)

    fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // apply() saves to disk later but updates the in-memory values at once, so the counter
        // bump that follows lets watchers read the new value.
        prefs.edit().apply(block).apply()
        changes.value = changes.value + 1
    }

    /**
     * A write to any key wakes every watcher of the file; distinctUntilChanged drops the reads
     * that did not change. A new collector of the StateFlow gets its current value straight away,
     * so the stored value is emitted at once.
     */
    fun <T> watch(read: SharedPreferences.() -> T): Flow<T> = changes.map { prefs.read() }.distinctUntilChanged()

    companion object {
        val tuner = PreferenceFile("tuner_settings")
        val mark = PreferenceFile("mark_settings")
    }
}
