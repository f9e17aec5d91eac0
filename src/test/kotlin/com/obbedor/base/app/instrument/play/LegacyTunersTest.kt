/*
 * Runs the three older tuner panels through one shared routine, tuner, which opens a panel by
 * navigation, plays a sine through PlayScreen and reads the drawn texts through the driver. Each
 * test differs only in destination, tab, fragment type, expected note text, the wheel to scroll
 * and the accepted high/low words.
 */
package com.obbedor.base.app.instrument.play

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.obbedor.base.app.instrument.play.record.SeekBarView
import com.obbedor.base.app.widget.loopview.LoopView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The view-based tuners on guzheng's play screen (nav destinations fragment_auto, fragment_4_7,
 * fragment_gaoji): a 440 Hz sine turns the needle and shows the note and high/low, a scrolled
 * wheel keeps its choice for the instrument, and a sensitivity change resets the reading.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheels measure their text
class LegacyTunersTest {
    private val screen = PlayScreen("legacy-tuners")

    @After
    fun tearDown() = screen.finish()

    /**
     * Driver texts carry a prefix ending in "] ", so only the part after it is compared.
     */
    private fun shown(text: String) = screen.driver.texts().any { it.substringAfter("] ") == text }

    /** Drags the wheel up by a third of its height, slowly, and lets it settle (the wheel takes its choice when drawn). */
    private fun scroll(wheel: LoopView) {
        // Touches at the wheel's centre; the move and the release go a third of its height higher.
        val x = wheel.width / 2f
        val y = wheel.height / 2f
        val down = SystemClock.uptimeMillis()
        // All events share the down time, as one gesture must.
        fun send(action: Int, at: Float, time: Long) =
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, at, 0))
        send(MotionEvent.ACTION_DOWN, y, down)
        screen.driver.passTime(200)
        // Event times 1 s apart make the drag slow enough that the release does not fling the
        // wheel.
        send(MotionEvent.ACTION_MOVE, y - wheel.height / 3f, down + 1000)
        screen.driver.passTime(200)
        send(MotionEvent.ACTION_UP, y - wheel.height / 3f, down + 2000)
        screen.driver.show()
        screen.driver.passTime(1500)
    }

    /**
     * Opens [destination], plays 440 Hz until [note] and a high/low word show, checks the needle,
     * that silence keeps the reading and the most sensitive setting clears it, and that a scrolled
     * [wheelId] keeps its choice on reopening.
     */
    private fun <F : Fragment> tuner(destination: Int, tabName: String, type: Class<F>, note: String, wheelId: Int, highLow: List<String>, frequency: Double = 440.0) {
        screen.open("guzheng")
        var tuner = screen.navigate(destination, tabName, "调音", type)
        // The gaoji test plays 440.37 Hz, so its panel must show 440. and the decimals 37.
        screen.frequency = frequency
        screen.await("$note and one of $highLow shown") { shown(note) && highLow.any(::shown) }
        // Remembers which word was shown, to check that it stays during silence.
        val reading = highLow.first(::shown)
        // Only panels that have a frequency_float view check its two digits.
        tuner.requireView().findViewById<TextView>(ViewIds.frequency_float)?.let {
            assertTrue("two digits after the dot: ${it.text}", it.text.matches(Regex("\\d\\d")))
        }
        // An animation set on the needle view counts as it having turned.
        assertNotNull("the needle turned", tuner.requireView().findViewById<View>(ViewIds.turner_degree).animation)

        // silence, then the most sensitive setting: the reading starts again
        screen.frequency = 0.0
        // Half a second of silence must not clear the reading.
        screen.driver.passTime(500)
        assertTrue("the reading stays in silence", shown(reading))
        tuner.requireView().findViewById<RadioButton>(ViewIds.rg_3).performClick()
        screen.await("reading reset") { !shown(reading) }
        // The third choice is saved as index 2.
        assertEquals(2, SeekBarView.getSavedIndex())

        var wheel = tuner.requireView().findViewById<LoopView>(wheelId)
        // The items before and after the scroll must differ, so the drag really changed the
        // choice.
        val before = wheel.selectedItem
        scroll(wheel)
        val chosen = wheel.selectedItem
        assertNotEquals(before, chosen)
        // Leaving and navigating again makes a new fragment, which must read the saved choice
        // back.
        screen.back()
        tuner = screen.navigate(destination, tabName, "调音", type)
        wheel = tuner.requireView().findViewById(wheelId)
        assertEquals(chosen, wheel.selectedItem)
    }

    /** With the wheel on "自动识别", the panel shows the string that sounds: a1 is string 8 of the D tuning. */
    @Test
    fun autoMode() = tuner(ViewIds.fragment_auto, "auto", FragmentAutoMode::class.java, "8", ViewIds.looper_right, listOf("正常"))

    /** The 4-and-7 panel compares with the chosen string, so 440 Hz reads as that string's high/low. */
    @Test
    fun fourAndSevenMode() = tuner(ViewIds.fragment_4_7, "auto2", FragmentAuto2Mode::class.java, "a1", ViewIds.looper_right, listOf("正常", "偏高", "偏低"))

    /** The advanced panel shows the frequency read (floored), its two decimals and the nearest note. */
    @Test
    fun gaojiMode() = tuner(ViewIds.fragment_gaoji, "high", FragmentGaojiMode::class.java, "a1", ViewIds.wheel_center, listOf("440."), 440.37)
}
