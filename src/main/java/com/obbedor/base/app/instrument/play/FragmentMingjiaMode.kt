/*
 * Shows a one- or two-column list of videos for the instrument and tab named in the navigation
 * args, and gates further viewing behind a WeChat-linked payment flow. Once the view is created,
 * each time it reaches RESUMED it either reuses the view model's cached items or calls loadVideos,
 * which fills the adapter and sets the loading view. A sticky PlayPayEvent opens the
 * trial-finished dialog for unpaid users. Its button starts WeChat login or opens the pay popup,
 * and a later WXUserInfo event opens the popup for the most recently resumed instance only.
 * EventBus registration runs in onViewCreated and is undone in onDestroyView.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.bean.TipsDialogInfo
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.mingjia.PlayAdapter
import com.obbedor.base.app.mingjia.PlayPayEvent
import com.obbedor.base.app.mingjia.PlayVideoActivity
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.widget.PayDialog
import com.obbedor.base.app.widget.PayPopupController
import com.obbedor.base.app.widget.loadingview.LoadingView
import com.obbedor.base.app.wx.WXUserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.ui.binding.MingjiaBinding2
import app.network.ErrorHandler
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.MingjiaRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.ScreenUtils
import app.deviceinfo.ServiceLocatorHolder
import toast.ToastUtil
import app.fragment.BaseFragment
import app.fragment.RecycleScrollStopEvent
import app.instrument.UserStore
import app.ui.FragmentViewModelFactoryProvider
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy

open class FragmentMingjiaMode : BaseFragment(), PlayAdapter.PlayAdapterListener {

    companion object {
        // Tag of the most recently resumed instance; only that one reacts to WeChat login results
        private var lastInstanceTag: String? = null
    }

    /**
     * The lambda joins both nav args with a hyphen, so yueqiName "x" and tabName "y" give "x-y".
     */
    private val viewModel: MingjiaRepository by createViewModelLazy(
        this,
        { "${navArgs.yueqiName}-${navArgs.tabName}" },
        MingjiaRepository::class,
        FragmentViewModelStoreProvider(this),
        FragmentViewModelFactoryProvider(this)
    )
    /**
     * The host activity must be a BaseActivity, or the cast fails on first access.
     */
    private val payWrapper by lazy {
        (requireActivity() as BaseActivity).createPayWrapper()
    }

    protected val navArgs by navArgs<FragmentGaojiModeArgs>()
    private var payPopup: PayPopupController? = null
    private var tipsDialog: PayDialog? = null

    /**
     * Built on first use with the WeChat app id taken from payWrapper's common pay params.
     */
    private val wxApi: IWXAPI? by lazy {
        WXAPIFactory.createWXAPI(requireContext(), payWrapper.commonPayParams.wxPayAppId, false)
    }

    private fun setupRecyclerView() {
        binding?.let {
            // Tablets get two columns and everything else gets one.
            it.recyclerView.layoutManager = GridLayoutManager(
                requireContext(), if (ScreenUtils.isTablet()) 2 else 1
            )
            it.recyclerView.adapter = adapter
            // Retry switches back to the loading state, then reloads in the view's lifecycle
            // scope.
            it.loadingView.setOnErrorClickListener(object : LoadingView.LoadingViewRetryListener {
                override fun onErrorClick() {
                    it.loadingView.showLoading()
                    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                        loadVideos()
                    }
                }
            })
        }
    }

    /**
     * Open for subclasses. On failure the error goes to ErrorHandler, and updateLoadingState shows
     * it only if the adapter is still empty.
     */
    protected open suspend fun loadVideos() {
        try {
            val videos = viewModel.fetchItems(
                navArgs.yueqiName,
                navArgs.tabName

            )
            adapter.submitItems(videos)
            updateLoadingState(adapter, null)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorHandler.handleError(e, true)
            updateLoadingState(adapter, e)
        }
    }


    private fun startWxLogin() {
        // A null wxApi counts as WeChat not installed.
        val isValid =  wxApi?.isWXAppInstalled == true
        if (isValid) {
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                // The package name is sent as the state value, which WeChat returns with the auth
                // response.
                state = requireActivity().packageName
            }
            Logger.log("API调用结果", "${wxApi?.sendReq(req)}")
        } else {
            ToastUtil.show("没有安装微信")
        }
    }


    /**
     * One PayDialog is reused across calls, and its listener is replaced each time it is shown.
     */
    private fun showTrailFinishDialog() {
        if (tipsDialog == null) {
            tipsDialog = PayDialog(requireContext(), requireView())
        }
        tipsDialog?.setListener(object : PayDialog.PayDialogListener {
            override fun onAction1Clicked() {
                // The bind check runs at click time, so it follows binding changes made after the
                // dialog was shown.
                if (!UserStore.isWeChatBound()) {
                    startWxLogin()
                } else {
                    showPayPopup()
                }
            }
        })
        val contentData1 =
            TipsDialogInfo.getJiaoxueVideoTrailFinishPayTip()
                .let {
                    PayDialog.PayContentInfo(
                        it.title,
                        it.text,
                        if (!UserStore.isWeChatBound()) PayDialog.ButtonInfo("绑定微信后开通") else {
                            PayDialog.ButtonInfo("立即开通")
                        }
                    )
                }
        tipsDialog?.show(contentData1)
    }


    private fun showPayPopup() {
        // A fresh controller replaces any previous one on every call. The tips dialog and the old
        // popup are dismissed first only when a popup is already up.
        val isPopupShowing = payPopup?.isShowing() ?: false
        if (isPopupShowing) {
            tipsDialog?.dismiss()
            payPopup?.dismiss()
        }
        payPopup = PayPopupController(requireContext(), requireView())
        // Showing runs in a coroutine tied to the view lifecycle, so it is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            payPopup?.show(childFragmentManager, payWrapper)
        }
    }


    /**
     * This undoes onViewCreated: it detaches the adapter, drops the binding, closes the dialog and
     * unregisters from EventBus.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            it.recyclerView.adapter = null
        }
        binding = null
        tipsDialog?.dismiss()
        tipsDialog = null
        EventBus.getDefault().unregister(this)
    }


    override fun onResume() {
        super.onResume()
        // Records this instance as the latest resumed one, and onWxLoginMessage compares against
        // it.
        lastInstanceTag = toString()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept so other methods can reach the views until onDestroyView clears it.
        return MingjiaBinding2.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // This block runs again on every resume. A non-empty cached list is resubmitted
            // without a network fetch, while a null or empty one triggers a load.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (videoList.isNullOrEmpty()) {
                    binding?.loadingView?.showLoading()
                    loadVideos()
                } else {
                    adapter.submitItems(videoList)
                    updateLoadingState(adapter, null)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest drops handling of an older value when a newer one arrives. Once paid,
            // the tips dialog and the SKU popup are closed.
            payService.flowPayed.collectLatest { isPayed ->
                if (isPayed) {
                    tipsDialog?.hide()
                    payPopup?.dismiss()
                }
            }
        }
        EventBus.getDefault().register(this)
    }


    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * on register. Work is deferred until the fragment is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onShowPlayPayDialog(event: PlayPayEvent) {
        lifecycleScope.launchWhenStarted {
            // Only a handler that still finds the sticky event acts, and it removes the event so
            // that later registrations don't show the dialog again.
            val isValid =
                EventBus.getDefault().getStickyEvent(PlayPayEvent::class.java) != null
            if (isValid) {

                EventBus.getDefault().removeStickyEvent(event)
                // A failed payment-status check is only printed, and no dialog is shown.
                try {
                    if (!payService.isPaid()) {
                        showTrailFinishDialog()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * True when either the pay popup or the tips dialog is visible.
     */
    val isPopupShowing: Boolean
        get() = (payPopup?.isShowing()
            ?: false) || (tipsDialog?.isShowing() ?: false)


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopRecycleScrollEvent(event: RecycleScrollStopEvent) {
        // Halts any fling in progress when the stop event is posted.
        binding?.recyclerView?.stopScroll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxLoginMessage(wxUserInfo: WXUserInfo) {
        // Every registered instance receives the login event, but only the last resumed one opens
        // the pay popup.
        if (toString() == lastInstanceTag) {
            lifecycleScope.launchWhenStarted {
                val isPaid = payService.isPaid()
                if (!isPaid) {
                    showPayPopup()
                }
            }
        }

    }

    /**
     * Resolved from the service locator when the fragment is constructed.
     */
    val payService: IPayService = ServiceLocatorHolder.locator.get(IPayService::class.java)

    override fun onVideoClick(videoEntity: VideoEntity) {
        // The flag is true only when tabName is "video_user_teach".
        PlayVideoActivity.start(requireActivity(), videoEntity, navArgs.tabName == "video_user_teach")
    }

    /**
     * With itemCount 0 and an exception, the error is shown after a delay. With itemCount 0 and no
     * exception, the empty state is shown. Any item count above 0 shows data even if a reload
     * failed, so stale items stay visible.
     */
    protected fun updateLoadingState(adapter: PlayAdapter?, reason: Exception?) {
        if ((adapter?.itemCount ?: 0) > 0) {
            binding?.loadingView?.showData()
        } else {
            reason?.let {
                binding?.loadingView?.showErrorDelayed(it)
            } ?: binding?.loadingView?.showEmpty()
        }
    }

    /**
     * Only this class assigns it, and subclasses can read it.
     */
    protected var binding: MingjiaBinding2? = null
    private set
    protected val adapter: PlayAdapter by lazy { PlayAdapter(this) }

    /**
     * Subclasses can override this to supply their own cached list, and onViewCreated checks it
     * before deciding whether to fetch.
     */
    open val videoList: List<Any?>?
        get() = viewModel.items
}
