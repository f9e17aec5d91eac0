/*
 * Hosts a guzheng main screen where a collapsing app bar sits over a ViewPager2 of tabs, with a
 * MagicIndicator title strip. Tab lists from TabsViewModel feed both the pager adapter and
 * TabTitleAdapter by index. A title tap, a page swipe, the initial tab choice or a kaoji purchase
 * (seen in user info or a KaojiPayEvent) moves the pager and indicator. The app bar offset becomes
 * scrollProgress, running from 0 when expanded to 1 when collapsed, which drives the icon fades,
 * the back-press choice and the toggle button.
 */
package com.obbedor.base.app.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.obbedor.base.app.db.entity.TabsEntity
import com.obbedor.base.app.instrument.play.FragmentMingjiaMode
import com.obbedor.base.app.mingjia.KaojiPayEvent
import com.obbedor.base.app.mingjia.TabsViewModel
import app.ui.binding.AvatarItemBinding
import app.ui.binding.MainTabGuzhengBinding
import app.ui.binding.TabGuzhengMingjiaBinding
import app.fragment.RecycleScrollStopEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.abs
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tabindicator.TabIndicatorController
import ui.tabs.TabPagerAdapter
import ui.tabs.TabSelectListener
import toast.ToastUtil
import app.instrument.UserStore
import util.ScreenUtils

open class BaseGuzhengMainActivity: BaseMainTabActivity() {
    /**
     * Inflated once on first access with no parent; every view lookup in this class goes through
     * this same instance.
     */
    override val binding: MainTabGuzhengBinding by lazy {
        MainTabGuzhengBinding.inflate(layoutInflater, null, false)
    }
    /**
     * Lazy so it is built only once binding exists; it hears of every selection from swipes, title
     * taps and the automatic choice, keeping the strip's highlight in step with the pager.
     */
    private val indicatorHelper by lazy { TabIndicatorController(binding.tabLayout) }
    /**
     * Fraction of the app bar collapsed, written only by the offset listener in initNavigation and
     * read by back handling, the toggle and the fade collector.
     */
    private val scrollProgress = MutableStateFlow(0f)
    /**
     * Forwards both swiped and programmatic page changes of vpMain to indicatorHelper; it never
     * updates selectedTab.
     */
    private val pageChangeListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicatorHelper.handlePageSelected(position)
            }
        }

    override val avatarBinding: AvatarItemBinding
        get() = binding.wxLayout

    override fun getHelpButton(): View {
        return binding.tipLayout.ivTips
    }

    override fun getFeatureButton(): View {
        return binding.ivTone
    }

    override fun getMarkManButton(): View {
        return binding.ivMark
    }

    override fun shouldShowPayDialog(): Boolean {
        // True only if a FragmentMingjiaMode that is resumed currently has its popup showing.
        return supportFragmentManager.fragments.filterIsInstance<FragmentMingjiaMode>()
            .filter { it.isResumed }.any { it.isPopupShowing }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = binding

        initNavigation()

        // The login overlay is recomputed each time the activity reaches RESUMED; the block is
        // cancelled when it drops below RESUMED and restarts on the next resume.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                shouldShowLogin(binding)
            }
        }

        lifecycleScope.launch {
            // The emitted value is added as extra pixels to the appBar height, the clTipLayout top
            // padding and the toolbar's minimum height. For example, a 1080 px wide screen that is
            // not wide gives 1080*52/75 = 748.8, truncated to 748, plus the value; a wide screen
            // uses 35/75, which gives 504.
            flowPayed.collectLatest {
                val params = binding.appBar.layoutParams as ViewGroup.LayoutParams
                if (ScreenUtils.isWideScreen()) {
                    params.height = (ScreenUtils.getScreenWidth() * 35f / 75).toInt() + it
                } else {
                    params.height = (ScreenUtils.getScreenWidth() * 52f / 75).toInt() + it
                }
                binding.appBar.layoutParams = params

                binding.clTipLayout.setPadding(
                    binding.clTipLayout.paddingLeft,
                    it,
                    binding.clTipLayout.paddingRight,
                    binding.clTipLayout.paddingBottom
                )
                binding.collapsingToolbar.minimumHeight = ScreenUtils.dpToPx(120f) + it
            }
        }
        binding.vUnLogin.setOnClickListener { wxBind ->
            if (wxApi.isWXAppInstalled) {
                startLoginFlow()
            } else {
                ToastUtil.showText("绑定微信，需要在手机上安装微信")
            }
        }

        // Whenever user info reports hasPayKaoji as true, the pager jumps to the kaoji tab; null
        // info or false leaves the page alone.
        lifecycleScope.launch {
            UserStore.instance.initInfo.asFlow()
                .map {
                    it?.hasPayKaoji
                }
                .collectLatest {
                    if (it == true) {
                        restoreTabPosition()
                    }
                }
        }

    }

    /**
     * The overlay shows only while no WeChat info is stored and the pay function is enabled;
     * collectLatest re-evaluates this whenever either flow emits.
     */
    private suspend fun shouldShowLogin(binding: MainTabGuzhengBinding) {
        combine(
            payService.flowPayFuncEnable,
            UserStore.instance.weChatInfo.asFlow()
        ) { flowPayFuncEnable, weChatInfo ->
            weChatInfo == null && flowPayFuncEnable
        }
            .collectLatest {
                binding.vUnLogin.isVisible = it
            }

        payService.flowPayed
            .collectLatest {
                binding.vUnLogin.isVisible = !it
            }
    }

    /**
     * Runs on the main thread and is launched in a coroutine because restoreTabPosition suspends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(kaojiPayEvent: KaojiPayEvent) {
        lifecycleScope.launch {
            restoreTabPosition()
        }
    }

    private val viewModel: TabsViewModel by viewModels()

    private fun initNavigation() {
        val binding = binding

        // Under 20% collapsed, back goes to the default handling, with the callback disabled
        // around the super call so the dispatcher does not route the press back here; otherwise
        // back only re-expands the app bar with animation.
        onBackPressedDispatcher.addCallback {
            if (abs(scrollProgress.value) < 0.2) {
                isEnabled = false
                super@BaseGuzhengMainActivity.onBackPressed()
                isEnabled = true
            } else {
                binding.appBar.setExpanded(true, true)
            }
        }

        val navigator = CommonNavigator(this)

        val pagerAdapter = TabPagerAdapter(supportFragmentManager, lifecycle)
        binding.vpMain.adapter = pagerAdapter
        binding.tabLayout.apply {
            this.navigator = navigator
        }

        binding.vpMain.registerOnPageChangeCallback(pageChangeListener)

        // Adjust mode spreads the title views across the strip width instead of letting them
        // scroll.
        navigator.isAdjustMode = true

        // A title tap moves the indicator and pager with a smooth scroll and records the tab, so
        // later tab list emissions keep the user's choice.
        val adapter = createTabAdapter(
            object : TabSelectListener {
                override fun onTabSelected(position: Int, tab: TabsEntity) {
                    indicatorHelper.handlePageSelected(position)
                    binding.vpMain.setCurrentItem(position)
                    selectedTab = tab
                }
            }
        )
        navigator.adapter = adapter

        lifecycleScope.launch {
            viewModel.tabsFlow
                .collectLatest { tabs ->
                    binding.tabLayout.visibility = View.VISIBLE
                    // Each side gets a third of one share of the screen width split into tabs+1
                    // parts; for example, width 1080 with 3 tabs gives 1080/4/3 = 90 px.
                    binding.tabLayout.setPadding(
                        (ScreenUtils.getScreenWidth()
                                / (tabs.size + 1.0f)
                                / 3f).toInt(),
                        0,
                        (ScreenUtils.getScreenWidth()
                                / (tabs.size + 1.0f)
                                / 3f).toInt(),
                        0,
                    )
                    // Both adapters get the same list, so pages and titles line up by index.
                    pagerAdapter.setTabs(tabs)
                    adapter.setTabs(tabs)
                    // Once any tab has been chosen, later emissions only refresh the adapters and
                    // leave the current page alone.
                    if (selectedTab != null) {
                        return@collectLatest
                    }

                    val tabIndex = findKaojiTabIndex()
                    // without the kaoji purchase, fall back to the first tab
                    val hasKaoji = tabIndex > 0 &&
                            UserStore.instance.initInfo.currentValue()?.hasPayKaoji == true
                    // An index of -1 (no kaoji tab) and an index of 0 both end at position 0.
                    val position = if (hasKaoji) {
                        tabIndex
                    } else {
                        0
                    }

                    // An empty list leaves selectedTab null, so the next emission tries the
                    // initial choice again.
                    val tab = tabs.getOrNull(position) ?: return@collectLatest

                    indicatorHelper.handlePageSelected(position)
                    binding.vpMain.currentItem = position
                    selectedTab = tab
                }
        }

        lifecycleScope.launch {
            // Icons fade as the bar collapses, with alpha = (0.75 - p) * 2: p = 0.5 gives 0.5, p =
            // 0 gives 1.5, and from p = 0.75 on they are hidden.
            scrollProgress.collectLatest {
                var progress = scrollProgress.value
                val showTone = progress < 0.75f
                val alpha = (0.75f - progress) * 2

                // show expand
                binding.ivTone.isVisible  = showTone
                binding.ivMark.isVisible  = showTone
                binding.ivTone.alpha  = alpha
                binding.ivMark.alpha  = alpha

                // The close area appears past 25% collapsed, with alpha = (p - 0.25) * 2, so p =
                // 0.75 gives 1.0.
                val showCloseClickView = progress > 0.25f
                binding.vCloseClickView.isVisible  = showCloseClickView
                binding.vCloseClickView.alpha = (progress - 0.25f) * 2
            }

        }

        lifecycleScope.launch {

                // Set a new Behavior to the AppBarLayout.
                val appBarLayoutBehavior = AppBarLayout.Behavior()

                // Modify the layout params of the AppBarLayout in order to set a new Behavior.
                if (
                    binding.appBar.layoutParams
                            as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
                    != null) {
                    (binding.appBar.layoutParams
                            as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)
                        .setBehavior(appBarLayoutBehavior)
                }

                // Always allow dragging the AppBarLayout.
                appBarLayoutBehavior
                    .setDragCallback(
                        object : AppBarLayout.Behavior.DragCallback() {
                            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                                return true
                            }
                        },
                    )
                // Posts RecycleScrollStopEvent to EventBus subscribers first, then expands the bar
                // with animation.
                binding.vCloseClickView.setOnClickListener {
                    EventBus.getDefault().post(RecycleScrollStopEvent())
                    binding.appBar.setExpanded(true, true)

                }
                // After the same event post, the toggle collapses the bar when it is under 20%
                // collapsed and expands it otherwise.
                binding.llToggle.setOnClickListener {
                    EventBus.getDefault().post(RecycleScrollStopEvent())
                 if (scrollProgress.value < 0.2) {
                        binding.appBar.setExpanded(false, true)
                    } else {
                        binding.appBar.setExpanded(true, true)
                    }

                }

                // The vertical offset runs from 0 when expanded down to -totalScrollRange, so the
                // absolute ratio lies between 0 and 1; for example, an offset of -300 with a range
                // of 600 gives 0.5.
                binding.appBar.addOnOffsetChangedListener { appBarLayout, i ->
                    scrollProgress.value = abs(i * 1f / appBarLayout.totalScrollRange)
                }

        }

    }

    private fun createTabAdapter(tabSelectListener: TabSelectListener): TabTitleAdapter {
        return TabTitleAdapter(this, tabSelectListener)
    }

    /**
     * Builds the strip's title views and indicator from the list given to setTabs; getCount
     * decides how many titles CommonNavigator requests.
     */
    class TabTitleAdapter(
        val activity: BaseGuzhengMainActivity,
        val tabSelectListener: TabSelectListener
    ) :
        CommonNavigatorAdapter() {
        private var tabs: List<TabsEntity> = emptyList()

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getTitleView(
            context: Context,
            index: Int
        ): IPagerTitleView {
            val titleView = CommonPagerTitleView(context)

            val tabBinding = TabGuzhengMingjiaBinding.inflate(activity.layoutInflater, null, false)
            // An index beyond the list gets a bare title view with no content and no click
            // handler.
            val tab = tabs.getOrNull(index) ?: return titleView

            // load custom layout
            tabBinding.tvTabTitle.setText(tab.tabCnName)

            titleView.setContentView(tabBinding.getRoot())

            // The click passes the index captured when the view was built, so titles must be
            // rebuilt through setTabs whenever the list changes.
            titleView.setOnClickListener {
                tabSelectListener.onTabSelected(index, tab)
            }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY draws the line at the fixed 80 dp width set below rather than at the
            // title's width.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setLineWidth(ScreenUtils.dpToPx(80f).toFloat())
            // A color int of 0 has zero alpha, so a single tab shows no line, while two or more
            // tabs get a grey line.
            var color = if (count == 1) 0 else Color.parseColor("#BCBCBC")
            indicator.setColors(
                color, color, color, color,
                color,
            )
            return indicator
        }

        /**
         * Replaces the whole list and notifies the navigator, so all titles and the indicator are
         * rebuilt.
         */
        fun setTabs(tabList: List<TabsEntity>) {
            this.tabs = tabList
            notifyDataSetChanged()
        }
    }

    // Index of the "kaoji" tab in the current tab list, or -1 if there is none.
    private suspend fun findKaojiTabIndex(): Int {
        // Returns -1 both when the flow's first value is null and when no tab has tabName "kaoji".
        return viewModel.tabsFlow.first()?.indexOfFirst { it.tabName == "kaoji" } ?: -1
    }

    /**
     * Jumps without animation and leaves selectedTab unchanged; the page callback then updates the
     * indicator. If there is no kaoji tab, nothing happens.
     */
    private suspend fun restoreTabPosition() {
        val result = findKaojiTabIndex()

        if (result >= 0) {
            binding.vpMain.setCurrentItem(result, false)
        }
    }

    /**
     * Null until the initial choice or a title tap sets it; swipes and restoreTabPosition never
     * change it.
     */
    private var selectedTab: TabsEntity? = null
}
