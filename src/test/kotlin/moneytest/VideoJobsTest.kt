package moneytest

import api.OrderApi
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.app.main.MainTabActivity
import com.obbedor.base.app.mingjia.KaojiListActivity
import com.obbedor.base.app.mingjia.KaojiPlayVideoActivity
import com.obbedor.base.app.mingjia.MingJiaPayedActivity
import com.obbedor.base.app.mingjia.PlayVideoActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import start.Accounts
import start.AppDriver

/** The video jobs, from the app's start with the server stand-in's videos and exam groups. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoJobsTest {
    private var driver: AppDriver? = null

    @After
    fun tearDown() {
        driver?.finish()
    }

    /** A signed-in user taps the main tab's video strip: the panel opens on its teaching tab. */
    private fun panel(name: String): AppDriver {
        // Signed in before the start, so the strip opens the panel rather than the sign-in sheet.
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-zhang")
        val d = startToMainTab(name).also { driver = it }
        d.click("layout_mingjia")
        assertTrue(d.awaitScreen(MingJiaPayedActivity::class.java.name))
        return d
    }

    /** On the panel, the teaching tab lists its video; a tap opens the player. */
    private fun player(name: String): PlayVideoActivity {
        // The teaching video is awaited and then opened from its list row's image.
        val d = panel(name)
        assertTrue(d.awaitText("民乐调音入门"))
        d.clickInRow("民乐调音入门", "iv_mingjia_image")
        assertTrue(d.awaitScreen(PlayVideoActivity::class.java.name))
        return d.current as PlayVideoActivity
    }

    @Test
    fun theTeachingTabListsItsVideosAndATapOpensThePlayer() {
        // The player's entity for the teaching video.
        val video = player("video-teaching").getVideoEntity() as VideoEntity
        assertEquals("民乐调音入门", video.videoName)
        assertTrue(video.baseUrl()!!.endsWith("media/obbedor_jiaoxue_1.mp4"))
        assertNull("no buy button on a teaching video", driver!!.findView("iv_to_buy"))
    }

    @Test
    fun theHomeStripOpensThePanelWithItsTabsOnlyForASignedInUser() {
        Accounts.server()
        Accounts.privacyAgreed()
        weChatInstalled()
        val d = startToMainTab("video-panel").also { driver = it }
        // the sign-in sheet that the main tab opens for a new user is closed first
        if (d.awaitView("rb_agreement", 3000)) d.click("v_anim_bg")
        // The sign-in sheet must be closed before the strip is tapped.
        assertNull(d.findView("rb_agreement"))
        d.click("layout_mingjia")
        // Without a sign-in, the strip opens the sign-in sheet, and the app stays on the main tab.
        assertTrue("sign-in sheet, not the panel", d.awaitView("rb_agreement"))
        assertTrue(d.current is MainTabActivity)
        d.click("v_anim_bg")

        // Signs in during the run, with no restart.
        Accounts.loggedInWith("code-zhang")
        d.click("layout_mingjia")
        assertTrue(d.awaitScreen(MingJiaPayedActivity::class.java.name))
        // no pop tabs are stored for this app: its one teaching tab, without a tab strip
        assertTrue(d.awaitText("民乐调音入门"))
        // The teaching list shows with no tab layout.
        assertNull(d.findView("tab_layout"))
        // Tapping the panel's background returns to the main tab.
        d.click("v_click_bg")
        assertTrue(d.awaitScreen(MainTabActivity::class.java.name))
    }

    @Test
    fun anUnpaidTrialEndShowsTheTrialOverDialog() {
        val player = player("video-trial")
        // At 30 s of 300 s, the player must still be the current activity after 300 ms.
        player.onProgressAndTimeChanged(30_000, 300_000)
        driver!!.passTime(300)
        assertTrue(driver!!.current === player)
        // the player reports a minute played
        player.onProgressAndTimeChanged(60_000, 300_000)
        // At 60 s, an unpaid user sees the trial-over dialog.
        assertTrue(driver!!.awaitText("试看结束"))
    }

    @Test
    fun theExamTabListsGroupsWithPaidFlagsAndAGroupOpensItsVideoWithABuyButton() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-li")
        // A member who bought one group earlier (the test confirms that payment).
        val order = runBlocking { OrderApi.getInstance().createKaojiOrder("调音器", "guzheng_level1_all", false).data!! }
        assertTrue(StandInServer.shared().confirmPayment(order.prepay_id))
        val d = startToMainTab("video-exam").also { driver = it }
        examTab(d)
        assertTrue(d.awaitText("二胡考级一级"))
        // The paid flag shows for the bought guzheng group and is gone for the erhu group.
        assertEquals(android.view.View.VISIBLE, d.inRow("古筝考级一级", "iv_pay_flag").visibility)
        assertEquals(android.view.View.GONE, d.inRow("二胡考级一级", "iv_pay_flag").visibility)
        examVideo(d, "二胡考级一级")

        // an unbought group's video stops at a minute and closes
        (d.current as KaojiPlayVideoActivity).onProgressAndTimeChanged(60_000, 300_000)
        // The unbought video is closed at a minute, back on the group's list.
        assertTrue(d.awaitScreen(KaojiListActivity::class.java.name))
        // Back leaves the list for the exam tab, where the bought group is opened next.
        d.click("back")
        // a bought group's plays on; the back key closes it
        examVideo(d, "古筝考级一级", bought = true)
        val bought = d.current as KaojiPlayVideoActivity
        // The same minute mark leaves the bought group's player open after 500 ms.
        bought.onProgressAndTimeChanged(60_000, 300_000)
        d.passTime(500)
        assertTrue(d.current === bought)
        // Back from the player returns to the list.
        d.click("back")
        assertTrue(d.awaitScreen(KaojiListActivity::class.java.name))
    }

    @Test
    fun aTechniquesVideoTagLooksUpItsVideos() {
        Accounts.server()
        Accounts.privacyAgreed()
        Accounts.loggedInWith("code-li")
        val d = startToMainTab("video-tone").also { driver = it }
        // The 技法 tab of the first instrument.
        playScreenTab(d, "技法")
        // Closes the help sheet if it shows within 3 s.
        if (d.awaitView("tv_ok_1", 3000)) d.clickText("我知道了")
        // a tap on the wheel's centre item, whose technique has videos
        d.tap(d.findView("wheel_left")!!)
        // the centre item is 托, which one video shows
        assertTrue(d.awaitScreen(PlayVideoActivity::class.java.name))
        // The opened video is the one for the centre technique.
        assertEquals("古筝基本指法：托抹勾", ((d.current as PlayVideoActivity).getVideoEntity() as VideoEntity).videoName)
    }
}
