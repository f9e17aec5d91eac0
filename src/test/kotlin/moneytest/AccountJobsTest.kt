package moneytest

import android.widget.CheckBox
import android.widget.TextView
import android.webkit.WebView
import app.instrument.UserStore
import com.obbedor.app.R
import com.obbedor.app.main.MainTabActivity
import com.obbedor.app.wxapi.WXEntryActivity
import com.obbedor.base.app.logout.LogoffResultActivity
import com.obbedor.base.app.logout.LogoutActivity
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.profile.ProfileActivity
import com.obbedor.base.app.profile.ProfileOrderActivity
import com.obbedor.base.app.web.WebActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.Accounts
import start.AppDriver
import server.StandInServer

/** WeChat sign-in, profile, orders, log out, log off and web pages, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    /**
     * Set right after start-up, so tearDown finishes whichever app run the test began.
     */
    private var driver: AppDriver? = null

    @After
    fun tearDown() {
        driver?.finish()
    }

    /**
     * True when any binding in the server's current snapshot has this unionid.
     */
    private fun boundOnServer(unionId: String) = StandInServer.shared().bindingSnapshot().any { it.get("unionid").asString == unionId }

    /** A user of code-zhang opens the profile from the main tab's avatar. */
    private fun profile(name: String, code: String = "code-zhang"): AppDriver {
        // The server, the privacy agreement and the sign-in must be set up before the start, so
        // the app starts already signed in with [code].
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith(code)
        val d = startToMainTab(name).also { driver = it }
        // wx_layout is the main tab's avatar; for a signed-in user it leads to ProfileActivity.
        d.click("wx_layout")
        assertTrue(d.awaitScreen(ProfileActivity::class.java.name))
        return d
    }

    @Test
    fun theAvatarOpensTheAgreementSheetWhoseTermsBoxComesBeforeTheRequest() {
        Accounts.server()
        Accounts.privacyAgreed()
        // The package manager must know WeChat's package for the sheet to send its request there.
        weChatInstalled()
        val d = startToMainTab("account-agreement").also { driver = it }
        d.click("wx_layout")
        assertTrue("agreement sheet", d.awaitView("ll_ok_1"))
        val box = d.findView("rb_agreement") as CheckBox
        // The terms box starts unchecked.
        assertFalse(box.isChecked)

        // While the box is unchecked, confirming starts no intent towards WeChat, and the sheet
        // stays open.
        assertTrue("no request without the terms box", d.clickToWeChat("ll_ok_1").isEmpty())
        assertNotNull("the sheet stays", d.findView("ll_ok_1"))

        // Tapping the agreement row checks the box.
        d.click("ll_agreement")
        assertTrue(box.isChecked)
        val toWeChat = d.clickToWeChat("ll_ok_1")
        // After that, at least one started intent targets WeChat's package.
        assertTrue("$toWeChat", toWeChat.any { it.component?.packageName == "com.tencent.mm" })
    }

    @Test
    fun aSignInResponseBindsTheAccountAndTheMainTabShowsTheNickname() {
        Accounts.server()
        Accounts.privacyAgreed()
        val d = startToMainTab("account-signin").also { driver = it }
        val resp = SendAuth.Resp()
        resp.errCode = BaseResp.ErrCode.ERR_OK
        resp.code = "code-zhang"
        // The state is the app's package name, and the code is the one the server binds to
        // union-zhang.
        resp.state = d.app.packageName
        d.fromWeChat(WXEntryActivity::class.java.name, resp)

        // Waits up to 20 s for both the local flag and the server's binding.
        assertTrue("bound", d.passUntil(20000) { UserStore.isWeChatBound() && boundOnServer("union-zhang") })
        assertTrue(d.awaitScreen(MainTabActivity::class.java.name))
        // The nickname the server holds for code-zhang appears in tv_test_we_chat.
        assertTrue(d.passUntil(5000) { d.current!!.findViewById<TextView>(R.id.tv_test_we_chat).text.toString() == "张三" })
    }

    @Test
    fun theAvatarOpensTheProfileWithItsRows() {
        val d = profile("account-profile")
        // Each row text is awaited for up to 5 s, in list order.
        for (text in listOf("张三", "union-zhang", "隐私政策", "用户服务协议", "个人信息收集清单", "第三方共享清单", "订单信息", "退出登录", "注销账号")) {
            assertTrue(text, d.awaitText(text, 5000))
        }
    }

    @Test
    fun ordersListWhatTheServerHolds() {
        // Signs in with code-li; the order number checked below is expected in that user's list.
        val d = profile("account-orders", "code-li")
        d.click("layout_order_info")
        assertTrue(d.awaitScreen(ProfileOrderActivity::class.java.name))
        assertTrue(d.awaitText("O1700000000000"))
    }

    @Test
    fun logOutClearsTheUserAndRestartsTheMainTab() {
        val d = profile("account-logout")
        // Kept so the test can see that the profile activity finishes.
        val profile = d.current
        d.click("layout_log_out")
        // Needs both conditions: the profile is finishing and the main tab is the current
        // activity.
        assertTrue(d.passUntil(20000) { profile!!.isFinishing && d.current is MainTabActivity })
        // Log-out clears the local binding and removes the server's binding.
        assertFalse(UserStore.isWeChatBound())
        assertFalse(boundOnServer("union-zhang"))
    }

    @Test
    fun logOffEndsOnTheResultScreenWhoseReactivateChecksTheLogin() {
        val d = profile("account-logoff")
        // This row opens LogoutActivity, where tv_logoff confirms the log-off.
        d.click("layout_un_register")
        assertTrue(d.awaitScreen(LogoutActivity::class.java.name))
        d.click("tv_logoff")
        assertTrue(d.awaitScreen(LogoffResultActivity::class.java.name))
        // The toast is checked as soon as the result screen shows.
        assertEquals("账号已注销", latestToast())

        // The same id on the result screen is the reactivate button, which must report 账号已激活 and
        // return to the main tab.
        d.click("tv_logoff")
        assertTrue(d.passUntil(20000) { latestToast() == "账号已激活" })
        assertTrue(d.awaitScreen(MainTabActivity::class.java.name))
    }

    @Test
    fun eachPolicyRowOpensWebActivityOnItsUrl() {
        val d = profile("account-web")
        // mapOf keeps insertion order, so the rows are visited in this order.
        val rows = mapOf(
            "layout_privacy" to BaseConstance.policeUrl,
            "layout_agreement" to BaseConstance.agreementUrl,
            "layout_user_info" to BaseConstance.personalUserInfoUrl,
            "layout_third" to BaseConstance.thirdInfoUrl
        )
        for ((row, url) in rows) {
            d.click(row)
            assertTrue(d.awaitScreen(WebActivity::class.java.name))
            // The first WebView found in a depth-first walk of the web activity's decor view.
            val web = d.current!!.window.decorView.let { root -> allViews(root).filterIsInstance<WebView>().first() }
            // The row's id is the assertion message, so a failure names the row.
            assertEquals(row, url, shadowOf(web).lastLoadedUrl)
            // Going back to the profile before the next row keeps every click on the profile
            // screen.
            d.click("back")
            assertTrue(d.awaitScreen(ProfileActivity::class.java.name))
        }
    }
}
