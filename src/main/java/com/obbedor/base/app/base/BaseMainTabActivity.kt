/*
 * Base for the main tab screen: it ties the tab buttons, the avatar row and a set of popups to
 * WeChat login and payment gating, and keeps the screen in step with the server's view of the
 * user. onCreate sets up insets, EventBus, click handlers and the avatar. Then, each time the
 * screen resumes, it calls initAppInfo, which fetches the server's user info. Based on that, it
 * shows a tick-out notice, opens the logoff result screen, lets tryPopLoginOrPayDialogs show a
 * login or pay popup, or runs a follow-up action. runAfterLogin and runWithPayCheck wrap button
 * actions in the same check behind a LoadingTask. The dialogs are lazy fields built on the root
 * view, and resetDialogs closes all six.
 */
package com.obbedor.base.app.base

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.api.ApiService
import app.api.InitApi
import app.network.ErrorHandler
import app.glide.AvatarTransformation
import app.imagesave.ActivityScope
import app.imagesave.ImageSaver
import app.imagesave.createActivityScope
import app.imagesave.createImageSaver
import app.instrument.AppEnv
import app.instrument.ClipboardHelper
import app.instrument.ConfigUtils
import app.instrument.IntentUtils
import app.instrument.MmkvStore
import app.instrument.ResourceHelper
import app.instrument.SharedPreferenceUtils
import app.instrument.UserStore
import app.loading.LoadingTask
import logging.Logger
import app.preload.ResourcePreloader
import com.obbedor.app.R
import util.ScreenUtils
import app.deviceinfo.ServiceLocatorHolder
import toast.ToastUtil
import app.ui.binding.AvatarItemBinding
import app.wxmini.WxMiniProgram
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.obbedor.base.app.bean.TipsDialogInfo
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.YueqiTabRepository
import com.obbedor.base.app.db.entity.ApkUpdateInfo
import com.obbedor.base.app.instrument.data.OutInstrument
import com.obbedor.base.app.logout.LogoffResultActivity
import com.obbedor.base.app.logout.LogoutActivity
import com.obbedor.base.app.markman.MarkManActivity
import com.obbedor.base.app.mingjia.MingJiaPayedActivity
import com.obbedor.base.app.mingjia.MingjiaCallback
import com.obbedor.base.app.mingjia.VideoUseTeachActivity
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.commonpay.CommonPayWrapper
import com.obbedor.base.app.profile.ProfileActivity
import com.obbedor.base.app.util.AppUtils
import com.obbedor.base.app.web.WebActivity
import com.obbedor.base.app.widget.AgreementDialog
import com.obbedor.base.app.widget.ButtonItem
import com.obbedor.base.app.widget.PayDialog
import com.obbedor.base.app.widget.PayPopupController
import com.obbedor.base.app.widget.TipsDialogPopup
import com.obbedor.base.app.wx.InitUserInfo
import com.obbedor.base.app.wx.WXUserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the view binding, the avatar row and the mark, help and feature buttons; the
 * MingjiaCallback hook onPayCheckRequired is answered here.
 */
abstract class BaseMainTabActivity : BaseActivity(), MingjiaCallback {

    /**
     * Built on first use; it also provides the WeChat app id for wxApi, and onDestroy destroys it.
     */
    private val payWrapperLocal: CommonPayWrapper by lazy { createPayWrapper() }
    private val apiService: ApiService by lazy { ApiService() }
    /**
     * Created on first use, registering the pay wrapper's WeChat app id with the SDK before any
     * auth request or mini program call goes out.
     */
    protected val wxApi: IWXAPI by lazy { createWxApi() }
    /**
     * Lazy so the abstract binding is read only when a dialog first needs the root view, after the
     * subclass has set it up.
     */
    private val rootView: View by lazy { binding.root }
    protected val payService: IPayService by lazy { createPayService() }
    private val popupDialog: PayDialog by lazy { PayDialog(this, rootView) }
    private val vipDialog: PayPopupController by lazy { PayPopupController(this, rootView) }
    /**
     * loadingDialog hosts both the update prompt and the help menu, so those two share one slot
     * and toggle each other closed.
     */
    private val loadingDialog: TipsDialogPopup by lazy { TipsDialogPopup(rootView) }
    private val tipsDialog: TipsDialogPopup by lazy { TipsDialogPopup(rootView, true) }
    private val confirmDialog: AgreementDialog by lazy { AgreementDialog(this, rootView) }
    private val tickOutDialog: TipsDialogPopup by lazy { TipsDialogPopup(rootView) }
    private val activityScope: ActivityScope = createActivityScope(this)
    private val bitmapSaver: ImageSaver = createImageSaver()

    // Top inset of the system windows, updated whenever insets are applied
    val flowPayed = MutableStateFlow(0)
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000; isPayRecordSyncDue
     * compares the age of the stored sync stamp against it.
     */
    private val payRecordSyncIntervalMs = 7 * 24 * 60 * 60 * 1000L

    /**
     * Must be usable before onCreate's body runs, since onCreate hands its root to setContentView
     * and the insets listener.
     */
    abstract val binding: ViewBinding
    abstract fun getMarkManButton(): View
    abstract fun getHelpButton(): View
    abstract fun getFeatureButton(): View
    abstract val avatarBinding: AvatarItemBinding

    /**
     * Resolves the pay service from the app's service locator; the cast throws if nothing, or
     * something of another type, is registered.
     */
    private fun createPayService(): IPayService {
        return ServiceLocatorHolder.getLocator().resolve(IPayService::class.java) as IPayService
    }

    private fun createWxApi(): IWXAPI {
        val api = WXAPIFactory.createWXAPI(this, payWrapperLocal.commonPayParams.wxPayAppId, false)
        api.registerApp(payWrapperLocal.commonPayParams.wxPayAppId)
        return api
    }

    /**
     * On the main thread, clears the stored user and resets the avatar to the login button; with
     * isPayCheck it also toasts one of two messages, chosen by paid-and-enabled state. The only
     * call here passes false, from initAppInfo's tick-out branch.
     */
    private fun refreshUserState(isPayCheck: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            UserStore.clearUserInfo()
            avatarBinding.bindWeChatInfo(null)
            if (isPayCheck) {
                if (payService.isPaid() && payService.isPayFuncEnable) {
                    ToastUtil.show("")
                } else {
                    ToastUtil.show("")
                }
            }
        }
    }

    /**
     * Returns the insets unconsumed, so child views still receive them.
     */
    private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemWindowInsets = insets.systemWindowInsets
        flowPayed.value = systemWindowInsets.top
        return insets
    }

    /**
     * Does nothing unless a subclass turns on shouldCheckPayment; after runAfterLogin, an unbound
     * user with pay enabled gets the login prompt, and everyone else opens the paid screen.
     */
    override fun onPayCheckRequired() {
        if (shouldCheckPayment()) {
            lifecycleScope.launch {
                runAfterLogin {
                    if (!UserStore.isWeChatBound() && payService.isPayFuncEnable) {
                        startLoginFlow()
                    } else {
                        MingJiaPayedActivity.start(this@BaseMainTabActivity)
                    }
                }
            }
        }
    }

    /**
     * Subclass hooks: a true shouldShowPayDialog lets unforced tryPopLoginOrPayDialogs calls
     * report a popup without showing the pay dialog, and onPageReady is what the feature button
     * runs once the pay check passes.
     */
    open fun shouldShowPayDialog(): Boolean = false
    open fun shouldCheckPayment(): Boolean = false
    open fun onPageReady() {}

    /**
     * The agreement dialog must be confirmed before the WeChat auth request is sent.
     */
    protected fun startLoginFlow() {
        confirmDialog.show { onLoginRequested() }
    }

    private fun onLoginRequested() {
        requestWeChatLogin()
    }

    /**
     * Acts as a toggle: if loadingDialog is already up, this call only closes it. Blank server
     * title, text or button fall back to string resources, and the button opens the app market.
     */
    private fun showUpdateDialog(apkUpdateInfo: ApkUpdateInfo) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
            return
        }
        loadingDialog.showWithButton(
            apkUpdateInfo.title.takeIf { it.isNotEmpty() } ?: ResourceHelper.getString(R.string.check_update_new_title),
            apkUpdateInfo.updateContent.takeIf { it.isNotEmpty() } ?: ResourceHelper.getString(R.string.check_update_new_msg),
            apkUpdateInfo.button.takeIf { it.isNotEmpty() } ?: ResourceHelper.getString(R.string.check_update_new_ok),
            { openAppMarket(apkUpdateInfo) })
    }

    /**
     * On the IO dispatcher: preloads resources, reads the instrument stored under a fixed name and
     * parses its JSON if present, then collects the tab repository for the current environment.
     */
    private fun loadCachedInstrument() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                ResourcePreloader.preload()
                val entity = AppDatabase.getInstance().tonesDao().findByName("guzhengListener")
                if (entity != null) {
                    val yueqiJson = entity.yueqiJson
                    if (yueqiJson != null) {
                        val instrument = JSON.parseObject(yueqiJson, OutInstrument::class.java)
                    }
                }
            } catch (e: Exception) {
                // A failure in preload, lookup or parse is only reported, so the collection below
                // still starts.
                ErrorHandler.handle(e)
            }
            // collectLatest suspends until the lifecycle scope is cancelled, so this coroutine
            // stays alive until the activity is destroyed.
            YueqiTabRepository.observe(AppEnv.current()).collectLatest { list ->
                Logger.debug("")
            }
        }
    }

    /**
     * Started once from onCreate; errors are reported and swallowed so the rest of startup is not
     * affected.
     */
    private fun syncServerData() {
        lifecycleScope.launch {
            try {
                apiService.syncData()
            } catch (e: Exception) {
                ErrorHandler.handle(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Badge look for a TextView: fixed background, no width cap, 6dp side padding with the current
     * top and bottom kept, and a 16dp top margin. The cast needs the view's layout params to be
     * MarginLayoutParams, and assigning layoutParams back makes the change take effect.
     */
    fun TextView.setTextBadgeStyle(text: String) {
        setBackgroundResource(R.drawable.iv_text_padding2)
        maxWidth = Int.MAX_VALUE
        setPadding(ScreenUtils.dp2px(6f), paddingTop, ScreenUtils.dp2px(6f), paddingBottom)
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = ScreenUtils.dp2px(16f)
        layoutParams = params
        this.text = text
    }

    /**
     * Sends a WeChat auth request for user info with the package name as state, and only logs the
     * SDK's send result; without WeChat installed it just shows a toast.
     */
    private fun requestWeChatLogin() {
        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = packageName
            Logger.log("", wxApi.sendReq(req).toString())
        } else {
            ToastUtil.show("没有安装微信")
        }
    }

    /**
     * A null user resets the avatar to the login button image with no background and centre-inside
     * scaling; otherwise the head image is loaded through Glide with AvatarTransformation, cropped
     * to fill, over a login background.
     */
    private fun AvatarItemBinding.bindWeChatInfo(wxUserInfo: WXUserInfo?) {
        if (wxUserInfo == null) {
            tvTestWeChat.text = ""
            userAvatar.background = null
            userAvatar.scaleType = ImageView.ScaleType.CENTER_INSIDE
            userAvatar.setImageResource(R.drawable.wx_login_btn)
            return
        }

        userAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        userAvatar.setBackgroundResource(R.drawable.wx_login_bg)
        Glide.with(userAvatar)
            .load(wxUserInfo.headimgurl)
            .transform(AvatarTransformation())
            .into(userAvatar)
        tvTestWeChat.text = wxUserInfo.nickname
    }

    /**
     * Called once from onCreate. The mark and feature buttons go through the pay check, the avatar
     * row leads to the profile or login, and help opens the help menu.
     */
    fun bindClickListeners() {
        getMarkManButton().setOnClickListener { openMarkMan() }
        getFeatureButton().setOnClickListener { openFeature() }

        val binding = avatarBinding
        binding.tvTestWeChat.visibility = View.GONE
        binding.root.setOnClickListener { onProfileClick() }

        getHelpButton().setOnClickListener { showHelpPopup() }
    }

    /**
     * Stores the show time first, because tryPopLoginOrPayDialogs reads that key to hold back
     * unforced popups for an hour.
     */
    private fun showPayPopup() {
        SharedPreferenceUtils.putLong("Last_Time_Show_Pay_Pop_Time", System.currentTimeMillis())
        popupDialog.setListener(object : PayDialog.Listener {
            override fun onPayClicked() {
                showVipDialog()
            }

            override fun onVideoTeachClicked() {
                openVideoTeach()
            }
        })
        val payDialogInfo = TipsDialogInfo.payDialogInfo
        val showTeachButton = UserStore.isWeChatBound() && UserStore.isVideoTeachShown()
        val configString = ConfigUtils.getConfigString()
        // payEnabled stays true when the config string matches the first pattern. Otherwise it is
        // true only when the feature flag is on and the second pattern matches. A null config
        // string makes the !! throw inside runCatching, which yields null and so counts as no
        // match.
        val matched = runCatching { Regex("").containsMatchIn(configString!!) }.getOrNull()
        var payEnabled = true
        if (matched == null || !matched) {
            payEnabled = if (AppEnv.isFeatureEnabled()) {
                runCatching { Regex("").containsMatchIn(configString!!) }.getOrNull() ?: false
            } else {
                false
            }
        }
        popupDialog.show(
            PayDialog.PayContentInfo(
                payDialogInfo.title,
                payDialogInfo.text,
                if (showTeachButton) PayDialog.ButtonInfo("") else null,
                PayDialog.ButtonInfo(payDialogInfo.btn, payEnabled)
            )
        )
    }

    private fun openVideoTeach() {
        VideoUseTeachActivity.start(this)
    }

    /**
     * Paid users get nothing. Otherwise every dialog, including the pay dialog that led here, is
     * closed before the VIP sheet is shown with the pay wrapper.
     */
    private fun showVipDialog() {
        if ((ServiceLocatorHolder.getLocator().resolve(IPayService::class.java) as IPayService).isPaid()) {
            return
        }
        resetDialogs()
        lifecycleScope.launch {
            vipDialog.show(supportFragmentManager, payWrapperLocal)
        }
    }

    /**
     * Also called from onDestroy; subclasses can use it to clear every popup at once.
     */
    fun resetDialogs() {
        loadingDialog.dismiss()
        popupDialog.dismiss()
        confirmDialog.dismiss()
        tipsDialog.dismiss()
        tickOutDialog.dismiss()
        vipDialog.dismiss()
    }

    /**
     * Closes the pay dialog before the notice. Which text is shown depends on whether the server
     * reported another device, and the button starts a fresh WeChat login.
     */
    private fun showTickOutDialog(isOtherDevice: Boolean) {
        if (popupDialog.isShowing()) {
            popupDialog.dismiss()
        }
        val dialogInfo = if (isOtherDevice) TipsDialogInfo.tickOutByOthers else TipsDialogInfo.tickOutBySelf
        tickOutDialog.showBindInfo(dialogInfo) { onUpdateNowClick() }
    }

    private fun onUpdateNowClick() {
        requestWeChatLogin()
    }

    private fun openAppMarket(apkUpdateInfo: ApkUpdateInfo) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (IntentUtils.canResolve(intent)) {
                startActivity(intent)
                return
            }
            if (!apkUpdateInfo.marketUrl.isNullOrEmpty()) {
                val secondIntent = Intent(Intent.ACTION_VIEW, Uri.parse(apkUpdateInfo.marketUrl))
                secondIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (IntentUtils.canResolve(secondIntent)) {
                    startActivity(secondIntent)
                    return
                }
            }
            ToastUtil.show("本机未安装应用市场")
        } catch (e: Exception) {
            ToastUtil.show("本机未安装应用市场")
        }
    }

    /**
     * Because it goes through runWithPayCheck, MarkManActivity opens only when pay is off, the
     * user has paid or the trial has not ended, and any popup raised by the check takes its place.
     */
    private fun openMarkMan() {
        lifecycleScope.launch {
            runWithPayCheck {
                startActivity(Intent(this@BaseMainTabActivity, MarkManActivity::class.java))
            }
        }
    }

    private fun openFeature() {
        lifecycleScope.launch {
            runWithPayCheck {
                onPageReady()
            }
        }
    }

    /**
     * A bound user goes straight to the profile. Otherwise the login prompt needs WeChat
     * installed, and without it a toast asks the user to install WeChat.
     */
    private fun onProfileClick() {
        if (UserStore.isWeChatBound()) {
            ProfileActivity.start(this)
            return
        }
        if (wxApi.isWXAppInstalled) {
            startLoginFlow()
            return
        }
        ToastUtil.show("绑定微信，需要在手机上安装微信")
    }

    /**
     * Toggle like showUpdateDialog. The copy-QQ-number and web page entries are always present,
     * and the rest are added only under the conditions below, using texts from the pay service.
     */
    private fun showHelpPopup() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
            return
        }
        val helpTitle = payService.helpTitle
        val helpContent = payService.helpContent
        val helpQQNumber = payService.helpQQNumber
        val buttons = arrayListOf(
            ButtonItem(ResourceHelper.getString(R.string.tips_help_ok)) {
                ClipboardHelper.copy(helpQQNumber, this)
                ToastUtil.show(ResourceHelper.getString(R.string.tips_help_ok_suc))
            },
            ButtonItem("") {
                WebActivity.start(this, BaseConstance.policeUrl, "")
            }
        )
        // Pay state is checked again at tap time, and the call is forced, so the one-hour hold and
        // the subclass hook are skipped.
        if (!payService.isPaid() && payService.isPayFuncEnable) {
            buttons.add(ButtonItem("免费试用时长") {
                if (!payService.isPaid() && payService.isPayFuncEnable) {
                    tryPopLoginOrPayDialogs(true)
                }
            })
        }
        if (payService.isPayFuncEnable) {
            if (UserStore.isWeChatBound() && UserStore.isVideoTeachShown()) {
                buttons.add(ButtonItem("") { VideoUseTeachActivity.start(this) })
            }
        }
        // The guide flag defaults to "0"; only "1" or "2", together with pay enabled, adds the
        // mini program entries.
        val miniGuide = MmkvStore.getMmkv().decodeString("show_splash_min_guide", "0")
        val showMiniGuide = payService.isPayFuncEnable && (miniGuide == "1" || miniGuide == "2")
        if (showMiniGuide) {
            buttons.add(ButtonItem("") {
                try {
                    WxMiniProgram.open(wxApi)
                } catch (e: Exception) {
                    ErrorHandler.handle(e)
                }
            })
        }
        if (showMiniGuide) {
            buttons.add(ButtonItem("") {
                try {
                    WxMiniProgram.openGuide(wxApi)
                } catch (e: Exception) {
                    ErrorHandler.handle(e)
                }
            })
            // The QR-save entry is added on API 29 and up, or on older versions when the config
            // string is not among the listed values.
            if (Build.VERSION.SDK_INT >= 29 || ConfigUtils.getConfigString() !in arrayOf("", "", "")) {
                buttons.add(ButtonItem("") { saveMiniQrCode() })
            }
        }
        // Logout is offered only to a WeChat-bound user.
        if (UserStore.isWeChatBound()) {
            buttons.add(ButtonItem("") {
                startActivity(Intent(this, LogoutActivity::class.java))
            })
        }
        loadingDialog.showDialog(helpTitle, helpContent, buttons, Gravity.START, 0)
    }

    /**
     * Looks up the drawable id by name; if no bitmap comes back nothing is saved, otherwise saving
     * runs in a lifecycle coroutine.
     */
    private fun saveMiniQrCode() {
        val bitmap: Bitmap? = ResourceHelper.getBitmap(ResourceHelper.getDrawableId("ic_mini_qr_code"))
        if (bitmap != null) {
            lifecycleScope.launch {
                bitmapSaver.saveBitmap(bitmap)
            }
        }
    }

    // Runs the action right away when bound to WeChat, otherwise after the app info is loaded
    private suspend fun runAfterLogin(action: () -> Unit) {
        // Behind a LoadingTask, initAppInfo runs the action only if no login or pay popup takes
        // over. A false result from execute shows a toast, and exceptions rethrown by initAppInfo
        // are reported here.
        if (UserStore.isWeChatBound()) {
            action()
            return
        }
        try {
            val success = LoadingTask(this).execute {
                initAppInfo { action() }
            }
            if (!success) {
                ToastUtil.show("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorHandler.handle(e, true)
        }
    }

    // Skips reloading the app info while a paid state was synced recently
    private suspend fun runWithPayCheck(action: () -> Unit) {
        // The fast path needs all three: bound, paid and a sync within seven days. For example, a
        // stamp eight days old makes isPayRecordSyncDue true and forces the reload.
        if (UserStore.isWeChatBound() && payService.isPaid() && !isPayRecordSyncDue()) {
            action()
            return
        }
        try {
            val success = LoadingTask(this).execute {
                initAppInfo {
                    // After the reload, the action still runs only when pay is disabled, the user
                    // has paid or the trial is not over; otherwise nothing runs.
                    if (!payService.isPayFuncEnable || payService.isPaid() || !payService.isTrialTimeOver) {
                        action()
                    }
                }
            }
            if (!success) {
                ToastUtil.show("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorHandler.handle(e, true)
        }
    }

    /**
     * Returns true when it showed or handed off a popup, so initAppInfo skips its follow-up.
     * Checks run in this order: any popup showing, pay disabled, not bound (shows login), already
     * paid, the hourly hold, then the subclass hook.
     */
    private fun tryPopLoginOrPayDialogs(
        isForce: Boolean,
        isAfterLogin: Boolean = false
    ): Boolean {
        if (isPopupShowingAny()) {
            return false
        }
        if (!payService.isPayFuncEnable) {
            return false
        }
        if (!UserStore.isWeChatBound()) {
            startLoginFlow()
            return true
        }
        if (payService.isPaid()) {
            return false
        }
        val lastTime = SharedPreferenceUtils.getLong("Last_Time_Show_Pay_Pop_Time")
        // Hold of 60 × 60 × 1000 = 3,600,000 ms. Unforced with the trial running, a pay popup
        // shown 30 minutes ago returns false, while one shown 61 minutes ago lets the call go on.
        if (!isForce && !payService.isTrialTimeOver && System.currentTimeMillis() - lastTime < 60 * 60 * 1000L) {
            return false
        }
        // Unforced calls let the subclass claim the slot: true is returned without the pay dialog
        // being shown here.
        if (!isForce && shouldShowPayDialog()) {
            return true
        }
        showPayPopup()
        return true
    }

    /**
     * Covers all six dialog fields, so no popup is stacked on another.
     */
    private fun isPopupShowingAny(): Boolean {
        return vipDialog.isShowing() || popupDialog.isShowing() || tickOutDialog.isShowing() ||
                tipsDialog.isShowing() || loadingDialog.isShowing() || confirmDialog.isShowing()
    }

    /**
     * A null init info returns false. If the server says there is no WeChat login but a local
     * WeChat user exists, the local user is cleared and the tick-out notice shown. If the server
     * reports a logoff, the result screen opens and this activity finishes. Unbound or unpaid
     * users go through tryPopLoginOrPayDialogs and get nextAction only if no popup appeared.
     */
    private suspend fun initAppInfo(
        isAfterLogin: Boolean = false,
        nextAction: () -> Unit
    ): Boolean {
        try {
            // Taken before the fetch and passed as isForce, so a user who was paid and is unpaid
            // afterwards gets the pay popup without the hourly hold.
            val wasPaid = payService.isPaid()
            val initInfo: InitUserInfo = InitApi.getInitUserInfo() ?: return false
            val weChatInfo = UserStore.getWeChatInfo().get()
            if (!initInfo.hasWxLogin && weChatInfo != null) {
                refreshUserState(false)
                showTickOutDialog(initInfo.showTickOut)
            } else {
                if (initInfo.hasLogoff) {
                    startActivity(Intent(this, LogoffResultActivity::class.java))
                    overridePendingTransition(R.anim.without_anim_out, R.anim.without_anim_out)
                    finish()
                    return true
                }
                if (!UserStore.isWeChatBound() || !payService.isPaid()) {
                    if (!tryPopLoginOrPayDialogs(wasPaid, isAfterLogin)) {
                        nextAction()
                    }
                    return true
                }
                nextAction()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorHandler.handle(e)
            // Rethrown after reporting, so the LoadingTask and the callers' catch blocks see the
            // failure.
            throw e
        }
    }

    /**
     * Runs once resumed. The update dialog is shown only while the trial lasts or for paid users,
     * but onResult gets true whenever the server returned update data, and false on null data or
     * an error.
     */
    private fun checkForUpdate(onResult: (Boolean) -> Unit) {
        lifecycleScope.launchWhenResumed {
            try {
                val data = apiService.getApkUpdateInfo().data
                if (data != null) {
                    if (!payService.isTrialTimeOver || payService.isPaid()) {
                        showUpdateDialog(data)
                    }
                    onResult(true)
                } else {
                    onResult(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onResult(false)
            }
        }
    }

    private fun setUmengScenario() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
    }

    private fun bindCurrentUser() {
        avatarBinding.bindWeChatInfo(UserStore.getWeChatInfo().get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets -> onApplyWindowInsets(view, insets) }
        EventBus.getDefault().register(this)
        bindClickListeners()
        setUmengScenario()
        bindCurrentUser()
        // repeatOnLifecycle restarts the block each time the activity reaches RESUMED and cancels
        // it when leaving that state, so initAppInfo reruns on every return. isFirstResume lives
        // outside the block so it keeps its value between runs.
        lifecycleScope.launch {
            var isFirstResume = true
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val checkUpdate = isFirstResume
                isFirstResume = false
                try {
                    initAppInfo {
                        // Updates are only looked for on the first resume
                        if (checkUpdate) {
                            checkForUpdate { }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ErrorHandler.handle(e)
                }
            }
        }
        // Whenever the pay service reports paid, the pay dialog is hidden and the VIP sheet
        // closed, wherever they were opened from.
        lifecycleScope.launch {
            payService.flowPayed.collectLatest { isPaid ->
                if (isPaid) {
                    popupDialog.hide()
                    vipDialog.dismiss()
                }
            }
        }
        syncServerData()
        loadCachedInstrument()
    }

    /**
     * A missing stamp reads as 0, so the check is due; onReceiveMessage writes 0 for the same
     * effect.
     */
    private fun isPayRecordSyncDue(): Boolean {
        return System.currentTimeMillis() - MMKV.defaultMMKV().getLong(
            "syncPayRecordInfoTime",
            0L
        ) > payRecordSyncIntervalMs
    }

    /**
     * The database instance is released only when this is both the last and the top activity, so
     * other open screens keep it.
     */
    override fun onDestroy() {
        resetDialogs()
        EventBus.getDefault().unregister(this)
        payWrapperLocal.destroy()
        if (AppUtils.getActivityList().size == 1 && AppUtils.getTopActivity() == this) {
            AppDatabase.destroyInstance()
        }
        super.onDestroy()
    }

    /**
     * Analytics errors are only printed, so pausing is never interrupted.
     */
    override fun onPause() {
        super.onPause()
        try {
            MobclickAgent.onPageEnd("MainTabActivity")
            MobclickAgent.onPause(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Runs on the main thread for each posted WXUserInfo. For unpaid users it zeroes the sync
     * stamp, which turns off runWithPayCheck's fast path, hides the pay dialog and, once started,
     * reruns initAppInfo with isAfterLogin behind a LoadingTask. The avatar is rebound in every
     * case.
     */
    fun onReceiveMessage(wxUserInfo: WXUserInfo) {
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss()
        }
        if (!payService.isPaid()) {
            MMKV.defaultMMKV().encode("syncPayRecordInfoTime", 0)
            if (popupDialog.isShowing()) {
                popupDialog.hide()
            }
            lifecycleScope.launchWhenStarted {
                try {
                    LoadingTask(this@BaseMainTabActivity).execute {
                        initAppInfo(true) { }
                    }
                } catch (e: Exception) {
                    ErrorHandler.handle(e)
                }
            }
        }
        avatarBinding.bindWeChatInfo(wxUserInfo)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("MainTabActivity")
        MobclickAgent.onResume(this)
        // A paid user does not come back to a pay dialog still open from before.
        if (payService.isPaid()) {
            popupDialog.dismiss()
        }
    }

}
