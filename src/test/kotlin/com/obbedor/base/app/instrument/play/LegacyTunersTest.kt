package com.obbedor.base.app.instrument.play

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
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

    private fun shown(text: String) = screen.driver.texts().any { it.substringAfter("] ") == text }

    /** Drags the wheel up by a third of its height, slowly, and lets it settle (the wheel takes its choice when drawn). */
    private fun scroll(wheel: LoopView) {
        val x = wheel.width / 2f
        val y = wheel.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float, time: Long) =
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, at, 0))
        send(MotionEvent.ACTION_DOWN, y, down)
        screen.driver.passTime(200)
        send(MotionEvent.ACTION_MOVE, y - wheel.height / 3f, down + 1000)
        screen.driver.passTime(200)
        send(MotionEvent.ACTION_UP, y - wheel.height / 3f, down + 2000)
        screen.driver.show()
        screen.driver.passTime(1500)
    }

    private fun <F : Fragment> tuner(destination: Int, tabName: String, type: Class<F>, note: String, wheelId: Int) {
        screen.open("guzheng")
        var tuner = screen.navigate(destination, tabName, "调音", type)
        screen.frequency = 440.0
        screen.await("$note and 正常 shown") { shown(note) && shown("正常") }
        assertNotNull("the needle turned", tuner.requireView().findViewById<View>(ViewIds.turner_degree).animation)

        // silence, then the most sensitive setting: the reading starts again
        screen.frequency = 0.0
        screen.driver.passTime(500)
        assertTrue("the reading stays in silence", shown("正常"))
        tuner.requireView().findViewById<RadioButton>(ViewIds.rg_3).performClick()
        screen.await("reading reset") { !shown("正常") }
        assertEquals(2, SeekBarView.getSavedIndex())

        var wheel = tuner.requireView().findViewById<LoopView>(wheelId)
        val before = wheel.selectedItem
        scroll(wheel)
        val chosen = wheel.selectedItem
        assertNotEquals(before, chosen)
        screen.back()
        tuner = screen.navigate(destination, tabName, "调音", type)
        wheel = tuner.requireView().findViewById(wheelId)
        assertEquals(chosen, wheel.selectedItem)
    }

    @Test
    fun autoMode() = tuner(ViewIds.fragment_auto, "auto", FragmentAutoMode::class.java, "a1", ViewIds.looper_right)
}
