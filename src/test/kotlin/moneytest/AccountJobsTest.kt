package moneytest

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.OrderApi
import app.instrument.UserStore
import com.obbedor.app.main.MainTabActivity
import com.obbedor.app.wxapi.WXEntryActivity
import com.obbedor.base.app.logout.LogoffResultActivity
import com.obbedor.base.app.logout.LogoutActivity
import com.obbedor.base.app.mingjia.PlayVideoActivity
import com.obbedor.base.app.mingjia.VideoUseTeachActivity
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.profile.ProfileActivity
import com.obbedor.base.app.profile.ProfileOrderActivity
import com.obbedor.base.app.web.WebActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * WeChat sign-in, profile, orders, log out, log off and web pages (issue 14) against the server
 * stand-in; WeChat's answers reach WXEntryActivity as WeChat delivers them.
 */
@RunWith(RobolectricTestRunner::class)
// The WeChat and Umeng SDK classes lack the stack map frames the JVM verifier wants; instrumented,
// they get them.
@Config(instrumentedPackages = ["com.tencent.mm.opensdk", "com.umeng"])
class AccountJobsTest {
    @Before
    fun setUp() = Kit.setUp()

    @After
    fun tearDown() = Kit.tearDown()

    /** WeChat answers a sign-in with [code]; WXEntryActivity exchanges it with the server. */
    private fun weChatSignsIn(code: String) {
        val resp = SendAuth.Resp()
        resp.errCode = BaseResp.ErrCode.ERR_OK
        resp.code = code
        resp.state = Kit.app.packageName
        Kit.launch(Kit.fromWeChat(WXEntryActivity::class.java.name, resp))
        Kit.waitUntil("the account is bound") { UserStore.isWeChatBound() }
    }

    private fun deviceBindings() = Kit.server.bindingSnapshot().map { it.get("unionid").asString }

    // J06
    @Test
    fun signInNeedsTheTermsBoxAndBindsTheAccount() {
        // An unbound user's trial of a video ends; the dialog offers to bind WeChat first.
        val list = Kit.launch(VideoUseTeachActivity::class.java)
        val rows = Kit.all(list.window.decorView, RecyclerView::class.java).first()
        Kit.waitUntil("the how-to videos") { rows.adapter?.itemCount == 1 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 2000)
        Kit.all(rows.getChildAt(0), android.widget.ImageView::class.java).first().performClick()
        (Kit.launch(Kit.nextStarted(PlayVideoActivity::class.java)!!) as PlayVideoActivity).onProgressAndTimeChanged(61_000, 300_000)
        Kit.passTime(500)
        clickText(Kit.latestPopup()!!.contentView, "绑定微信后开通")
        Kit.passTime(300)
        val sheet = Kit.latestPopup()!!
        assertTrue(sheet.isShowing)
        val box = Kit.all(sheet.contentView, android.widget.CheckBox::class.java).first()
        assertFalse(box.isChecked)

        // Without the terms box the request is not made and the sheet stays.
        val ok = Kit.all(sheet.contentView, View::class.java).first { it.id == app.resources.ViewIds.ll_ok_1 }
        ok.performClick()
        Kit.passTime(300)
        assertTrue(sheet.isShowing)
        assertFalse(Kit.latestToast() == "没有安装微信")

        // With it, the request goes to WeChat (which this device lacks) and the sheet closes.
        Kit.all(sheet.contentView, View::class.java).first { it.id == app.resources.ViewIds.ll_agreement }.performClick()
        Kit.passTime(300)
        assertTrue(box.isChecked)
        ok.performClick()
        Kit.passTime(800)
        assertEquals("没有安装微信", Kit.latestToast())
        assertFalse(sheet.isShowing)

        // WeChat's answer binds the account on the server; the main tab shows the nickname.
        weChatSignsIn("code-zhang")
        assertEquals("张三", UserStore.getWeChatInfo().load()!!.nickname)
        assertTrue(deviceBindings().contains("union-zhang"))
        val main = Kit.launch(MainTabActivity::class.java)
        Kit.passTime(1000)
        assertTrue(Kit.all(main.window.decorView, TextView::class.java).any { it.text.toString() == "张三" })
    }

    // J30
    @Test
    fun profileShowsItsRows() {
        weChatSignsIn("code-zhang")
        val profile = Kit.launch(ProfileActivity::class.java)
        val texts = Kit.texts(profile.window.decorView)
        for (text in listOf("昵称", "张三", "账号ID", "union-zhang", "是否激活", "否", "注册时间", "QQ客服", "隐私政策", "用户服务协议", "订单信息", "退出登录", "注销账号")) {
            assertTrue("$text in $texts", texts.contains(text))
        }
    }

    // J31
    @Test
    fun ordersListWhatTheServerHolds() {
        weChatSignsIn("code-zhang")
        val order = runBlocking { OrderApi.getInstance().createVipOrder("调音器", false, "android1").data!! }
        assertTrue(Kit.server.confirmPayment(order.prepay_id))
        val orders = Kit.launch(ProfileOrderActivity::class.java)
        val list = Kit.all(orders.window.decorView, RecyclerView::class.java).first()
        Kit.waitUntil("the orders") { list.adapter?.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        assertTrue(Kit.texts(list).toString(), Kit.texts(list).contains(order.prepay_id))
    }

    // J32
    @Test
    fun logOutClearsTheUserAndRestartsTheMainTab() {
        weChatSignsIn("code-zhang")
        val profile = Kit.launch(ProfileActivity::class.java)
        clickText(profile.window.decorView, "退出登录")
        Kit.waitUntil("the main tab restarts") { profile.isFinishing }
        val intent = Kit.nextStarted(MainTabActivity::class.java)!!
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertFalse(UserStore.isWeChatBound())
        assertFalse(deviceBindings().contains("union-zhang"))
    }

    // J33
    @Test
    fun logOffEndsOnTheResultScreenWhoseReactivateChecksTheLogin() {
        weChatSignsIn("code-zhang")
        val profile = Kit.launch(ProfileActivity::class.java)
        clickText(profile.window.decorView, "注销账号")
        val logout = Kit.launch(Kit.nextStarted(LogoutActivity::class.java)!!) as LogoutActivity
        val logoff = Kit.all(logout.window.decorView, View::class.java).first { it.id == app.resources.ViewIds.tv_logoff }
        logoff.performClick()
        Kit.waitUntil("the account is logged off") { Kit.latestToast() == "账号已注销" }
        assertTrue(runBlocking { app.api.InitApi.getInitUserInfo()!!.hasLogoff })
        val resultIntent = Kit.nextStarted(LogoffResultActivity::class.java)!!
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, resultIntent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

        val result = Kit.launch(resultIntent)
        Kit.all(result.window.decorView, View::class.java).first { it.id == app.resources.ViewIds.tv_logoff }.performClick()
        Kit.waitUntil("the account is active again") { Kit.latestToast() == "账号已激活" }
        assertNotNull(Kit.nextStarted(MainTabActivity::class.java))
        assertFalse(runBlocking { app.api.InitApi.getInitUserInfo()!!.hasLogoff })
    }

    // J34
    @Test
    fun eachPolicyRowOpensWebActivityOnItsUrl() {
        weChatSignsIn("code-zhang")
        val profile = Kit.launch(ProfileActivity::class.java)
        val rows = mapOf(
            "隐私政策" to BaseConstance.policeUrl,
            "用户服务协议" to BaseConstance.agreementUrl,
            "个人信息收集清单" to BaseConstance.personalUserInfoUrl,
            "第三方共享清单" to BaseConstance.thirdInfoUrl
        )
        for ((row, url) in rows) {
            clickText(profile.window.decorView, row)
            val intent = Kit.nextStarted(WebActivity::class.java)!!
            val page = Kit.launch(intent)
            val web = Kit.all(page.window.decorView, WebView::class.java).first()
            assertEquals(row, url, shadowOf(web).lastLoadedUrl)
        }
    }
}
