package moneytest

import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.api.InitApi
import app.repository.CourseRepository
import app.resources.ViewIds
import com.obbedor.app.qqpay.QQPayCallbackActivity
import com.obbedor.app.wxapi.WXPayEntryActivity
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.instrument.play.FragmentKaojiMode
import com.obbedor.base.app.mingjia.KaojiPlayVideoActivity
import com.obbedor.base.app.mingjia.PlayVideoActivity
import com.obbedor.base.app.mingjia.VideoUseTeachActivity
import com.obbedor.base.app.pay.cmbpay.CMBCallbackActivity
import com.obbedor.base.app.wx.WxPayExtraInfo
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Buying membership and exam groups (issue 13): the SKU sheet behind the trial-over dialog, the
 * four pay buttons against the server stand-in and the pay stand-ins, and a payment that the test
 * itself confirms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk", "com.umeng"])
class PayJobsTest {
    @Before
    fun setUp() {
        Kit.setUp()
        Kit.trialOver()
    }

    @After
    fun tearDown() = Kit.tearDown()

    private var list: VideoUseTeachActivity? = null

    /** An unpaid user's trial of a how-to video ends; the list behind shows the trial-over dialog. */
    private fun trialOverDialog(): PopupWindow {
        val screen = list ?: Kit.launch(VideoUseTeachActivity::class.java).also { list = it }
        val rows = Kit.all(screen.window.decorView, RecyclerView::class.java).first()
        Kit.waitUntil("the how-to videos") { rows.adapter?.itemCount == 1 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 2000)
        Kit.all(rows.getChildAt(0), android.widget.ImageView::class.java).first().performClick()
        val player = Kit.launch(Kit.nextStarted(PlayVideoActivity::class.java)!!) as PlayVideoActivity
        player.onProgressAndTimeChanged(61_000, 300_000)
        Kit.passTime(500)
        return Kit.latestPopup()!!.also { assertTrue(it.isShowing) }
    }

    /** The trial-over dialog's pay button opens the SKU sheet with the server's SKU. */
    private fun skuSheet(): PopupWindow {
        val dialog = trialOverDialog()
        clickText(dialog.contentView, "立即开通")
        Kit.waitUntil("the SKU sheet") { Kit.latestPopup() !== dialog && Kit.latestPopup()!!.isShowing }
        val sheet = Kit.latestPopup()!!
        assertTrue(Kit.texts(sheet.contentView).toString(), Kit.texts(sheet.contentView).contains("¥68 永久会员 调音器"))
        return sheet
    }

    private fun newOrder(before: Int, channel: String): JsonObject {
        Kit.waitUntil("the $channel order") { Kit.server.orderSnapshot().size > before }
        return Kit.server.orderSnapshot().last().also { assertEquals(channel, it.get("channel").asString) }
    }

    private fun weChatPays(order: JsonObject, errCode: Int, type: String = WxPayExtraInfo.AppVipPay, groupId: String? = null) {
        val resp = PayResp()
        resp.errCode = errCode
        resp.prepayId = order.get("orderId").asString
        resp.extData = WxPayExtraInfo.create(resp.prepayId, type, groupId)
        Kit.launch(Kit.fromWeChat(WXPayEntryActivity::class.java.name, resp))
        Kit.passTime(300)
    }

    private fun assertFailedAndUnpaid() {
        Kit.waitUntil("the app's failure message") { Kit.latestToast() == "支付失败" }
        assertFalse(Kit.payService().isPaid())
        ShadowToast.reset()
    }

    // J28
    @Test
    fun theMainTabOffersMembershipWhenTheTrialIsOver() {
        val resp = com.tencent.mm.opensdk.modelmsg.SendAuth.Resp()
        resp.errCode = BaseResp.ErrCode.ERR_OK
        resp.code = "code-zhang"
        Kit.launch(Kit.fromWeChat(com.obbedor.app.wxapi.WXEntryActivity::class.java.name, resp))
        Kit.waitUntil("the account is bound") { app.instrument.UserStore.isWeChatBound() }

        Kit.launch(com.obbedor.app.main.MainTabActivity::class.java)
        Kit.waitUntil("the pay popup") { Kit.latestPopup()?.isShowing == true }
        val popup = Kit.latestPopup()!!
        val pay = Kit.all(popup.contentView, View::class.java).first { it.id == ViewIds.fl_action_2 }
        // The membership terms must be ticked first.
        pay.performClick()
        Kit.passTime(300)
        assertTrue(Kit.latestPopup() === popup && popup.isShowing)
        Kit.all(popup.contentView, View::class.java).first { it.id == ViewIds.ll_agreement_out }.performClick()
        pay.performClick()
        Kit.waitUntil("the SKU sheet") { Kit.latestPopup() !== popup && Kit.latestPopup()!!.isShowing }
        assertTrue(Kit.texts(Kit.latestPopup()!!.contentView).contains("¥68 永久会员 调音器"))
    }

    // J28
    @Test
    fun eachPayButtonCreatesItsOrderAndEndsUnpaidWithTheAppsMessage() {
        val orders = Kit.server.orderSnapshot().size

        Kit.all(skuSheet().contentView, View::class.java).first { it.id == ViewIds.pay_wxpy }.performClick()
        weChatPays(newOrder(orders, "WX"), BaseResp.ErrCode.ERR_USER_CANCEL)
        assertFailedAndUnpaid()

        Kit.all(skuSheet().contentView, View::class.java).first { it.id == ViewIds.pay_alipay }.performClick()
        newOrder(orders + 1, "ALI")
        assertFailedAndUnpaid()

        // Mobile QQ is not here; the test answers for it that the user cancelled.
        OpenApiFactory.answerNextPayment(-1, "用户取消")
        Kit.all(skuSheet().contentView, View::class.java).first { it.id == ViewIds.pay_qq_app_pay }.performClick()
        newOrder(orders + 2, "QQ")
        Kit.launch(awaitStartedFor(QQPayCallbackActivity::class.java))
        assertFailedAndUnpaid()

        Kit.all(skuSheet().contentView, View::class.java).first { it.id == ViewIds.pay_cmb_app_pay }.performClick()
        newOrder(orders + 3, "CMB")
        Kit.launch(awaitStartedFor(CMBCallbackActivity::class.java))
        assertFailedAndUnpaid()

        assertTrue(Kit.server.orderSnapshot().drop(orders).none { it.get("paid").asBoolean })
    }

    // J28
    @Test
    fun aPaymentTheTestConfirmsTurnsTheAppPaid() {
        val orders = Kit.server.orderSnapshot().size
        val sheet = skuSheet()
        Kit.all(sheet.contentView, View::class.java).first { it.id == ViewIds.pay_wxpy }.performClick()
        val order = newOrder(orders, "WX")

        assertTrue(Kit.server.confirmPayment(order.get("orderId").asString))
        weChatPays(order, BaseResp.ErrCode.ERR_OK)

        assertTrue(Kit.payService().isPaid())
        assertTrue(runBlocking { InitApi.getInitUserInfo()!!.hasPayed })
        Kit.passTime(1000)
        assertFalse("popups closed", sheet.isShowing)
        // The gate is open: the video plays past the trial.
        val player = Kit.launch(PlayVideoActivity::class.java, android.content.Intent(Kit.app, PlayVideoActivity::class.java)
            .putExtra("videoBean", com.obbedor.base.app.db.entity.VideoEntity(9, "obbedor", null, "u", null, "v", 1, null, 1, 0, 0, 0)))
        player.onProgressAndTimeChanged(120_000, 300_000)
        assertFalse(player.isFinishing)
    }

    // J29
    @Test
    fun buyingAnExamGroupMarksItPaid() {
        val host = Kit.launch(BaseActivity::class.java)
        val tab = FragmentKaojiMode().apply { arguments = bundleOf("yueqi_name" to "obbedor", "tab_name" to "kaoji", "tab_cn_name" to "考级") }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val groups = Kit.all(tab.view, RecyclerView::class.java).first()
        Kit.waitUntil("the exam groups") { groups.adapter?.itemCount == 2 }

        val video = runBlocking { CourseRepository().getKaojiVideos("erhu_level1").data!!.first() }
        val player = Kit.launch(KaojiPlayVideoActivity::class.java, android.content.Intent(Kit.app, KaojiPlayVideoActivity::class.java).putExtra("videoBean", video))
        assertEquals(View.VISIBLE, player.binding.ivToBuy.visibility)
        player.binding.ivToBuy.performClick()
        val sheet = Kit.latestPopup()!!
        assertTrue(sheet.isShowing)
        val orders = Kit.server.orderSnapshot().size
        Kit.all(sheet.contentView, View::class.java).first { it.id == ViewIds.pay_wxpy }.performClick()
        val order = newOrder(orders, "WX")
        assertEquals("erhu_level1", order.get("groupId").asString)

        assertTrue(Kit.server.confirmPayment(order.get("orderId").asString))
        weChatPays(order, BaseResp.ErrCode.ERR_OK, WxPayExtraInfo.AppKaojiPay, "erhu_level1")

        assertEquals(View.GONE, player.binding.ivToBuy.visibility)
        assertTrue(player.getVideoEntity()!!.kaojiGroupEntity!!.payed)
        Kit.waitUntil("the exam tab marks the group paid") {
            (0 until groups.childCount).any { i ->
                val row = groups.getChildAt(i)
                Kit.texts(row).firstOrNull() == "二胡考级一级" && Kit.all(row, View::class.java).any { it.id == ViewIds.iv_pay_flag && it.visibility == View.VISIBLE }
            } || run {
                groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                groups.layout(0, 0, 1080, 4000)
                false
            }
        }
        assertFalse("a group is not membership", Kit.payService().isPaid())
    }
}
