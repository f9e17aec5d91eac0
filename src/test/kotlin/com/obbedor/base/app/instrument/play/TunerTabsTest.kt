/*
 * Checks the tuner tabs on the play screen by reading each tab's labelled values while a 440 Hz
 * tone plays. PlayScreen opens an instrument, looks up a tab fragment by name and class, sets the
 * tone's frequency, and reads the text that follows a title inside that fragment. The a440 helper
 * is the path every test starts on: open, tab, tone, wait for the note, then check the Hz value.
 * Tests that need more keep the returned fragment and change its view-model state or click its
 * Compose nodes directly.
 */
package com.obbedor.base.app.instrument.play

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import kotlin.math.log2

/**
 * The other Compose tuner tabs on the play screen, each showing its reading of a 440 Hz sine.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheels measure their text
class TunerTabsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own PlayScreen, and tearDown
     * finishes it afterwards.
     */
    private val screen = PlayScreen("tuner-tabs")

    @After
    fun tearDown() = screen.finish()

    /** Opens [instrument]'s tab [tabName], plays 440 Hz and waits for [noteTitle] to show a1; then [hzTitle] shows Hz. */
    private fun <F : Fragment> a440(instrument: String, tabName: String, type: Class<F>, noteTitle: String, hzTitle: String): F {
        screen.open(instrument)
        val tab = screen.tab(tabName, type)
        screen.frequency = 440.0
        // Polls until the value after the note title reads a1. The message carries every text of
        // the tab, so a timeout shows what was on screen.
        screen.await("a1 under $noteTitle: ${screen.texts(tab)}") { screen.valueAfter(tab, noteTitle) == "a1" }
        // Checked once, only after the note has settled. It expects two decimals and "Hz" with no
        // space.
        assertEquals("440.00Hz", screen.valueAfter(tab, hzTitle))
        return tab
    }

    @Test
    fun fourAndSevenTab() {
        a440("guzheng", "auto2", Fragment4And7Pitch::class.java, "当前音名", "当前频率")
    }

    @Test
    fun overviewTabReadsAgainstTheStringOfTheWheel() {
        val tab = a440("guzheng", "auto3", FragmentZonglanPitch::class.java, "当前音名", "当前频率")
        // the string wheel (as its selection sets it) on D tuning's 8弦 a1, then on 11弦 d1: the note,
        // its jianpu in D and the reading follow it
        val keyIndex = tab.pitchPlayViewModel.session.keyIndex
        // Sets the string index on the session the way the wheel's selection would. The index is
        // zero-based, so 7 is 8弦 and 10 is 11弦.
        keyIndex.value = 7
        screen.await("8弦 a1 正常: ${screen.texts(tab)}") {
            screen.valueAfter(tab, "正确音名") == "a1" && screen.valueAfter(tab, "简\u2003\u2003谱") == "5" && screen.valueAfter(tab, "音\u2003\u2003准") == "正常"
        }
        // The tone stays at 440 Hz, so on the d1 string the reading must change to 偏高.
        keyIndex.value = 10
        screen.await("11弦 d1, 440 Hz 偏高: ${screen.texts(tab)}") {
            screen.valueAfter(tab, "正确音名") == "d1" && screen.valueAfter(tab, "简\u2003\u2003谱") == "1" && screen.valueAfter(tab, "音\u2003\u2003准") == "偏高"
        }
        // Lowering the tone to d1's pitch brings the reading back to 正常 without moving the wheel.
        screen.frequency = 293.66
        screen.await("293.66 Hz on 11弦 d1 正常: ${screen.texts(tab)}") { screen.valueAfter(tab, "音\u2003\u2003准") == "正常" }
    }

    @Test
    fun equalTemperamentTab() {
        // The titles on this tab have a line break between their two characters.
        a440("guzheng", "pingjunlv", FragmentPingjunlvPitch::class.java, "音\n准", "音\n高")
    }

    @Test
    fun bowedAutoTab() {
        a440("erhu", "auto", FragmentLaxianAutoPitch::class.java, "标准音", "当前音高")
    }

    @Test
    fun advancedTabAgainst442() {
        val tab = a440("guzheng", "high", GaojiPitchFragment::class.java, "标准音", "当前音高")
        val state = tab.pitchViewModel.uiState
        // With a1 = 440 Hz and a 440 Hz tone, the needle must start within one degree of zero.
        assertEquals(0.0, state.value.angle, 1.0)

        // the 440/442 switch under the dial
        val switch = AppDriver.nodes(tab.requireView()).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.children.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "442" } == true }
        }
        // Clicks through the node's OnClick semantics action rather than a touch. The node is the
        // clickable whose child shows the text 442.
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        // Once the open-string value reads 442.00Hz, the needle must settle at 1200·log2(440/442)
        // ≈ −7.85 cents, and −7.85/100·180 ≈ −14.1 degrees, within half a degree.
        screen.await("a1 = 442 Hz: ${screen.texts(tab)}") { screen.valueAfter(tab, "空弦频率") == "442.00Hz" }
        // 440 Hz is 7.8 cents flat of a1 = 442 Hz; a semitone spans 180 degrees of the needle
        screen.await("needle at ${state.value.angle}") { Math.abs(state.value.angle - 1200 * log2(440.0 / 442.0) / 100 * 180) < 0.5 }
        // −7.85 cents is far inside half a semitone, so the nearest key stays a1.
        assertEquals("a1", state.value.closeKey)
    }
}
