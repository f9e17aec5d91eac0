/*
 * Checks the first run, where no privacy agreement is set up: after launch the app is still on
 * WelcomeActivity with the dialog's btn_ok showing, and pressing it must lead to MainTabActivity
 * with its three action buttons present.
 */
package start

import com.obbedor.app.WelcomeActivity
import com.obbedor.app.main.MainTabActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start chain: splash, the privacy dialog on a first run, agree, the main tab screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartChainTest {

    @Test
    fun firstRunShowsPrivacyDialogThenMainTab() {
        Accounts.server()
        val driver = AppDriver(File("target/start-test/chain"))
        driver.launch()
        assertTrue(driver.current is WelcomeActivity)
        assertNotNull("privacy dialog shown", driver.findView("btn_ok"))

        driver.click("btn_ok")
        assertTrue(driver.awaitScreen(MainTabActivity::class.java.name))
        for (button in listOf("iv_mark_action", "iv_tone_action", "iv_tips")) {
            assertNotNull("$button shown", driver.findView(button))
        }
    }
}
