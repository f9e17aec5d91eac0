/*
 * An abstract base screen that shows course videos in a grid and puts a paywall in front of
 * playback. On create it inflates the binding, pins the window to the bottom and wires the list.
 * It then loads data through refreshLoadingState, registers with EventBus and collects the pay
 * service's paid flow so that any open pay UI closes. A sticky PlayPayEvent brings up the
 * trial-finished dialog unless the user has already paid. That dialog's first button opens the pay
 * popup; its second runs WeChat authorization after the agreement dialog. Subclasses may override
 * loadCourseList, getTotalPages and countLocalRecords to change what gets loaded.
 */
package com.obbedor.base.app.mingjia

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.bean.TipsDialogInfo
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.widget.AgreementDialog
import com.obbedor.base.app.widget.PayDialog
import com.obbedor.base.app.widget.PayPopupController
import com.obbedor.base.app.widget.loadingview.LoadingView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.instrument.InstrumentChecker
import app.instrument.UserStore
import app.ui.binding.MingjiaBinding
import app.network.ErrorHandler
import android.view.GestureDetector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.repository.CourseRepository
import app.resources.AnimResources
import util.ScreenUtils
import app.deviceinfo.ServiceLocatorHolder
import toast.ToastUtil

abstract class MingJiaActivity : BaseActivity(), PlayAdapter.PlayAdapterListener {
    /**
     * Built on first use; wxApi reads its WeChat app id, and onDestroy calls destroy on it, which
     * creates it then if nothing used it earlier.
     */
    private val payWrapperLocal by lazy {
        createPayWrapper()
    }
    private var payDialog: PayDialog? = null
    /**
     * Readable from outside but only replaced in showPayPopup or cleared in onDestroy.
     */
    var payPopup: PayPopupController? = null
        private set
    private val payService: IPayService by lazy {
        ServiceLocatorHolder.getLocator().get(IPayService::class.java) as IPayService
    }
    private val touchHelper by lazy {
        GestureDetector(
            this,
            ActivityFinishGestureListener(this)
        )
    }
    protected val repository: CourseRepository by lazy {
        CourseRepository()
    }
    protected val binding by lazy {
        MingjiaBinding.inflate(layoutInflater)
    }
    private val loginHelper by lazy {
        AgreementDialog(this, binding.root)
    }
    /**
     * The third argument turns off WeChat's signature check; the first access also initializes
     * payWrapperLocal.
     */
    private val wxApi: IWXAPI? by lazy {
        WXAPIFactory.createWXAPI(this, payWrapperLocal.commonPayParams.wxPayAppId, false)
    }
    protected val playAdapter: PlayAdapter by lazy {
            PlayAdapter(this)
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.apply {
            // Bottom gravity matches the exit animation in finish, which slides the screen down.
            setGravity(Gravity.BOTTOM)
        }
        // Any failure while requesting portrait is swallowed, so onCreate carries on.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Throwable) {
            // ignore exception
        }
        // Views and the adapter are set up before loading and before registering, because EventBus
        // delivers a pending sticky PlayPayEvent during register, and the dialog it opens needs
        // binding.root.
        initViews()
        refreshLoadingState()
        registerEventBus()
        //监听支付状态
        lifecycleScope
            .launchWhenCreated {
                // collectLatest reacts only to true; a false emission leaves any open dialog or
                // popup as it is.
                payService.flowPayed.collectLatest { paid ->
                    if (paid) {
                        //支付成功，弹窗消失
                        payDialog?.dismiss()
                        payPopup?.dismiss()
                    }
                }
            }
    }

    override fun finish() {
        super.finish()
        // KaojiListActivity keeps the default transition; every other subclass leaves with
        // anim_to_bottom.
        if (this is KaojiListActivity) {
            return
        }
        val animResId = AnimResources.anim_to_bottom
        val animNullResId = AnimResources.without_anim_out
        overridePendingTransition(animNullResId, animResId)
    }

    override fun onDestroy() {
        super.onDestroy()
        payWrapperLocal.destroy()
        EventBus.getDefault().unregister(this)
        if (payDialog?.isShowing() == null) {
            payDialog?.dismiss()
            payDialog = null
        }
        // Dismisses the popup and drops the reference so the controller does not outlive the
        // activity.
        payPopup?.run {
            dismiss()
            payPopup = null
        }
    }

    // 未付费时弹出试看结束的付费提示
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onShowPlayPayDialog(event: PlayPayEvent) {
        // Removing the sticky event stops it from being delivered again on a later registration;
        // exceptions from isPaid or the dialog are only printed.
        EventBus.getDefault().removeStickyEvent(event)
        try {
            if (payService.isPaid()) {
                return
            }
            showTrialFinishTip()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun initViews() {
        // A tap on the root layout counts as a back press.
        binding.root.setOnClickListener {
            this@MingJiaActivity.onBackPressed()
        }
        binding.rvMingjiaList.layoutManager =
            GridLayoutManager(this, if (ScreenUtils.isTablet()) 2 else 1)
        binding.rvMingjiaList.adapter = playAdapter
        binding.lvLoadingView.setOnErrorClickListener(object : LoadingView.LoadingViewRetryListener {
            override fun onErrorClick() {
                this@MingJiaActivity.refreshLoadingState()
            }
        })
        binding.btnBack.setOnClickListener {
            finish()
        }
        // Returning true consumes every touch on the top bar, so the gesture detector sees the
        // full sequence.
        binding.llTopLayout.setOnTouchListener { _, event ->
            touchHelper.onTouchEvent(event)
            true
        }
    }

    private fun refreshLoadingState() {
        val loadingView = binding.lvLoadingView
        lifecycleScope.launch {
            try {
                val totalPage = getTotalPages()
                // The placeholder height is pages × 238dp; for example, 3 pages give 714dp
                // converted to pixels, and never less than 238dp.
                loadingView.showLoadingWithHeight(totalPage * ScreenUtils.dp2px(238f))
                loadCourseList()
                if (playAdapter.itemCount == 0) {
                    loadingView.showEmpty()
                } else {
                    loadingView.showData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the error is reported, but the error view appears only when no items
                // are loaded; items that are already loaded stay visible.
                ErrorHandler.handle(e, true)
                if (playAdapter.itemCount == 0) {
                    loadingView.showErrorDelayed(e)
                } else {
                    loadingView.showData()
                }
            }
        }
    }


    open suspend fun loadCourseList() {
        val instrument = InstrumentChecker.getInstrumentFromPackage()
        // Fetches the "jiaoxue" list for the instrument resolved from the package and replaces the
        // adapter's items.
        val response = repository.getVideoList(instrument, "jiaoxue")
        playAdapter.submitItems(response.data)

    }

    open suspend fun getTotalPages(): Int {
        // With zero local records this returns 1, so the loading placeholder never gets zero
        // height.
        return countLocalRecords().coerceAtLeast(1)
    }

    /**
     * 视频点击回调实现
     */
    override fun onVideoClick(videoEntity: VideoEntity) {
        // The third argument is true only when this screen is a VideoUseTeachActivity.
        PlayVideoActivity.start(this, videoEntity, this is VideoUseTeachActivity)
    }

    private fun showTrialFinishTip() {
        // The dialog is created once and reused; its listener is set again on every call.
        if (payDialog == null) {
            payDialog = PayDialog(this, binding.root)
        }
        payDialog?.setListener(object : PayDialog.PayDialogListener {

            override fun onAction1Clicked() {
                showPayPopup()
            }

            override fun onAction2Clicked() {
                requestWeChatLogin()
            }
        })
        val tip = TipsDialogInfo.getJiaoxueVideoTrailFinishPayTip()
        // The first button is passed only when the tip has button text, and the second only when
        // WeChat is not yet bound; otherwise null goes in its place.
        val tipInfo = PayDialog.PayContentInfo(
            tip.title, tip.text,
            if (tip.btn.isNotEmpty()) PayDialog.ButtonInfo(tip.btn) else null,
            if (!UserStore.isWeChatBound()) PayDialog.ButtonInfo("绑定微信后开通") else null
        )
        payDialog?.show(tipInfo)
    }


    open suspend fun countLocalRecords(): Int {
        val instrument = InstrumentChecker.getInstrumentFromPackage()
        // Counts the cached videos in the local database for the same instrument that
        // loadCourseList uses.
        return AppDatabase.getInstance().videoDao().getCount(instrument)
    }

    private fun showPayPopup() {
        if (payPopup?.isShowing() == true) {
            payDialog?.dismiss()
        }
        // Each call builds a fresh controller and replaces the stored reference.
        payPopup = PayPopupController(
            this@MingJiaActivity, binding.root
        )
        lifecycleScope.launch {
            payPopup?.show(supportFragmentManager, payWrapperLocal)
        }
    }

    private fun startWeChatAuth() {
        // A null API or a missing WeChat app both fall through to the toast.
        if (wxApi?.isWXAppInstalled == true) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The package name goes in as the state value, which WeChat sends back with the auth
            // response.
            req.state = packageName
            // Calling toString on the nullable result logs "null" if wxApi is null.
            val result = wxApi?.sendReq(req).toString()
            Logger.debug("API调用结果", result)
        } else {
            ToastUtil.show("没有安装微信")
        }
    }


    private fun requestWeChatLogin() {
        // Authorization starts only through the agreement dialog's callback, never directly.
        loginHelper.show {
            startWeChatAuth()
        }
    }


}
