/*
 * Runs the app by hand through the test runner: it can feed a WAV file to the microphone,
 * launches, and then clicks the listed views in order. It makes no assertions, so it fails only
 * when a step throws.
 */
package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File

/**
 * The start command (README, "Start"): runs the app as Android would and shows each screen.
 *
 *   bash build.sh test -Dtest=StartApp [-Dclicks=id1,id2,...] [-Dsound=file.wav] [-Dpermissions=deny]
 *
 * clicks: view-id names clicked in order ("back" presses the back key, "wait5000" lets 5 s pass, any
 * other name taps the shown view with that text); sound: a 16-bit PCM WAV
 * the microphone hears; permissions: how the user answers the system's permission dialogs
 * (grant by default). Screenshots go to target/start/, texts to the console.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        Accounts.server()
        // A blank or absent "sound" property leaves the recorder shadow at its default source.
        System.getProperty("sound")?.takeIf { it.isNotBlank() }?.let {
            ShadowAudioRecord.setSourceProvider(WavMicrophone(File(it)))
        }
        // Permissions are granted unless the property is exactly "deny"; an absent property also
        // grants.
        val driver = AppDriver(File("target/start"), System.getProperty("permissions") != "deny")
        driver.launch(8000)
        // An absent property gives no clicks; entries are trimmed and empty ones dropped, so " a,
        // ,b" clicks a and then b.
        System.getProperty("clicks").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { driver.click(it) }
    }
}
