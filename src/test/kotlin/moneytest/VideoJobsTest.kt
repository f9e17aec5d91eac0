package moneytest

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PlayVideoBinding
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.db.entity.KaojiGroupEntity
import com.obbedor.base.app.db.entity.KaojiVideoEntity
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.instrument.play.FragmentKaojiMode
import com.obbedor.base.app.instrument.play.FragmentMingjiaMode
import com.obbedor.base.app.mingjia.KaojiListActivity
import com.obbedor.base.app.mingjia.KaojiPlayVideoActivity
import com.obbedor.base.app.mingjia.MingJiaPayedActivity
import com.obbedor.base.app.mingjia.PlayVideoActivity
import com.obbedor.base.app.mingjia.VideoByToneActivity
import com.obbedor.base.app.mingjia.VideoUseTeachActivity
import api.OrderApi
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

/**
 * The video jobs (issue 12) against the server stand-in: the teaching tab, the exam groups, the
 * player's trial, the home panel, the how-to videos and the videos of one tone.
 */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    @Before
    fun setUp() = Kit.setUp()

    @After
    fun tearDown() = Kit.tearDown()

    private fun showTab(fragment: Fragment, yueqi: String, tab: String, tabCn: String): Fragment {
        val host = Kit.launch(BaseActivity::class.java)
        fragment.arguments = bundleOf("yueqi_name" to yueqi, "tab_name" to tab, "tab_cn_name" to tabCn)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Kit.passTime(200)
        return fragment
    }

    private fun list(root: View?): RecyclerView = Kit.all(root, RecyclerView::class.java).first()

    /** Lays the list out and returns its rows' views. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun image(row: View) = Kit.all(row, ImageView::class.java).first()

    // J22
    @Test
    fun teachingTabListsItsVideosAndATapOpensThePlayer() {
        val tab = showTab(FragmentMingjiaMode(), "guzheng", "jiaoxue", "教学视频")
        val list = list(tab.view)
        Kit.waitUntil("the teaching videos") { list.adapter?.itemCount == 2 }
        val row = rows(list).first()
        assertTrue(Kit.texts(row).toString(), Kit.texts(row).contains("古筝基本指法：托抹勾"))

        image(row).performClick()
        val intent = Kit.nextStarted(PlayVideoActivity::class.java)!!
        assertEquals("古筝基本指法：托抹勾", intent.getParcelableExtra<VideoEntity>("videoBean")!!.videoName)
        val player = Kit.launch(intent) as PlayVideoActivity
        assertTrue(player.getVideoEntity()!!.baseUrl()!!.endsWith("media/guzheng_jiaoxue_1.mp4"))
    }

    // J23
    @Test
    fun examTabListsGroupsWithPaidFlagsAndAGroupOpensItsVideosWithABuyButton() {
        // This device bought one group; the test's own call confirms that payment.
        val order = runBlocking { OrderApi.getInstance().createKaojiOrder("古筝调音器", "guzheng_level1_all", false).data!! }
        assertTrue(Kit.server.confirmPayment(order.prepay_id))

        val tab = showTab(FragmentKaojiMode(), "obbedor", "kaoji", "考级")
        val list = list(tab.view)
        Kit.waitUntil("the exam groups") { list.adapter?.itemCount == 2 }
        val rows = rows(list)
        val paidFlags = rows.associate { row -> Kit.texts(row).first() to Kit.all(row, ImageView::class.java).any { it.id == app.resources.ViewIds.iv_pay_flag && it.visibility == View.VISIBLE } }
        assertEquals(mapOf("二胡考级一级" to false, "古筝考级一级" to true), paidFlags)

        image(rows.first { Kit.texts(it).first() == "二胡考级一级" }).performClick()
        Kit.passTime(300)
        val listIntent = Kit.nextStarted(KaojiListActivity::class.java)!!
        assertEquals("erhu_level1", listIntent.getParcelableExtra<KaojiGroupEntity>("kaojiGroup")!!.videoGroupName)
        val groupList = Kit.launch(listIntent)
        val videos = list(groupList.window.decorView)
        Kit.waitUntil("the group's videos") { (videos.adapter?.itemCount ?: 0) > 0 }
        image(rows(videos).first()).performClick()
        val playIntent = Kit.nextStarted(KaojiPlayVideoActivity::class.java)!!
        assertEquals("erhu_level1", playIntent.getParcelableExtra<KaojiVideoEntity>("videoBean")!!.videoGroupName)
        val player = Kit.launch(playIntent) as KaojiPlayVideoActivity
        assertEquals(View.VISIBLE, player.binding.ivToBuy.visibility)
    }

    // J24
    @Test
    fun anUnpaidUsersTrialEndsAtOneMinuteWithTheTrialOverDialog() {
        val list = Kit.launch(VideoUseTeachActivity::class.java)
        val rows = list(list.window.decorView)
        Kit.waitUntil("the how-to videos") { rows.adapter?.itemCount == 1 }
        image(rows(rows).first()).performClick()
        val player = Kit.launch(Kit.nextStarted(PlayVideoActivity::class.java)!!) as PlayVideoActivity

        player.onProgressAndTimeChanged(30_000, 300_000)
        assertFalse(player.isFinishing)
        player.onProgressAndTimeChanged(60_000, 300_000)
        assertTrue("the trial ends the video", player.isFinishing)
        Kit.passTime(500)
        val dialog = Kit.latestPopup()
        assertNotNull(dialog)
        assertTrue(dialog!!.isShowing)
        assertTrue(Kit.texts(dialog.contentView).toString(), Kit.texts(dialog.contentView).any { it.contains("VIP会员") })
    }

    // J24: a paid user watches on
    @Test
    fun aPaidUserHasNoTrialLimit() {
        Kit.payService().setPaid()
        val video = VideoEntity(8, "obbedor", null, Kit.server.baseUrl + "media/x.mp4", null, "v", 1, null, 1, 0, 0, 0)
        val player = Kit.launch(PlayVideoActivity::class.java, Intent(Kit.app, PlayVideoActivity::class.java).putExtra("videoBean", video))
        player.onProgressAndTimeChanged(120_000, 300_000)
        assertFalse(player.isFinishing)
    }

    // J25
    @Test
    fun homePanelOpensWithItsTabs() {
        val home = Kit.launch(BaseActivity::class.java)
        MingJiaPayedActivity.start(home)
        val panel = Kit.launch(Kit.nextStarted(MingJiaPayedActivity::class.java)!!)
        val pager = Kit.all(panel.window.decorView, ViewPager2::class.java).first()
        Kit.waitUntil("the panel's tabs") { (pager.adapter?.itemCount ?: 0) > 0 }
        Kit.passTime(500)
        val page = (panel as MingJiaPayedActivity).supportFragmentManager.fragments.filterIsInstance<FragmentMingjiaMode>()
        assertTrue(page.isNotEmpty())
    }

    // J26
    @Test
    fun howToVideosOpenThePlayerAsATutorial() {
        val list = Kit.launch(VideoUseTeachActivity::class.java)
        val rows = list(list.window.decorView)
        Kit.waitUntil("the how-to videos") { rows.adapter?.itemCount == 1 }
        image(rows(rows).first()).performClick()
        val intent = Kit.nextStarted(PlayVideoActivity::class.java)!!
        assertTrue(intent.getBooleanExtra("isUseTeach", false))
        val player = Kit.launch(intent) as PlayVideoActivity
        assertEquals(View.GONE, player.binding.ivPublish.visibility)
    }

    // J27
    @Test
    fun videosOfOneToneAreListed() {
        val home = Kit.launch(BaseActivity::class.java)
        VideoByToneActivity.start(home, "guzheng", "勾", "勾")
        val screen = Kit.launch(Kit.nextStarted(VideoByToneActivity::class.java)!!)
        val list = list(screen.window.decorView)
        Kit.waitUntil("the tone's videos") { list.adapter?.itemCount == 2 }
        assertTrue(Kit.texts(screen.window.decorView).toString(), Kit.texts(screen.window.decorView).contains("勾"))
    }
}
