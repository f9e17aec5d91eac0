package moneytest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.deviceinfo.ServiceLocatorHolder
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PaySetting
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/**
 * What the money tests share: the server stand-in, activities that are destroyed after each test,
 * time passing on the main looper while the network answers, and WeChat's way of handing a
 * response to the app.
 */
object Kit {
    val app get() = RuntimeEnvironment.getApplication()
    val server: StandInServer get() = StandInServer.shared()
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private val uncaught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    fun setUp() {
        // An uncaught exception fails the test (the app's own handler would end the process).
        uncaught.clear()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); uncaught += e }
        server.reset()
        // The MMKV stand-in keeps its stores across the tests' application instances; each test
        // starts with empty stores of its own application.
        (com.tencent.mmkv.MMKV::class.java.getDeclaredField("stores").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The pay state flows are process-wide; each test starts unpaid.
        PaySetting.inst.setPaid(false)
        EventBus.getDefault().removeAllStickyEvents()
        ShadowToast.reset()
    }

    fun tearDown() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        passTime(300)
        AppDatabase.destroyInstance()
        assertTrue("uncaught: $uncaught", uncaught.isEmpty())
    }

    fun payService(): IPayService = ServiceLocatorHolder.getLocator().getService(IPayService::class.java)

    /** The free trial began two days ago, so it is over. */
    fun trialOver() {
        payService().firstTimeUsed = System.currentTimeMillis() - 48 * 3600 * 1000L
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        passTime(200)
        return controller.get()
    }

    /** Launches the activity an intent names (as the system would start it). */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(cls, intent)
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The next started activity, skipping others, whose class is [cls]. */
    fun nextStarted(cls: Class<*>): Intent? {
        while (true) {
            val intent = nextStarted() ?: return null
            if (intent.component?.className == cls.name) return intent
        }
    }

    fun passTime(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            left -= 50
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitUntil(what: String, ms: Long = 20000, done: () -> Boolean) {
        var left = ms
        while (left > 0 && !done()) {
            passTime(100)
            left -= 100
        }
        assertTrue("waited for $what", done())
    }

    /** The texts of the shown text views under [view]. */
    fun texts(view: View?): List<String> {
        if (view == null || !view.isShown) return emptyList()
        val own = if (view is TextView && !view.text.isNullOrBlank()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun <T : View> all(view: View?, cls: Class<T>): List<T> {
        if (view == null) return emptyList()
        val own = if (cls.isInstance(view)) listOf(cls.cast(view)!!) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it), cls) } else emptyList()
    }

    fun latestPopup(): PopupWindow? = shadowOf(app).latestPopupWindow

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Hands [resp] to the app's activity [className] as WeChat does: through the SDK's message
     * channel, with WeChat's token and the checksum of the message. Returns the intent WeChat starts.
     */
    fun fromWeChat(className: String, resp: BaseResp): Intent {
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val args = MMessageActV2.Args()
        args.targetPkgName = app.packageName
        args.targetClassName = className
        args.bundle = bundle
        args.content = "weixin://sendresp?appid=" + app.packageName
        assertTrue("WeChat's channel took the response", MMessageActV2.send(app, args))
        return nextStarted(Class.forName(className))!!
    }
}

/** Clicks the clickable view that holds the text view showing [text]. */
fun clickText(root: View?, text: String) {
    var view: View? = Kit.all(root, TextView::class.java).first { it.text.toString() == text }
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

/** The next started intent that the app's manifest sends to [cls], made explicit as the system would. */
fun nextStartedFor(cls: Class<*>): Intent? {
    while (true) {
        val intent = Kit.nextStarted() ?: return null
        val target = intent.component?.className
            ?: Kit.app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (target == cls.name) return Intent(intent).setClassName(Kit.app, cls.name)
    }
}

/** Waits until an activity start that the manifest sends to [cls] happens, and returns it. */
fun awaitStartedFor(cls: Class<*>): Intent {
    var found: Intent? = null
    Kit.waitUntil("${cls.simpleName} started") { found = found ?: nextStartedFor(cls); found != null }
    return found!!
}
