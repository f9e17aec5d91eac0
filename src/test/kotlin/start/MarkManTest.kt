package start

import app.settings.MarkPreferences
import com.obbedor.base.app.markman.MarkManActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The metronome through the chain: main tab, metronome button, start and stop at two tempi. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MarkManTest {

    @Test
    fun startAndStopMixTheBarForTheTempo() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-li") // a member, so the pay check lets the metronome open
        val driver = AppDriver(File("target/start-test/markman"))
        driver.launch()
        assertTrue(driver.awaitScreen("com.obbedor.app.main.MainTabActivity"))
        driver.click("iv_mark")
        assertTrue(driver.awaitScreen(MarkManActivity::class.java.name))
        val activity = driver.current as MarkManActivity

        for (bpm in listOf(60, 150)) {
            MarkPreferences.saveBpm(bpm.toDouble())
            driver.passTime(500)
            driver.click("jiepaiqi_btn_start")
            assertTrue(driver.passUntil(10000) { activity.isMarkEnabled() })
            // one bar of 4 beats (the default), each beat 60000 / bpm ms of 16-bit stereo at 44.1 kHz
            val beatMs = 60000 / bpm
            val bar = File(activity.cacheDir, "testAudioFile/jiguchui-4-${beatMs}testMix.aac")
            assertEquals(44L + 4 * (beatMs / 1000f * 44100).toInt() * 4, bar.length())

            driver.click("jiepaiqi_btn_start")
            assertFalse(activity.isMarkEnabled())
        }
    }
}
