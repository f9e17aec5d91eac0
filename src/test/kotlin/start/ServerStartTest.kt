/*
 * Checks what the app keeps from its server at start-up. The first test launches to the main tab,
 * then reads back the pay flags, help number, probability ceiling and config version that the
 * start stored. It then waits until the splash image record points at a downloaded file, starts a
 * second run and compares that file with the image the splash shows. The second test starts a
 * logged-off account and expects the log-off result screen. The lateinit driver is finished in
 * @After, so a test that replaces it must finish the old one itself.
 */
package start

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.MmkvStore
import app.instrument.UserStore
import com.obbedor.app.WelcomeActivity
import com.obbedor.base.app.db.entity.SplashImage
import com.obbedor.base.app.instrument.data.SeekBarValueEntity
import com.obbedor.base.app.logout.LogoffResultActivity
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PaySetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** What the start takes from the server: the configs at the splash, the user's state and the splash images at the main tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerStartTest {

    private lateinit var driver: AppDriver

    @After
    fun close() = driver.finish()

    @Test
    fun splashStoresTheServerConfigs() {
        Accounts.server()
        Accounts.privacyAgreed()
        driver = AppDriver(File("target/start-test/configs"))
        driver.launch()
        assertTrue(driver.awaitScreen("com.obbedor.app.main.MainTabActivity"))

        // The pay service is looked up through the shared service locator, so these flags reflect
        // whatever the start-up wrote into it.
        val payService = ServiceLocatorHolder.getLocator().getService(IPayService::class.java)
        assertTrue(payService.isWxPayEnable)
        assertFalse(payService.isCMBPayAppEnable)
        assertEquals("10000001", PaySetting.inst.getHelpQQNumber())
        val max = MmkvStore.loadParcelable("MAX_Probability_Value_New", SeekBarValueEntity::class.java)
        // The !! turns a missing stored entry into a failure here instead of a false comparison.
        assertEquals(0.93f, max!!.value)
        // the largest update version among the configs
        assertEquals(2, UserStore.getConfigVersion())

        // the main tab's sync downloads the server's splash image; the next start shows it
        val stored = { MmkvStore.loadParcelable("splash_image0", SplashImage::class.java) }
        // True only when a record exists, it has a localUrl and that path is an existing file; any
        // null along the chain gives false.
        assertTrue(driver.passUntil(10_000) { stored()?.localUrl?.let { File(it).isFile } == true })
        assertEquals(1, PaySetting.inst.getImageSortCount())
        // The first run is finished before a second driver starts; @After then finishes only the
        // second one.
        driver.finish()
        driver = AppDriver(File("target/start-test/configs-next"))
        // A launch of 1500 must leave the app still on WelcomeActivity, as the next line checks,
        // so that the splash view can be read.
        driver.launch(1500)
        assertTrue(driver.current is WelcomeActivity)
        val shown = ((driver.findView("iv_entire_view") as ImageView).drawable as BitmapDrawable).bitmap
        val image = File(stored()!!.localUrl!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Each bitmap's centre pixel is taken at its own size, so the comparison still holds when
        // the shown image is scaled.
        assertEquals(image.getPixel(image.width / 2, image.height / 2), shown.getPixel(shown.width / 2, shown.height / 2))
    }

    @Test
    fun loggedOffDeviceEndsOnLogoffResult() {
        Accounts.server()
        Accounts.privacyAgreed()
        // Set before the driver is built and launched, like the other setup calls.
        Accounts.loggedOff()
        driver = AppDriver(File("target/start-test/logoff"))
        driver.launch()
        assertTrue(driver.awaitScreen(LogoffResultActivity::class.java.name))
    }
}
