/*
 * Calls the pitch table's key lookup once with a fixed key and throws the result away, so that
 * first lookup happens here rather than later.
 */
package app.preload

import app.pitch.PitchTable

/** Builds the tuners' pitch tables ahead of use, off the main thread. */
object ResourcePreloader {
    fun preload() {
        PitchTable.keyToIndex("a1")
    }
}
