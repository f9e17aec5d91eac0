/*
 * Runs each repository against the test server under Robolectric and checks what it returns,
 * stores or changes on the server. Each test starts with a reset server, a fixed Android ID that
 * the server sees as the device, and a service locator holding a real PayService, so payment state
 * can be read from the app side. Payment is confirmed only through the server's confirmPayment,
 * which lets the tests tell a client-side report apart from a confirmed purchase.
 */
package app.network

import android.app.Application
import android.os.Looper
import android.provider.Settings
import api.OrderApi
import app.api.ApiService
import app.api.InitApi
import app.config.ConfigRepository
import app.deviceinfo.DefaultAppInfoProvider
import app.deviceinfo.ServiceLocatorHolder
import app.deviceinfo.ServiceLocatorImpl
import app.instrument.UserStore
import app.repository.CourseRepository
import app.sync.AccountRepository
import app.sync.SyncRepository
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.YueqiDao
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PayService
import com.obbedor.base.app.pay.PayUtil
import com.obbedor.base.app.util.AppUtils
import com.obbedor.base.app.wx.RequestWXInfoBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.MoreInfoRepository
import server.StandInServer

/** One call of each repository against the server stand-in on a loopback port. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesTest {
    /**
     * Written as the ANDROID_ID in setUp; the server files this device's user record and bindings
     * under it.
     */
    private val device = "test-device-1"
    private lateinit var server: StandInServer
    /**
     * Kept in the test so the paid state set by the app can be asserted directly.
     */
    private val payService = PayService()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppUtils.init(app)
        // Set before any request, so every call the app makes carries this device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
        // Registers this test's PayService, the instance later asserted in
        // initUserInfoRecordsOnlyAServerConfirmedPurchase.
        ServiceLocatorHolder.setLocator(ServiceLocatorImpl(app, DefaultAppInfoProvider(app)).also {
            it.registerService(IPayService::class.java, payService)
        })
        server = StandInServer.shared()
        // The server is shared across tests, so it is reset before each one.
        server.reset()
    }

    @After
    fun tearDown() {
        // Drops the database singleton so the next test's getInstance builds it again.
        AppDatabase.destroyInstance()
    }

    @Test
    fun configsAndSkus() = runBlocking {
        // Indexes the configs by key so single values can be checked.
        val configs = ConfigRepository.getInstance().getConfigs(-1).data!!.associateBy { it.configKey }
        assertEquals("24", configs["valid_time"]!!.configValue)
        assertEquals("推荐", configs["seekbar_max_value"]!!.configExtra)
        assertEquals("%s个人信息保护指引", ConfigRepository.instance.getConfig("read_more_6020").data!!.configExtra)
        // The first SKU id, android1, is the one the order tests buy.
        assertEquals("android1", ConfigRepository.getInstance().fetchAppSku("1.0", "guzheng").data!!.first().id)
    }

    @Test
    fun syncDataIsStoredThroughTheDaos() = runBlocking {
        // syncData fills the database from the server; the DAO counts below read what it wrote.
        ApiService().syncData()
        val db = AppDatabase.getInstance()
        // Two tabs after sync, while the shipped database alone gives 1 in AppDatabaseTest.
        assertEquals(2, db.getYueqiDao().getAllTabs())
        assertEquals(4, db.videoDao().getCount("guzheng"))
        // Of the 4 guzheng videos, 2 belong to the tone 勾.
        assertEquals(2, db.videoDao().countByTone("勾", "guzheng"))
        assertTrue(ApiService().getApkUpdateInfo().data!!.version > 0)
    }

    @Test
    fun orderStaysUnpaidUntilTheTestConfirmsIt() = runBlocking {
        val order = OrderApi.getInstance().createVipOrder("古筝调音器", false, "android1").data!!
        // Reports a payment from the client side only.
        PayUtil.paySucPingBack("WX_APP_PAY", order.prepay_id)
        // Runs the main looper about 50 × 20 ms = 1 s so any work the report starts can finish
        // before the check.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The client report alone leaves the order list empty.
        assertTrue(OrderApi.instance.listOrders().data!!.isEmpty())
        // Only the server's confirmation makes the order appear, with prepay_id as its orderId.
        assertTrue(server.confirmPayment(order.prepay_id))
        assertEquals(order.prepay_id, OrderApi.instance.listOrders().data!!.single().orderId)
    }

    @Test
    fun initUserInfoRecordsOnlyAServerConfirmedPurchase() = runBlocking {
        val order = OrderApi.instance.createVipOrder("古筝调音器", false, "android1").data!!
        // Before confirmation neither the server's user info nor the PayService reports payment.
        assertFalse(InitApi.getInitUserInfo()!!.hasPayed)
        assertFalse(payService.isPaid())
        server.confirmPayment(order.prepay_id)
        val info = InitApi.getInitUserInfo()!!
        assertTrue(info.hasPayed)
        // getInitUserInfo also stores what it returns in UserStore.initInfo.
        assertEquals(info, UserStore.initInfo.load())
        // The PayService registered in setUp reflects the confirmed purchase after
        // getInitUserInfo.
        assertTrue(payService.isPaid())
    }

    @Test
    fun logOffAndReactivate() = runBlocking {
        // Logout with an empty argument succeeds and sets hasLogoff on the server.
        assertTrue(AccountRepository.getInstance().logout("").data!!)
        assertTrue(server.user(device)!!.get("hasLogoff").asBoolean)
        // checkLogin clears the logoff flag again, reactivating the account.
        assertTrue(AccountRepository.instance.checkLogin().data!!)
        assertFalse(server.user(device)!!.get("hasLogoff").asBoolean)
        // The code maps on the server to the union id checked next, and the login also records a
        // binding for this device.
        val login = AccountRepository.instance.wxLogin(RequestWXInfoBean("古筝调音器", device, device, "code-zhang")).data!!
        assertEquals("union-zhang", login.wxInfo.unionid)
        assertTrue(server.bindingSnapshot().any { it.get("deviceId").asString == device })
    }

    @Test
    fun videosGroupsAndHelpTexts() = runBlocking {
        // The jiaoxue course list comes back in the server's order.
        assertEquals(listOf("古筝基本指法：托抹勾", "摇指入门"), CourseRepository().fetch("guzheng", "jiaoxue").data!!.map { it.videoName })
        // Two videos for the tone 勾, which is the case where LooperSelectListener opens the list
        // by tone rather than one player.
        assertEquals(2, SyncRepository.getInstance().fetch("guzheng", "勾").data!!.size)
        assertFalse(CourseRepository().getList("考级").data!!.first().payed)
        // loadMoreInfo writes to the database, so the DAO lookup returns an equal entity.
        val info = MoreInfoRepository().loadMoreInfo("古筝", "自动调音")!!
        assertEquals(info, YueqiDao.findMoreInfo("古筝", "自动调音"))
    }
}
