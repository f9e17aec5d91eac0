/*
 * Shows one instrument's tabs in a tab strip and a ViewPager2, both filled from the view model's
 * tab flow, and keeps the two in step. Every selection ends in bindTab: a tab tap, a page swipe,
 * the first load or a later flow emission. bindTab records the tab in curr, moves the indicator
 * and the pager, and writes the new tab index back into the activity intent. It also opens the tab
 * info page the first time a tab is shown. An EventBus subscriber, live from onCreate to
 * onDestroy, jumps the pager to a particular tab. The binding and the indicator controller exist
 * only between onCreateView and onDestroyView.
 */
package com.obbedor.base.app.instrument.play.main

import app.instrument.SettingsManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import util.ScreenUtils
import com.obbedor.base.app.db.entity.TabsEntity
import com.obbedor.base.app.instrument.play.InstrumentViewModel
import com.obbedor.base.app.mingjia.KaojiPayEvent
import com.obbedor.base.app.mingjia.TabSortActivity
import tabindicator.TabIndicatorController
import ui.tabs.TabsNavigatorAdapter
import ui.tabs.TabPagerAdapter
import ui.tabs.TabSelectListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import logging.Logger
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.ThreadMode
import app.ui.binding.InstrumentMainBinding
import app.resources.AnimResources
import app.resources.PageDirections
import app.fragment.BaseFragment

class InstrumentMainFragment : BaseFragment() {

    /**
     * Read once from the host activity's intent, not from the fragment arguments, and the !!
     * throws if that intent has no extras. bindTab writes an updated copy back into the same
     * intent, so a newly created fragment starts from the last bound tabIndex.
     */
    private val args: InstrumentMainFragmentArgs by lazy {
        InstrumentMainFragmentArgs.fromBundle(requireActivity().intent.extras!!)
    }

    private val viewModel: InstrumentViewModel by viewModels {
        InstrumentViewModel.YueqiPitchViewModelFactory(args.yueqiName)
    }

    private var _binding: InstrumentMainBinding? = null

    /**
     * Kept in a field so pageChangeCallback, declared outside onViewCreated, can reach the
     * controller. It is cleared in onDestroyView.
     */
    private var builder: TabIndicatorController? = null

    /**
     * Holds the last bound tab and is compared by equality against flow items. It is not cleared
     * in onDestroyView, so after the view is rebuilt the next emission re-selects this tab.
     */
    private var curr: TabsEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered for the whole fragment lifetime, so events can arrive while no view
        // exists. The handler checks _binding for that case.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflated = InstrumentMainBinding.inflate(inflater)
        _binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return

        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.moreButton.setOnClickListener {
            loadTabInfo()
        }

        val commonNavigator = CommonNavigator(requireContext())
        // Read on the next line, so the controller is created at once, and builder and the tab
        // listener share the same instance.
        val indicatorHelper by lazy { TabIndicatorController(binding.tabIndicator) }
        builder = indicatorHelper

        // 设置适配器
        val adapter = TabsNavigatorAdapter(object :
            TabSelectListener {
            override fun onTabLongPress(position: Int, item: TabsEntity): Boolean {
                val intent = Intent(requireContext(), TabSortActivity::class.java)
                intent.putExtra(
                    TabSortActivity.keyYueqiName(),
                    args.yueqiName
                )
                startActivity(intent)
                requireActivity().overridePendingTransition(AnimResources.anim_to_up, AnimResources.without_anim_out)
                return true
            }

            override fun onTabSelected(index: Int, item: TabsEntity) {
                Logger.log(index.toString())
                // TAB as the source makes bindTab also move the pager to the tapped index.
                bindTab(binding, index, item, indicatorHelper, SwitchSource.TAB)
            }
        })
        commonNavigator.adapter = adapter

        binding.tabIndicator.apply {
            navigator = commonNavigator
        }

        // Pager适配器配置
        val pagerAdapter = TabPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        binding.viewPager.adapter = pagerAdapter

        // 统一数据更新逻辑
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest cancels unfinished handling of an older list when a newer one arrives.
            viewModel.tabsFlow().collectLatest { tabs ->
                // 更新Tab和Pager
                val current = curr
                pagerAdapter.setTabs(tabs)
                adapter.updateTabs(tabs, ScreenUtils.screenWidth() - ScreenUtils.dpToPx(120f))
                commonNavigator.setAdjustMode(adapter.isCompact)
                adapter.notifyDataSetChanged()

                // 设置当前选项
                if (curr == null) {
                    // Example: tabIndex 0 on the first load with a match at index 3 selects 3.
                    // tabIndex 5 with 4 tabs is clamped to 3. An empty list clamps to -1,
                    // getOrNull returns null, and nothing is bound.
                    val target = tabs.indexOfFirst { it.tabName == "" }
                    val loop =
                        if (args.tabIndex == 0 && viewModel.isFirstLoad && target != -1)
                            target
                        else args.tabIndex
                    val currentTabIndex = loop.coerceAtMost(tabs.size - 1)
                    val tab = tabs.getOrNull(currentTabIndex) ?: return@collectLatest

                    bindTab(binding, currentTabIndex, tab, indicatorHelper, SwitchSource.INIT)
                }
                // 重建
                if (current != null) {
                    // If the tab is no longer in the list, nothing is rebound and the pager keeps
                    // its current position.
                    val index = tabs.indexOf(current)

                    if (index >= 0) {
                        bindTab(binding, index, current, indicatorHelper, SwitchSource.INIT)
                    }
                }
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Skips pages reported after the fragment has been detached.
            if (!isAdded) return

            lifecycleScope.launchWhenCreated {
                // Reads one fresh emission, so position is mapped into the flow's current list
                // rather than the adapter's copy.
                val tabs = viewModel.tabsFlow().firstOrNull() ?: return@launchWhenCreated
                val item = tabs.getOrNull(position) ?: return@launchWhenCreated
                // 当前Tab已绑定时跳过
                if (item == curr) return@launchWhenCreated
                builder?.let { helper ->
                    _binding?.let {
                        bindTab(it, position, item, helper, SwitchSource.PAGE)
                    }
                }
            }
        }
    }

    private fun bindTab(
        binding: InstrumentMainBinding,
        index: Int,
        item: TabsEntity,
        helper: TabIndicatorController,
        optionFrom: SwitchSource
    ) {
        InstrumentViewModel.setCurrentTabName(
            item.tabCnName ?: ""
        )

        curr = item
        Logger.log("${index}${optionFrom}")
        helper.handlePageSelected(index)

        binding.let {
            // 同步ViewPager位置(滑动选中跳过，防止反复)
            if (it.viewPager.currentItem != index && !optionFrom.isFromPager) {
                it.viewPager.setCurrentItem(index, false)
            }
        }
        val hostActivity = requireActivity()
        // yueqiName is copied unchanged. Only tabIndex changes, taken from the cached args.
        val newArgs = args.copy(yueqiName = args.yueqiName,
            tabIndex = index)
        hostActivity.intent.putExtras(newArgs.toBundle())
        openTabOnce(item.tabCnName ?: "")
    }

    enum class SwitchSource {
        TAB,
        PAGE,
        INIT;

        val isFromPager get() = this == PAGE
        val isFromTab get() = this == TAB
    }

    private fun openTabOnce(tabCnName: String) {
        try {
            // The flag is keyed by instrument and tab name. It is stored before loadTabInfo runs,
            // so a failed navigation is not retried for that tab. Any exception is only printed.
            val key = args.yueqiName + "_" + tabCnName + "_hasOpened"
            if (!SettingsManager.getInstance().getBoolean(key, false)) {
                Logger.logTagged("performClick创建11", key)
                SettingsManager.getInstance().putBoolean(key, true)
                loadTabInfo()
                Logger.logTagged("performClick创建", key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is removed before the binding is dropped, so no page change reaches a view
        // that is being destroyed.
        _binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        builder = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(kaojiPayEvent: KaojiPayEvent) {
        lifecycleScope.launchWhenStarted {
            val tabs = viewModel.tabsFlow().firstOrNull()
            // Falls back to -1 when the flow has no value or no tab has the matching tabName. The
            // pager move that follows fires pageChangeCallback, which binds the tab as PAGE.
            val hdTabIndex = tabs?.indexOfFirst { it.tabName == "" } ?: -1
            if (hdTabIndex >= 0) {
                _binding?.viewPager?.setCurrentItem(hdTabIndex, false)
            }
        }
    }

    private fun loadTabInfo() {
        // Does nothing until a tab has been bound.
        val data = curr ?: return
        lifecycleScope.launchWhenStarted {
            // The coroutine waits for STARTED, pauses 200 ms, and then navigates using the names
            // of the tab captured at call time.
            delay(200)
            findNavController()
                .navigate(
                    PageDirections.actionTabInfo(
                        cnYueqi = data.yueqiCnName ?: "",
                        yueqi = data.yueqiName ?: "",
                        tabCnName = data.tabCnName ?: ""
                    )
                )
        }
    }
}
