/*
 * Drives the real screens through PlayScreen, feeding sine waves to the recorder and reading back
 * the tuner's state and the Compose texts of the auto tab.
 */
package com.obbedor.base.app.instrument.play

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The auto tuner reached as a user does: main tab, tuner button, instrument select, guzheng. The
 * play screen shows the tabs of the database; the auto tab shows string, high/low, note and Hz of
 * what the microphone hears.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheels measure their text
class AutoTunerTest {
    /**
     * PlayScreen with its own test folder; finish in tearDown releases the audio source and the
     * database.
     */
    private val screen = PlayScreen("auto-tuner")

    @After
    fun tearDown() = screen.finish()

    @Test
    fun autoTabShowsNoteStringAndHzOfEachSine() {
        screen.open("guzheng")
        val tabs = screen.tabs()
        // The message lists the tab names when the check fails.
        assertTrue("tabs: ${tabs.map { it.tabName }}", tabs.size > 3 && tabs.any { it.tabName == "auto" })
        tabs.forEach { assertNotNull("tab ${it.tabCnName} shown", screen.textView(it.tabCnName.orEmpty())) }

        val tuner = screen.tab("auto", AutoPitchFragment::class.java)
        val state = tuner.pitchViewModel.instrumentState
        // guzheng in D: string 8 is a1, string 11 is d1
        for ((frequency, note, string) in listOf(Triple(440.0, "a1", "8"), Triple(293.66, "d1", "11"))) {
            // Each frequency is set while the screen keeps running, so the second check also
            // proves the reading follows a change.
            screen.frequency = frequency
            screen.await("$note on string $string: ${screen.texts(tuner)}") {
                // Both the view model and the drawn string number must agree before moving on.
                state.value.closeKey == note && screen.valueAfter(tuner, "弦\n号") == string
            }
            assertEquals("正常", screen.valueAfter(tuner, "音\n调"))
            // The frequency read matches the sine within 0.01 Hz.
            assertEquals(frequency, state.value.pitchFrequency, 0.01)
        }
    }
}
