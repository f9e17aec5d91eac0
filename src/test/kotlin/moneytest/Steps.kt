/*
 * Holds shared steps for the money tests, built on AppDriver and Robolectric shadows.
 * startToMainTab begins each test's app run. The remaining helpers fake WeChat, either as an
 * installed package, as a target for outgoing intents, or as the sender of responses. Other
 * helpers find views inside list rows and walk the play screen to its exam tab and exam videos.
 * Several rely on the main looper being driven through the driver's passTime and passUntil.
 */
package moneytest

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.deviceinfo.ServiceLocatorHolder
import com.obbedor.app.main.MainTabActivity
import com.obbedor.base.app.pay.IPayService
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import start.AppDriver
import java.io.File

/** What the money tests add to the start harness. */

/** Starts the app from its launcher (the privacy guide agreed on an earlier run) and waits for the main tab. */
fun startToMainTab(name: String): AppDriver {
    // Clears earlier toasts so latestToast sees only this run's.
    ShadowToast.reset()
    // Each run gets its own directory, named by the test, under target/start-test.
    val driver = AppDriver(File("target/start-test/$name"))
    driver.launch()
    assertTrue("main tab", driver.awaitScreen(MainTabActivity::class.java.name))
    // Lets 1.5 s of app time pass after the main tab shows.
    driver.passTime(1500)
    return driver
}

/**
 * Looks the pay service up from the service locator on every call.
 */
fun payService(): IPayService = ServiceLocatorHolder.getLocator().getService(IPayService::class.java)

/** The free trial began two days ago, so it is over (the pay service keeps the earliest first use). */
fun trialOver() {
    // 48 × 3600 × 1000 = 172,800,000 ms before now.
    payService().firstTimeUsed = System.currentTimeMillis() - 48 * 3600 * 1000L
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

/**
 * WeChat hands [resp] to the app's activity [className] as it does: through the SDK's message
 * channel, with WeChat's token and the checksum of the message; the driver follows the start.
 */
fun AppDriver.fromWeChat(className: String, resp: BaseResp) {
    val bundle = Bundle()
    // Writes the response's fields into the bundle, as the SDK carries them.
    resp.toBundle(bundle)
    bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
    val args = MMessageActV2.Args()
    args.targetPkgName = app.packageName
    args.targetClassName = className
    args.bundle = bundle
    // The content names the app's package as the appid.
    args.content = "weixin://sendresp?appid=" + app.packageName
    // The channel must accept the message. The following 1.5 s lets the target activity start and
    // handle it.
    assertTrue("WeChat's channel took the response", MMessageActV2.send(app, args))
    passTime(1500)
}

/** Lets time pass until the view [idName] is shown. */
fun AppDriver.awaitView(idName: String, ms: Long = 20000) = passUntil(ms) { findView(idName) != null }

/** This device has WeChat installed (its package is known to the package manager). */
fun weChatInstalled() {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    @Suppress("DEPRECATION")
    org.robolectric.Shadows.shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
        packageName = "com.tencent.mm"
        applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.tencent.mm" }
        signatures = arrayOf(android.content.pm.Signature("00"))
    })
}

/**
 * Clicks [idName] where the app then hands a request to WeChat, an app outside this one, and
 * returns the intents started towards WeChat (the driver follows only the app's own activities).
 */
fun AppDriver.clickToWeChat(idName: String): List<android.content.Intent> {
    // A missing view fails here with a null-pointer exception.
    findView(idName)!!.performClick()
    val out = ArrayList<android.content.Intent>()
    // Ten rounds of 50 ms, 500 ms in all. Each round takes every activity intent started so far,
    // since nextStartedActivity removes the one it returns.
    repeat(10) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        while (true) out += org.robolectric.Shadows.shadowOf(app).nextStartedActivity ?: break
    }
    return out
}

/**
 * A pre-order walk: the view itself first, then each child's subtree in child order.
 */
fun allViews(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

/** Clicks the view [idName] in the list row that shows [text]. */
fun AppDriver.clickInRow(text: String, idName: String, ms: Long = 2000) {
    // The click is followed by [ms] of passed time before show().
    inRow(text, idName).performClick()
    passTime(ms)
    show()
}

/** The view [idName] in the list row that shows [text]. */
fun AppDriver.inRow(text: String, idName: String): View {
    // Resolves the id name to the app's resource id.
    val id = app.resources.getIdentifier(idName, "id", app.packageName)
    // Collects every RecyclerView in all windows, and then their attached child rows.
    val rows = windows().flatMap { allViews(it.first) }.filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
        .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    // the innermost row (a pager's pages are rows of its own list)
    val row = rows.last { row -> allViews(row).any { it is TextView && it.isShown && it.text.toString() == text } }
    return row.findViewById(id)
}

/** From the main tab, as a member: the tuner button, the first instrument (古筝), its exam tab. */
fun examTab(d: AppDriver) = playScreenTab(d, "考级")

/** From the main tab, as a member: the tuner button, the first instrument (古筝), its tab [tab]. */
fun playScreenTab(d: AppDriver, tab: String) {
    d.openCentreInstrument()
    // Waits for the 考级 tab label before doing anything on the play screen.
    assertTrue(d.awaitText("考级"))
    // the first tab's help sheet comes up over the tabs; the user closes it first
    if (d.awaitView("tv_ok_1", 5000)) d.clickText("我知道了")
    // The tab is clicked by its text.
    d.clickText(tab)
}

/** On the exam tab: the group [group] and its first video, on the player with its buy button unless [bought]. */
fun examVideo(d: AppDriver, group: String, bought: Boolean = false) {
    assertTrue(d.awaitText(group))
    d.clickInRow(group, "iv_mingjia_image")
    assertTrue(d.awaitScreen(com.obbedor.base.app.mingjia.KaojiListActivity::class.java.name))
    assertTrue(d.awaitView("iv_mingjia_image"))
    d.click("iv_mingjia_image")
    assertTrue(d.awaitScreen(com.obbedor.base.app.mingjia.KaojiPlayVideoActivity::class.java.name))
    // Waits 1 s when no button is expected and 5 s otherwise. The button's presence must equal
    // !bought.
    assertEquals("buy button", !bought, d.awaitView("iv_to_buy", if (bought) 1000 else 5000))
}
