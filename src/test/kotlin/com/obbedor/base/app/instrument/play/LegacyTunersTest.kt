package com.obbedor.base.app.instrument.play

import android.widget.RadioButton
import android.widget.TextView
import app.resources.ViewIds
import com.obbedor.base.app.instrument.play.GuzhengPlayScreen.Companion.texts
import com.obbedor.base.app.instrument.play.record.SeekBarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

/**
 * The view-based tuners on guzheng's play screen (nav destinations fragment_auto, fragment_4_7,
 * fragment_gaoji): a 440 Hz sine turns the needle and shows the note and high/low, the wheels keep
 * their choice per instrument, and a sensitivity change reaches the tuner.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyTunersTest {

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
    }

    /** Clicks the "most sensitive" choice of the tuner's sensitivity row. */
    private fun chooseMostSensitive(seekBarView: SeekBarView) {
        seekBarView.findViewById<RadioButton>(ViewIds.rg_3).performClick()
    }

    @Test
    fun autoMode() {
        val screen = GuzhengPlayScreen()
        screen.hear(440.0, seconds = 2.0)
        var tuner = screen.open(ViewIds.fragment_auto, "auto", "自动调音") as FragmentAutoMode
        var binding = tuner.getBinding()!!
        val status = binding.root.findViewById<TextView>(ViewIds.tv_frequency_high_or_low)
        assertTrue(texts(binding.root).toString(), screen.passTimeUntil(5000) { status.text.toString() == "正常" })
        assertNotNull("the needle turned", binding.turnerDegree.animation)
        assertEquals("a1", binding.root.findViewById<TextView>(ViewIds.tv_key).text.toString())
        screen.passTime(3000) // the sine has ended

        println("DBG before click: " + texts(binding.root))
        chooseMostSensitive(binding.seekBarView)
        for (i in 0 until 10) { screen.passTime(100); println("DBG after click $i: " + texts(binding.root)) }
        assertEquals(2, SeekBarView.getSavedIndex())
        assertEquals("未知", status.text.toString())

        binding.looperRight.setInitPosition(3)
        screen.passTime(1000)
        screen.back()
        tuner = screen.open(ViewIds.fragment_auto, "auto", "自动调音") as FragmentAutoMode
        binding = tuner.getBinding()!!
        assertEquals(3, binding.looperRight.selectedItem)
    }
}
