/*
 * Lists the Kaoji video groups of one tab in the inherited list screen, using items held by a view
 * model that is shared per instrument and tab. A group click opens KaojiListActivity, while a pay
 * click only shows a toast. EventBus events for a payment or for user info arrive on the main
 * thread and call loadVideos, which fills the adapter and sets the loading state from the result.
 */
package com.obbedor.base.app.instrument.play

import app.ui.FragmentViewModelFactoryProvider
import app.ui.FragmentViewModelStoreProvider
import app.ui.keyedViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.obbedor.base.app.db.entity.KaojiGroupEntity
import com.obbedor.base.app.mingjia.KaojiListActivity
import com.obbedor.base.app.mingjia.KaojiPayEvent
import com.obbedor.base.app.wx.WXUserInfo
import app.instrument2.InstrumentListViewModel
import app.instrument2.FragmentKaojiModeArgs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.navigation.NavArgsLazy
import app.network.ErrorHandler
import toast.ToastUtil

class FragmentKaojiMode : FragmentMingjiaMode() {
    /**
     * Reading args throws if the fragment was created without an arguments bundle, so it must be
     * opened through navigation or be given arguments.
     */
    private val args: FragmentKaojiModeArgs by NavArgsLazy(FragmentKaojiModeArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * The store key joins the instrument and tab names, e.g. "a" and "b" give "a-b", so fragments
     * with the same pair in this store get the same view model.
     */
    private val viewModel2: InstrumentListViewModel by keyedViewModelLazy(
        this,
        { args.yueqiName + "-" + args.tabName },
        InstrumentListViewModel::class,
        FragmentViewModelStoreProvider(this),
        FragmentViewModelFactoryProvider(this)
    )
    override val videoList get() = viewModel2.items

    override fun onKaojiGroupPayClick(kaojiGroupEntity: KaojiGroupEntity) {
        ToastUtil.show("你已购买" + kaojiGroupEntity.videoGroupCnName + "考级精讲视频组")
    }

    override fun onKaojiGroupClick(kaojiGroupEntity: KaojiGroupEntity) {
        // launchWhenCreated waits until the lifecycle is at least CREATED before starting the
        // activity, and the block is dropped if the fragment is destroyed first.
        lifecycleScope.launchWhenCreated {
            KaojiListActivity.start(requireActivity(), kaojiGroupEntity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(kaojiPayEvent: KaojiPayEvent) {
        // Only the first item whose group name equals the event's is marked paid, and then the
        // whole list redraws. Nothing changes when no item matches or the adapter has no items.
        adapter.items?.firstOrNull {
            kaojiPayEvent.groupName == it.kaojiGroupEntity?.videoGroupName
        }?.kaojiGroupEntity?.apply {
            payed = true
            adapter.notifyDataSetChanged()
        }
        // A reload follows the local change so that fresh data from the view model replaces it;
        // the scroll to the top runs only after loadVideos returns.
        lifecycleScope.launchWhenCreated {
            loadVideos()
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    override suspend fun loadVideos() {
        try {
            // The result replaces the adapter items, and the loading state is then cleared with a
            // null error.
            val it = viewModel2.loadItems(navArgs.tabCnName)
            adapter.submitItems(it)
            updateLoadingState(adapter, null)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorHandler.handleError(e, true)
            updateLoadingState(adapter, e)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(wxUserInfo: WXUserInfo) {
        lifecycleScope.launchWhenCreated {
            try {
                loadVideos()
            } catch (e: Exception) {
                adapter.submitItems(emptyList())
                updateLoadingState(adapter, e)
                ErrorHandler.handleError(e)
            }
        }
    }

}
