package start

import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.obbedor.base.app.markman.MarkManActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The metronome through the chain: main tab, metronome button, start and stop at two tempi. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MarkManTest {

    private lateinit var driver: AppDriver

    @After
    fun close() = driver.finish()

    /** The user drags the BPM bar (top 40, bottom 208) to [bpm]. */
    private fun touchBpm(activity: MarkManActivity, bpm: Int) {
        val bar = activity.binding.markSeekBar
        val y = ((bpm - 40) * 100 + 50f) * bar.height / bar.max
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.width / 2f, y, 0))
        }
        driver.passTime(500)
    }

    @Test
    fun startAndStopMixTheBarForTheTempo() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-li") // a member, so the pay check lets the metronome open
        driver = AppDriver(File("target/start-test/markman"))
        // Robolectric's MediaPlayer doubles its pending events on each loop of a looping sound:
        // here the mixed bar plays for an hour, so the loop never comes round during the test
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        // the start button beats without end: frames come as time passes, not at once with the clock pushed on
        ShadowChoreographer.setPaused(true)
        driver.launch()
        assertTrue(driver.awaitScreen("com.obbedor.app.main.MainTabActivity"))
        driver.click("iv_mark_action")
        assertTrue(driver.awaitScreen(MarkManActivity::class.java.name))
        var activity = driver.current as MarkManActivity

        for ((bpm, beats) in listOf(60 to 4, 150 to 5)) {
            touchBpm(activity, bpm)
            driver.click("jiepaiqi_btn_start")
            assertTrue(driver.passUntil(10000) { activity.isMarkEnabled() })
            // one bar of [beats] beats, each 60000 / bpm ms of 16-bit stereo at 44.1 kHz, after the WAV header
            val beatMs = 60000 / bpm
            val bar = File(activity.cacheDir, "testAudioFile/jiguchui-$beats-${beatMs}testMix.aac")
            assertEquals(44L + beats * (beatMs / 1000f * 44100).toInt() * 4, bar.length())
            // the RIFF chunk size counts every byte after its own eight
            val riffSize = ByteBuffer.wrap(bar.readBytes(), 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
            assertEquals(bar.length() - 8, riffSize.toLong())

            driver.click("jiepaiqi_btn_start")
            assertFalse(activity.isMarkEnabled())
            // the next round: one beat more per bar on the wheel
            if (beats == 4) {
                driver.click("jiepaiqi_btn_paizi")
                driver.click("jiepaizi_paizi_wheel_down")
            }
        }

        // the choices are kept on reopening
        driver.click("jiepaiqi_btn_back")
        assertTrue(driver.awaitScreen("com.obbedor.app.main.MainTabActivity"))
        driver.click("iv_mark_action")
        assertTrue(driver.awaitScreen(MarkManActivity::class.java.name))
        activity = driver.current as MarkManActivity
        assertTrue(driver.awaitText("400ms"))
        assertEquals((150 - 40) * 100, activity.binding.markSeekBar.progress)
        assertEquals(4, activity.binding.paiziWheel.selectedIndex)

        // the volume bar still follows the music volume after the user has left the app and come back
        driver.leaveAndReturn()
        var shown = -1f
        activity.binding.volumeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                shown = leftValue
            }
            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
        })
        val audio = activity.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        activity.sendBroadcast(
            Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
        )
        driver.passTime(300)
        assertEquals(100f, shown)
    }
}
