/*
 * Runs the home screen's extras end to end through AppDriver. Each test resets state with
 * Accounts.server(), adds what its case needs, launches the app, and checks what shows or what the
 * app did: clipboard, started activity, media insert, dialogs driven by server data, the crash
 * screen, or permission denial. The @After hook finishes whatever driver a test created, so
 * activities are torn down even after a failed assertion.
 */
package start

import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.view.View
import android.provider.MediaStore
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.base.app.instrument.play.InstrumentPlayActivity
import com.obbedor.base.app.instrument.play.permission.RequestPermissionDialogActivity
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.MmkvStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The home screen's extras, each through the start chain. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeExtrasTest {

    private lateinit var driver: AppDriver

    @After
    fun close() {
        // isInitialized covers tests that fail before assigning driver.
        if (::driver.isInitialized) driver.finish()
    }

    /**
     * Text of the clip's first item, or null when nothing has been copied.
     */
    private fun clipboard(driver: AppDriver) =
        (driver.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    private val mainTab = "com.obbedor.app.main.MainTabActivity"

    @Test
    fun helpPopupCopiesQqOpensPolicyAndSavesQrCode() {
        Accounts.server()
        Accounts.privacyAgreed()
        // External storage is marked as mounted so the image save has somewhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // a phone with its gallery
        driver = AppDriver(File("target/start-test/help"))
        driver.launch()
        assertTrue(driver.awaitScreen(mainTab))
        // the mini-program entries of the popup are switched on by the remote config
        MmkvStore.defaultStore().encode("show_splash_min_guide", "1")

        driver.click("iv_tips")
        assertTrue(driver.awaitText("使用帮助"))
        driver.click("ll_ok_1")
        assertEquals("10000001", clipboard(driver))

        driver.click("iv_tips")
        driver.click("ll_ok_2")
        assertEquals("com.obbedor.base.app.web.WebActivity", driver.current?.javaClass?.name)
        // back returns from the web screen to the main tab, so the popup can be opened again.
        driver.click("back")

        driver.click("iv_tips")
        driver.click("ll_ok_6")
        // The save is awaited for up to 5 s until the content resolver's shadow records an insert
        // under the external images URI.
        assertTrue(driver.passUntil(5000) {
            shadowOf(driver.app.contentResolver).insertStatements.any { it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) }
        })
    }

    @Test
    fun onlyANewerVersionOnServerShowsUpdateDialog() {
        val server = Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-li") // a member: no login or pay popup comes first
        // the server's newest version is this build's (the manifest's versionCode 100): no dialog
        val info = (server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(server) as com.google.gson.JsonObject)
            .getAsJsonObject("apkUpdateInfo")
        // The server's private JSON state is reached by reflection and edited in place. The data
        // file's version is kept aside here to be restored for the second run.
        val newer = info.get("version")
        info.addProperty("version", 100)
        driver = AppDriver(File("target/start-test/update-same"))
        driver.launch()
        assertTrue(driver.awaitScreen(mainTab))
        // Five seconds without the dialog's text counts as no dialog.
        assertFalse(driver.awaitText("发现新版本", 5000))
        // Only the driver is closed before the second launch. Server state, login and the privacy
        // flag carry over, so just the version differs between the runs.
        driver.finish()
        // the data file's version, newer than the app's
        info.add("version", newer)
        driver = AppDriver(File("target/start-test/update"))
        driver.launch()
        assertTrue(driver.awaitScreen(mainTab))
        assertTrue(driver.awaitText("发现新版本"))
        // A wait of 0 checks the current screen at once, since the dialog is already up.
        assertTrue(driver.awaitText("去更新", 0))
    }

    @Test
    fun accountLoggedInElsewhereShowsTickOutDialog() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.keptUser("union-li", "李四") // the server binds this account to another device
        driver = AppDriver(File("target/start-test/tickout"))
        driver.launch()
        assertTrue(driver.awaitScreen(mainTab))
        assertTrue(driver.awaitText("账号在其他设备上登录"))
        assertTrue(driver.awaitText("重新登录", 0))
    }

    @Test
    fun tappingSplashThreeTimesCopiesActivationCode() {
        Accounts.server()
        Accounts.privacyAgreed()
        driver = AppDriver(File("target/start-test/code"))
        // A short launch, so the first screen is still up when the taps come.
        driver.launch(500)
        // Each tap passes only 100 ms, so the three land close together.
        repeat(3) { driver.click("iv_entire_view", 100) }
        assertEquals(ServiceLocatorHolder.getLocator().getDeviceInfo().getActivationCode(), clipboard(driver))
    }

    @Test
    fun uncaughtExceptionOpensCrashScreen() {
        Accounts.server()
        Accounts.privacyAgreed()
        driver = AppDriver(File("target/start-test/crash"))
        driver.launch()
        assertTrue(driver.awaitScreen(mainTab))
        // The exception escapes the thread to the process's default uncaught exception handler.
        // join makes sure it has been thrown before the test waits for the crash screen.
        Thread { throw IllegalStateException("crash for the test") }.apply { start(); join() }
        assertTrue(driver.awaitScreen("com.obbedor.base.app.crash.CrashCaughtActivity"))
        assertTrue(driver.awaitText("crash for the test"))
    }

    @Test
    fun tunerAsksForMicrophoneAndDenialShowsOwnDialog() {
        Accounts.server()
        Accounts.privacyAgreed()
        // With grantPermissions false, every system permission request is answered with a denial.
        driver = AppDriver(File("target/start-test/mic"), grantPermissions = false)
        driver.launch()
        assertTrue(driver.awaitScreen(mainTab))
        driver.click("iv_tone_action")
        assertTrue(driver.awaitScreen(InstrumentSelectActivity::class.java.name))
        driver.passTime(600)
        val carousel = (driver.current as InstrumentSelectActivity).binding.recyclerView
        val centre = (carousel.layoutManager as CarouselLayoutManager).centerItemPosition
        carousel.findViewHolderForAdapterPosition(centre)!!.itemView.performClick() // guzheng
        assertTrue(driver.awaitScreen(InstrumentPlayActivity::class.java.name))
        // The sheet's button id is polled for up to 10 s, because the sheet shows some time after
        // the play screen opens.
        assertTrue(driver.passUntil(10000) { driver.findView("ll_ok_1") != null }) // the first tab's info sheet
        driver.click("ll_ok_1")

        // the auto tuner tab: its first resume asks through the app's permission screen
        val tabs = ArrayList<View>()
        // Tab titles are found by text across the current windows, and the first shown match is
        // clicked.
        driver.windows().forEach { it.first.findViewsWithText(tabs, "自动调音", View.FIND_VIEWS_WITH_TEXT) }
        tabs.first { it.isShown }.performClick()
        // The log's start line shows the permission screen was started, even if that screen has
        // finished since.
        assertTrue(driver.passUntil(10000) { driver.log.contains("== ${RequestPermissionDialogActivity::class.java.name}") })
        assertTrue(driver.awaitText("需要录音权限"))
        // The driver's own log line proves the system request was denied.
        assertTrue(driver.log.contains("(permission android.permission.RECORD_AUDIO denied)"))
        assertTrue(driver.awaitText("去设置", 0))
    }
}
