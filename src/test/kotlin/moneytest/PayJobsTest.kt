/*
 * Exercises the pay flow from launch for a signed-in user whose trial has ended. skuSheet walks
 * the pay popup, where the terms box must be ticked before the SKU sheet opens. Each pay button
 * should then create an order on StandInServer, found by comparing the order count before and
 * after the click. WeChat's answer is sent into the app through its SDK channel. Paid cases
 * confirm the order on the server first, so the app's check finds it paid.
 */
package moneytest

import com.google.gson.JsonObject
import com.obbedor.app.main.MainTabActivity
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.app.wxapi.WXPayEntryActivity
import com.obbedor.base.app.mingjia.KaojiPlayVideoActivity
import com.obbedor.base.app.wx.WxPayExtraInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import start.Accounts
import start.AppDriver

/**
 * Buying membership and exam groups, from the app's start: the trial-over pay popup, its
 * SKU sheet, the four pay buttons against the server and pay stand-ins, and payments that the test
 * itself confirms.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayJobsTest {
    private var driver: AppDriver? = null
    /**
     * Reads the shared server on every access.
     */
    private val server get() = StandInServer.shared()

    @After
    fun tearDown() {
        driver?.finish()
    }

    /** A signed-in user whose trial is over starts the app: the pay popup, its terms box, the SKU sheet. */
    private fun skuSheet(name: String): AppDriver {
        // The trial must end before the app starts so the popup appears at launch.
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-zhang")
        trialOver()
        val d = startToMainTab(name).also { driver = it }
        assertTrue("pay popup", d.awaitView("fl_action_2"))
        d.click("fl_action_2")
        // A click without the terms box ticked opens no sheet.
        assertNull("the terms come first", d.findView("pay_wxpy"))
        d.click("ll_agreement_out")
        d.click("fl_action_2")
        assertTrue("SKU sheet", d.awaitView("pay_wxpy"))
        return d
    }

    private fun AppDriver.newOrder(before: Int, channel: String): JsonObject {
        // [before] must be counted before the click. Waits up to 20 s for the server to hold more
        // orders than that.
        assertTrue("the $channel order", passUntil(20000) { server.orderSnapshot().size > before })
        // Takes the last order as the new one and checks its channel.
        return server.orderSnapshot().last().also { assertEquals(channel, it.get("channel").asString) }
    }

    /**
     * Builds a PayResp as WeChat would: prepayId is the server's order id, and extData encodes it
     * with the pay type and group. The defaults describe a membership purchase with no group.
     */
    private fun AppDriver.weChatPays(order: JsonObject, errCode: Int, type: String = WxPayExtraInfo.AppVipPay, groupId: String? = null) {
        val resp = PayResp()
        resp.errCode = errCode
        resp.prepayId = order.get("orderId").asString
        resp.extData = WxPayExtraInfo.create(resp.prepayId, type, groupId)
        fromWeChat(WXPayEntryActivity::class.java.name, resp)
    }

    /** Clicks a pay button; its order is made on the server and the payment ends unpaid with the app's message. */
    private fun endsUnpaid(button: String, channel: String, answer: AppDriver.(JsonObject) -> Unit = {}) {
        val d = skuSheet("pay-$channel")
        // The order count before the click, so the new order can be found.
        val before = server.orderSnapshot().size
        d.click(button)
        val order = d.newOrder(before, channel)
        // By default the test gives no answer, as in the Alipay and CMB cases.
        d.answer(order)
        // Waits up to 20 s for the failure toast, then checks that neither the app nor the server
        // marks the order paid.
        assertTrue("the app's message", d.passUntil(20000) { latestToast() == "支付失败" })
        assertFalse(payService().isPaid())
        assertFalse(server.orderSnapshot().last().get("paid").asBoolean)
    }

    @Test
    fun aTrialOverShowsThePayPopupWhoseSheetListsTheServersSkus() {
        val d = skuSheet("pay-sheet")
        assertTrue(d.awaitText("¥68 永久会员"))
    }

    @Test
    fun weChatPayCreatesItsOrderAndEndsUnpaid() =
        endsUnpaid("pay_wxpy", "WX") { weChatPays(it, BaseResp.ErrCode.ERR_USER_CANCEL) }

    @Test
    fun alipayCreatesItsOrderAndEndsUnpaid() = endsUnpaid("pay_alipay", "ALI")

    @Test
    fun qqWalletCreatesItsOrderAndEndsUnpaid() {
        // Mobile QQ is not here; the test answers for it that the user cancelled.
        OpenApiFactory.answerNextPayment(-1, "用户取消")
        // The answer is set before the click, so it is waiting when the app asks for payment.
        endsUnpaid("pay_qq_app_pay", "QQ")
    }

    @Test
    fun cmbCreatesItsOrderAndEndsUnpaid() = endsUnpaid("pay_cmb_app_pay", "CMB")

    @Test
    fun aPaymentTheTestConfirmsTurnsTheAppPaid() {
        val d = skuSheet("pay-confirmed")
        val before = server.orderSnapshot().size
        d.click("pay_wxpy")
        val order = d.newOrder(before, "WX")
        // Confirmed on the server before WeChat's OK reaches the app.
        assertTrue(server.confirmPayment(order.get("orderId").asString))
        d.weChatPays(order, BaseResp.ErrCode.ERR_OK)

        assertTrue(d.awaitScreen(MainTabActivity::class.java.name))
        assertTrue(payService().isPaid())
        // The SKU sheet and the pay popup must both close within 5 s.
        assertTrue("popups closed", d.passUntil(5000) { d.findView("pay_wxpy") == null && d.findView("fl_action_2") == null })
        // The tuner button, gated before payment, now opens the instrument selection.
        d.click("iv_tone_action")
        assertTrue("the gate is open", d.awaitScreen(InstrumentSelectActivity::class.java.name))
    }

    @Test
    fun buyingAnExamGroupMarksItPaid() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-li")
        val d = startToMainTab("pay-exam").also { driver = it }
        // Reaches the 二胡考级一级 group's first video, where the buy button shows.
        examTab(d)
        examVideo(d, "二胡考级一级")
        d.click("iv_to_buy")
        assertTrue("SKU sheet", d.awaitView("pay_wxpy"))
        val before = server.orderSnapshot().size
        d.click("pay_wxpy")
        val order = d.newOrder(before, "WX")
        // The order carries the exam group's id.
        assertEquals("erhu_level1", order.get("groupId").asString)
        assertTrue(server.confirmPayment(order.get("orderId").asString))
        // The answer is of the exam pay type, with the same group id.
        d.weChatPays(order, BaseResp.ErrCode.ERR_OK, WxPayExtraInfo.AppKaojiPay, "erhu_level1")

        assertTrue(d.awaitScreen(KaojiPlayVideoActivity::class.java.name))
        assertTrue("the buy button goes", d.passUntil(5000) { d.findView("iv_to_buy") == null })
        // The player's video entity now has its group marked paid.
        assertTrue((d.current as KaojiPlayVideoActivity).getVideoEntity()!!.kaojiGroupEntity!!.payed)
    }
}
