/*
 * Runs PitchDetector against Robolectric's shadow AudioRecord, whose source is swapped for a
 * generated sine. The detect helper installs the source, starts a detector for an instrument, and
 * collects listener results until five arrive or ten seconds pass. It then stops the detector and
 * returns a copy of the results. Each test checks every collected result's frequency, or its
 * absence for silence.
 */
package he

import android.media.AudioRecord
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import q8.PitchContext
import s8.PitchResult
import kotlin.math.PI
import kotlin.math.sin

/**
 * The engine on Robolectric's AudioRecord fed with a generated sine.
 */
@RunWith(RobolectricTestRunner::class)
class PitchDetectorTest {

    /** A sine at [frequency], continuous across reads, delivered no faster than real time. */
    private class SineSource(private val frequency: Double) : ShadowAudioRecord.AudioRecordSource {
        /**
         * Counts samples across calls, so the sine's phase runs on between reads instead of
         * restarting at each block.
         */
        private var sample = 0L
        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            for (i in 0 until sizeInShorts) {
                val t = (sample++).toDouble() / PitchDetector.SAMPLE_RATE
                // Half of full scale: the peak is 0.5 × 32767 = 16383.5, which truncates to 16383.
                audioData[offsetInShorts + i] = (0.5 * Short.MAX_VALUE * sin(2 * PI * frequency * t)).toInt().toShort()
            }
            // Sleeps for the block's duration, so a block of SAMPLE_RATE/10 samples takes 100 ms,
            // as a real microphone would.
            Thread.sleep(sizeInShorts * 1000L / PitchDetector.SAMPLE_RATE)
            return sizeInShorts
        }
    }

    /**
     * Filled from the listener and cleared by each detect call. A null entry means no pitch was
     * found.
     */
    private val results = mutableListOf<PitchResult?>()
    private val listener = object : PitchListener {
        override fun onPitchDetected(result: PitchResult?, context: PitchContext) {
            results += result
        }

        // Timeouts are ignored; only pitch results count.
        override fun onTimeout(type: Long) {}
    }

    @After
    fun tearDown() {
        // Removes the source provider so later tests do not get this test's sine.
        ShadowAudioRecord.clearSource()
    }

    private fun detect(frequency: Double, yueqiName: String = "guzheng"): List<PitchResult?> {
        // Every AudioRecord created gets a fresh SineSource that starts at sample 0.
        ShadowAudioRecord.setSourceProvider { _: AudioRecord -> SineSource(frequency) }
        results.clear()
        val detector = PitchDetector(yueqiName, listener)
        detector.start()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for at least five results or ten seconds. Idling the main looper every 20 ms
        // delivers whatever the detector posts there.
        while (results.size < 5 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Stops the detector before returning, and returns a copy so later clears do not change
        // it.
        detector.stop()
        return results.toList()
    }

    @Test
    fun findsTheFrequencyOfA440Sine() {
        val found = detect(440.0)
        assertTrue("results: $found", found.size >= 5)
        found.forEach {
            // Every result must be within 0.5 Hz and have clarity above 0.95.
            assertEquals(440f, it!!.frequency, 0.5f)
            assertTrue(it.clarity > 0.95f)
        }
    }

    @Test
    fun findsTheFrequencyOfAD4Sine() {
        val found = detect(293.66)
        assertTrue("results: $found", found.size >= 5)
        found.forEach { assertEquals(293.66f, it!!.frequency, 0.5f) }
    }

    @Test
    fun findsALowStringOnALowInstrument() {
        // 41.2 Hz (E1) needs the longer block the low instruments use
        val found = detect(41.2, "diyintiqin")
        assertTrue("results: $found", found.size >= 5)
        // A tighter 0.2 Hz bound, on the low-instrument detector.
        found.forEach { assertEquals(41.2f, it!!.frequency, 0.2f) }
    }

    @Test
    fun reportsNoPitchForSilence() {
        // sin(0) is 0 for every t, so frequency 0 feeds all-zero samples. At least five callbacks
        // must still arrive, each with a null result.
        val found = detect(0.0)
        assertTrue("results: $found", found.size >= 5)
        found.forEach { assertEquals(null, it) }
    }
}
