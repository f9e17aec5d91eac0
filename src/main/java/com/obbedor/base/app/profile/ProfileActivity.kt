/*
 * Shows the signed-in account's profile screen and wires each row to an action. On creation it
 * reads the current WeChat user info from UserStore and values from the payment service to fill
 * the rows. Tapping a row copies a value to the clipboard, opens a web page, opens another screen,
 * or logs out. Logout runs in a coroutine behind a loading dialog, clears local user data and
 * restarts the main tab screen in a fresh task. Ten quick taps on the version label copy a block
 * of device and payment debug values and show it in a toast.
 */
package com.obbedor.base.app.profile

import app.sync.AccountRepository
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.logout.LogoutActivity
import com.obbedor.base.app.mingjia.VideoUseTeachActivity
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.web.WebActivity
import com.obbedor.base.app.wx.WXUserInfo
import app.instrument.ClipboardHelper
import app.instrument.ConfigUtils
import app.instrument.InstrumentChecker
import app.instrument.UserStore
import app.ui.binding.ProfileBinding
import app.progress.LoadingDialogFragment
import app.network.ErrorHandler
import kotlinx.coroutines.launch
import app.deviceinfo.ServiceLocatorHolder
import toast.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date

/** 个人信息Activity */
@SuppressLint("SetTextI18n")
class ProfileActivity : BaseActivity() {

    /**
     * Entry point for callers; the activity needs no extras because it reads everything from
     * UserStore and the payment service.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }
    }

    // 获取布局binding
    private val binding by lazy { ProfileBinding.inflate(layoutInflater) }

    // 获取支付服务
    private val payService by lazy { createPayService() }

    // 创建支付服务
    private fun createPayService(): IPayService {
        val aClass: Class<out IPayService> = IPayService::class.java
        // The service is resolved by interface type from the shared locator and cast back. Since
        // payService is lazy, this runs on its first use, which is the isPaid() call in onCreate.
        return ServiceLocatorHolder.getLocator().get(aClass) as IPayService
    }

    // 返回按钮点击事件
    private fun onBackClick(view: View) {
        finish()
    }

    // 订单信息点击事件
    private fun onOrderClick(view: View) {
        startActivity(Intent(this, ProfileOrderActivity::class.java))
    }

    // 退出登录点击事件
    private fun onLogoutClick(view: View) {
        logout()
    }

    // 注销账号点击事件
    private fun onLogoutAccountClick(view: View) {
        startActivity(Intent(this, LogoutActivity::class.java))
    }

    // 账号ID复制点击事件
    private fun onCopyAccountIdClick(info: WXUserInfo?, view: View) {
        // The unionid is passed even when info or its unionid is null, so the "copied" toast
        // appears whatever the clipboard helper did with that value.
        ClipboardHelper.instance.copyText(info?.unionid, this)
        ToastUtil.showText("账号ID已复制")
    }

    // QQ复制点击事件
    private fun onCopyQqClick(view: View) {
        // The QQ number is read from the payment service on each tap, not from the value shown in
        // the row.
        ClipboardHelper.instance.copyText(payService.helpQQNumber, this)
        ToastUtil.showText("QQ号码已复制")
    }

    // 退出登录
    private fun logout() {
        // With no stored WeChat info there is nothing to log out, so the tap does nothing and no
        // dialog is shown.
        val info = UserStore.instance.getWeChatInfo().value ?: return
        lifecycleScope.launch {
            try {
                val loadingDialog = LoadingDialogFragment()
                loadingDialog.showWhile(supportFragmentManager) {
                    // A missing unionid ends the dialog block early; the server call, the local
                    // clear and the navigation are all skipped.
                    val unionid = info.unionid ?: return@showWhile
                    // The server logout comes before clearUserInfo, so if it throws, local user
                    // data is kept and the catch below reports the failure.
                    AccountRepository.instance.logout(unionid)
                    UserStore.instance.clearUserInfo()
                    ToastUtil.showText("已退出微信登录")

                    // 跳转主页
                    startActivity(
                        Intent().apply {
                            // The main screen is named by its class string, so a wrong name fails
                            // only at runtime when startActivity is called.
                            setClassName(this@ProfileActivity, "com.obbedor.app.main.MainTabActivity")
                            // NEW_TASK together with CLEAR_TASK removes the existing task's
                            // activities, so Back cannot return to this logged-out profile screen.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                    )
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // ErrorHandler gets the first chance to handle the exception; the generic failure
                // toast appears only when it returns false.
                if (!ErrorHandler.handleError(e)) {
                    ToastUtil.showText("退出登录失败")
                }
            }
        }
    }

    // 复制并展示设备调试信息
    private suspend fun showDeviceInfo() {
        // Each value is read when the debug gesture fires, so it shows current state rather than
        // the values from onCreate.
        val channel = ConfigUtils.getConfigString()
        val version = ConfigUtils.getConfigInt()
        val firstDate =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(Date(payService.firstTimeUsed))
        val paid = payService.isPaid()
        val payFuncEnable = payService.isPayFuncEnable
        val deviceId = ServiceLocatorHolder.getLocator().getDeviceInfo().getDeviceId()
        val dao = AppDatabase.getInstance().getYueqiDao()
        // Whatever getAllTabs() returns is placed on the database-version line through string
        // interpolation.
        val dbVersion = dao.getAllTabs()
        val msg = """
                        下载渠道${channel}
                        "版本号:${version}"
                        第一次使用时间：${firstDate}
                        是否支付:${paid}
                        是否开启支付:${payFuncEnable}
                        设备Id:${deviceId}
                        数据库版本号:${dbVersion}
                        """
        // The same text goes to the clipboard and to the toast, so the displayed values can be
        // pasted elsewhere.
        ClipboardHelper.instance.copyText(msg, this)
        ToastUtil.showTextDuration(msg, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The info is read once; the rows below do not refresh if UserStore changes while this
        // screen is open.
        val info = UserStore.instance.getWeChatInfo().value
        Glide.with(this).load(info?.headimgurl).into(binding.ivUserAvatar)
        binding.btnBack.setOnClickListener { view: View -> onBackClick(view) }
        binding.layoutNickName.run {
            tvTitle.text = "昵称"
            tvContent.text = info?.nickname
        }
        binding.layoutUserId.run {
            tvTitle.text = "账号ID"
            tvContent.text = info?.unionid
            root.setOnClickListener { view: View -> onCopyAccountIdClick(info, view) }
        }
        binding.layoutVipStyle.run {
            tvTitle.text = "是否激活"
            // The paid state is read once here, so the label stays as it was at creation even if
            // payment completes later.
            tvContent.text = if (payService.isPaid()) "是" else "否"
        }
        binding.layoutRegisterTime.run {
            tvTitle.text = "注册时间"
            tvContent.text =
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(payService.firstTimeUsed)
        }
        binding.layoutQqNumber.run {
            tvTitle.text = "QQ客服"
            tvContent.text = payService.helpQQNumber.toString()
            root.setOnClickListener { view: View -> onCopyQqClick(view) }
        }
        binding.layoutAppDetail.run {
            // This row is shown only for the guqin, pipa and ObbeDor apps and is gone
            // otherwise.
            root.visibility = if (InstrumentChecker.isGuqinApp() || InstrumentChecker.isPipaApp() || InstrumentChecker.isObbeDorApp()) View.VISIBLE else View.GONE
            tvTitle.text = "了解详情"
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View -> VideoUseTeachActivity.start(this@ProfileActivity) }
        }
        binding.layoutPrivacy.run {
            tvTitle.text = "隐私政策"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View ->
                WebActivity.start(this@ProfileActivity, BaseConstance.policeUrl, "")
            }
        }
        binding.layoutAgreement.run {
            tvTitle.text = "用户服务协议"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View ->
                WebActivity.start(this@ProfileActivity, BaseConstance.agreementUrl, "")
            }
        }
        binding.layoutUserInfo.run {
            tvTitle.text = "个人信息收集清单"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View ->
                WebActivity.start(this@ProfileActivity, BaseConstance.personalUserInfoUrl, "")
            }
        }
        binding.layoutThird.run {
            tvTitle.text = "第三方共享清单"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View ->
                WebActivity.start(this@ProfileActivity, BaseConstance.thirdInfoUrl, "")
            }
        }
        binding.layoutOrderInfo.run {
            tvTitle.text = "订单信息"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View -> onOrderClick(view) }
        }
        binding.layoutLogOut.run {
            tvTitle.text = "退出登录"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View -> onLogoutClick(view) }
        }
        binding.layoutUnRegister.run {
            tvTitle.text = "注销账号"
            tvContent.text = ""
            ivArrow.visibility = View.VISIBLE
            root.setOnClickListener { view: View -> onLogoutAccountClick(view) }
        }
        // The version label is filled only when getAppInfo() returns non-null; otherwise it keeps its
        // layout text.
        AppUtils.getAppInfo()?.apply {
            // The label shows versionName followed by the versionCode in parentheses, for example
            // "2.1.0(21)".
            binding.tvVersionInfo.text = "${this.versionName}(${this.versionCode})"
        }
        // 1秒内连续点击10次显示设备信息
        binding.tvVersionInfo.setOnClickListener(
            object : View.OnClickListener {
                // The count lives in this anonymous listener, so it belongs to this label and to
                // this activity instance.
                private var clickCount: Int = 0

                override fun onClick(view: View) {
                    clickCount++
                    handler.removeCallbacksAndMessages(null)
                    // Each tap clears every pending callback on handler and schedules a reset one
                    // second later. So the taps need not all fall inside one second; each needs to
                    // come within a second of the one before. Ten taps 0.5 s apart still reach 10.
                    handler.postDelayed({ clickCount = 0 }, 1000L)
                    // The count is reset on reaching 10 so an eleventh tap starts a new sequence
                    // rather than firing again.
                    if (clickCount == 10) {
                        clickCount = 0
                        // showDeviceInfo is a suspend function, so it runs in lifecycleScope,
                        // which cancels it if the activity is destroyed.
                        lifecycleScope.launch { showDeviceInfo() }
                    }
                }
            }
        )
    }
}
