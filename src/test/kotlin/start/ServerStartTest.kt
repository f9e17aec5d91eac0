package start

import app.deviceinfo.ServiceLocatorHolder
import app.instrument.MmkvStore
import app.instrument.UserStore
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

/** What the start takes from the server: the configs at the splash, the user's state at the main tab. */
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

        val payService = ServiceLocatorHolder.getLocator().getService(IPayService::class.java)
        assertTrue(payService.isWxPayEnable)
        assertFalse(payService.isCMBPayAppEnable)
        assertEquals("10000001", PaySetting.inst.getHelpQQNumber())
        val max = MmkvStore.loadParcelable("MAX_Probability_Value_New", SeekBarValueEntity::class.java)
        assertEquals(0.93f, max!!.value)
        // the largest update version among the configs
        assertEquals(2, UserStore.getConfigVersion())
    }

    @Test
    fun loggedOffDeviceEndsOnLogoffResult() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedOff()
        driver = AppDriver(File("target/start-test/logoff"))
        driver.launch()
        assertTrue(driver.awaitScreen(LogoffResultActivity::class.java.name))
    }
}
