/*
 * An activity that slides up from the bottom and shows a tab strip over a ViewPager2, with tabs
 * taken from the view model's tabsFlow. Each emitted list goes to both the pager adapter and the
 * navigator adapter, so title i and page i always match. Tapping a title moves the indicator and
 * the pager through TabSelectListener. Swiping the pager moves the indicator through
 * pageChangeListener. selectedTab is shared by the tap handler and the flow collector. A
 * KaojiPayEvent from EventBus jumps the pager to the "kaoji" tab, and the EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package com.obbedor.base.app.mingjia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import app.instrument.InstrumentChecker
import app.resources.AnimResources
import app.ui.binding.MingjiaPayedBinding
import app.ui.binding.TabPayedMingjiaBinding

import util.ScreenUtils

import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.db.entity.TabsEntity

import tabindicator.TabIndicatorController

import ui.tabs.TabPagerAdapter
import ui.tabs.TabSelectListener

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import android.view.GestureDetector

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull

class MingJiaPayedActivity: BaseActivity() {
    private val viewModel: TabsViewModel by viewModels()
    private val binding by lazy { MingjiaPayedBinding.inflate(layoutInflater) }
    private val tabController by lazy { TabIndicatorController(binding.tabLayout) }
    /**
     * Keeps the indicator in step when the user swipes pages; it is registered on the pager in
     * onCreate and must be unregistered in onDestroy.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            tabController.selectIndex(position)
        }
    }
    private val gestureDetector by lazy {
        GestureDetector(
            this,
            ActivityFinishGestureListener(this),
        )
    }
    private fun createTabAdapter(tabSelectListener: TabSelectListener) : TabAdapter {
        return TabAdapter(tabSelectListener)
    }

    /**
     * Stays null until a title is tapped or the first non-empty list arrives, which lets the
     * collector pick index 0 only once.
     */
    private var selectedTab: TabsEntity? = null

    companion object {
        /**
         * Passes the instrument under the "instrument_select" extra; overridePendingTransition
         * must follow startActivity to apply to this launch.
         */
        fun start(
            activity: Activity
        ) {
            val intent = Intent(activity, MingJiaPayedActivity::class.java)
            intent.putExtra(
                "instrument_select",
                InstrumentChecker.getInstrumentFromPackage()
            )
            activity.startActivity(intent)
            activity.overridePendingTransition(
                AnimResources.anim_to_up,
                AnimResources.without_anim_out
            )
        }
    }

    /**
     * Plays the downward exit animation; the transition override must come after super.finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            AnimResources.without_anim_out,
            AnimResources.anim_to_bottom,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Paired with the unregister in onDestroy; events are delivered to onReceiveMessage on the
        // main thread.
        EventBus.getDefault().register(this)

        // Returning true consumes every touch, including ACTION_DOWN, so the gesture detector sees
        // whole gestures; views under the top layout get none of them.
        binding.llTopLayout.setOnTouchListener { view, event ->
            gestureDetector.onTouchEvent(event)
            true
        }

        binding.vClickBg.setOnClickListener {
            finish()
        }

        val navi = CommonNavigator(this)
        val adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
        binding.vpMain.setAdapter(adapter)
        binding.tabLayout.setNavigator(navi)
        binding.vpMain.registerOnPageChangeCallback(pageChangeListener)
        // Adjust mode spreads the titles evenly across the strip's width instead of letting it
        // scroll.
        navi.isAdjustMode = true

        val tabAdapter = createTabAdapter(object : TabSelectListener {
            override fun onTabSelected(index: Int, tab: TabsEntity) {
                tabController.selectIndex(index)
                binding.vpMain.currentItem = index
                selectedTab = tab
            }
        })
        navi.adapter = tabAdapter

        lifecycleScope
            .launchWhenCreated {
            viewModel.tabsFlow.collectLatest { it ->
                binding.tabLayout.visibility = if (it.size == 1) View.GONE else View.VISIBLE
                binding.tvMingjiaTitle.visibility = if (it.size == 1) View.VISIBLE else View.GONE
                // Side padding of a third of one tab slot keeps the tabs centred
                val padding = (ScreenUtils.getScreenWidth() / (it.size + 1.0F) / 3f).toInt()
                // For example, a 1080 px screen with 2 tabs gives 1080 / 3.0 / 3 = 120 px on each
                // side.
                binding.tabLayout.setPadding(padding, 0, padding, 0)

                // Both adapters get the same list, so navigator indexes line up with pager pages.
                adapter.setTabs(it)
                tabAdapter.setTabs(it)
                // Later emissions keep the current position; an empty list leaves selectedTab
                // null, so the next non-empty list selects index 0.
                if (selectedTab == null) {
                    it.firstOrNull()?.let { firstTab ->
                        tabController.selectIndex(0)
                        binding.vpMain.currentItem = 0
                        selectedTab = firstTab
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(kaojiPayEvent: KaojiPayEvent) {
        // The jump is deferred until the activity is started, so it happens while the pager is on
        // screen.
        lifecycleScope.launchWhenStarted {
            // Takes one list from the flow; a null result or a missing "kaoji" name gives -1 and
            // nothing changes.
            val tabs = viewModel.tabsFlow.firstOrNull()
            val kaojiTabIndex = tabs?.indexOfFirst { it.tabName == "kaoji" } ?: -1
            if (kaojiTabIndex >= 0) {
                // Jumps without a smooth scroll; onPageSelected still fires, so the indicator
                // follows.
                binding.vpMain.setCurrentItem(kaojiTabIndex, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        binding.vpMain.unregisterOnPageChangeCallback(pageChangeListener)
    }

    /**
     * Inner class so that title views can be inflated with the activity's layout inflater.
     */
    private inner class TabAdapter(
        private val listener: TabSelectListener
    ) : CommonNavigatorAdapter() {
        private var tabs: List<TabsEntity> = emptyList()

        fun setTabs(tabList: List<TabsEntity>) {
            tabs = tabList
            this.notifyDataSetChanged()
        }
        override fun getCount(): Int = tabs.size
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context).apply {
                mode = LinePagerIndicator.MODE_EXACTLY
                lineWidth = ScreenUtils.dpToPx(60f).toFloat()
                // A count of 1 draws the line transparent; otherwise every colour stop uses the
                // same grey, giving one solid line.
                val color = if (count == 1) {
                    Color.TRANSPARENT
                } else {
                    Color.parseColor("#CCCCCC")
                }
                setColors(color, color, color, color, color)
            }
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView = CommonPagerTitleView(context).apply {
            val title = TabPayedMingjiaBinding.inflate(this@MingJiaPayedActivity.getLayoutInflater(), null, false)
            // An index outside the list yields an empty title view with no click handler.
            val kaoji = tabs.getOrNull(index)
            if (kaoji != null) {
                title.tvTabTitle.text = kaoji.tabCnName
                setContentView(title.root)
                // The click hands the index and entity to the listener, which moves both the
                // indicator and the pager.
                setOnClickListener { listener.onTabSelected(index, kaoji) }
            }
        }
    }
}
