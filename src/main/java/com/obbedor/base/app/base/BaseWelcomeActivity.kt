/*
 * Runs the launch screen: it shows a rotating splash image, asks for disclaimer consent on first
 * run, then fetches remote settings and opens the main tab. onCreate either shows the consent
 * dialog or calls loadConfigAndEnter directly; accepting the dialog leads to the same call.
 * loadConfigAndEnter runs the subclass's prepareContent, then a coroutine that awaits
 * loadRemoteConfig, pads the wait to three seconds from construction and navigates.
 * loadRemoteConfig copies each server entry into the pay service, the key-value store or
 * PaySetting, where showMinGuideIfNeeded and other screens read them later.
 */
package com.obbedor.base.app.base

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.ClipboardHelper
import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import app.instrument.PrefKeys
import app.instrument.ResourceHelper
import app.instrument.SharedPreferenceUtils
import app.instrument.UserStore
import app.instrument.WelcomeImageKeys
import app.network.ErrorHandler
import app.privacy.PrivacyPolicyDialog
import app.ui.binding.WelcomeActivityBinding
import app.ui.openMainTab
import app.ui.setDebouncedClickListener
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obbedor.base.app.bean.TipsDialogInfo
import com.obbedor.base.app.db.entity.AppConfig
import com.obbedor.base.app.db.entity.SplashImage
import com.obbedor.base.app.instrument.data.SeekBarValueEntity
import com.obbedor.base.app.instrument.play.record.SeekBarView
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PaySetting
import com.obbedor.base.app.startup.BaseApplication
import kotlinx.coroutines.delay
import logging.Logger
import navigation.Navigator
import app.config.ConfigRepository
import toast.ToastUtil
import java.io.File
import java.util.Random

/**
 * 基础启动欢迎页Activity
 * 处理应用启动流程，包括：
 * 1. 启动页图片显示（本地图片/下载图片）
 * 2. 隐私政策同意
 * 3. 远程配置加载
 * 4. 跳转到主页
 */
abstract class BaseWelcomeActivity : BaseActivity() {

    /**
     * 视图绑定
     */
    protected val binding: WelcomeActivityBinding by lazy { WelcomeActivityBinding.inflate(layoutInflater) }

    /**
     * Activity启动时间
     */
    private val startTime = SystemClock.elapsedRealtime()

    /**
     * 支付服务实例
     */
    private val payService: IPayService by lazy {
        // Resolved on first access, which happens in onCreate through showMinGuideIfNeeded or
        // earlier if a subclass calls showSplashImage; the cast throws if the locator returns
        // another type.
        ServiceLocatorHolder.locator.getService(IPayService::class.java) as IPayService
    }

    /**
     * 准备内容（子类实现）
     */
    abstract fun prepareContent()

    /**
     * 预加载配置并启动主页
     * 流程：
     * 1. 加载远程配置
     * 2. 等待最小启动时间
     * 3. 跳转到主页
     */
    private fun loadConfigAndEnter() {
        // Subclass setup runs before the coroutine starts, so it is done before any navigation.
        prepareContent()
        // The coroutine is tied to this activity's lifecycle, so finishing the activity cancels
        // the config load and navigation.
        lifecycleScope.launchWhenCreated {
            loadRemoteConfig()

            // 确保欢迎页至少显示一定时间
            val timeDelta = 3000 - (SystemClock.elapsedRealtime() - startTime)
            if (timeDelta > 0) delay(timeDelta)

            // Navigation is deferred until the activity is at least started, so a user who left
            // the app during the wait is sent on only when they come back.
            lifecycleScope.launchWhenStarted {
                openMainTab(this@BaseWelcomeActivity)
            }
        }
    }

    /**
     * 显示最小化提示图标
     * 仅在已付费用户且远程配置了提示时显示
     */
    private fun showMinGuideIfNeeded() {
        // Only paid users can see the guide icon; for others the view keeps its layout visibility.
        if (payService.isPaid()) {
            try {
                // The flag is written by loadRemoteConfig, but this check runs synchronously in
                // onCreate, so it reads whatever value is already stored at that moment; "0" is
                // used when none exists.
                if (MmkvStore.defaultStore()
                        .decodeString("show_splash_min_guide", "0") == "1"
                ) {
                    binding.ivMinGuide.visibility = View.VISIBLE
                    // The drawable name is "ic_" plus the instrument from the package plus
                    // "_min_app".
                    val id = ResourceHelper.getDrawableId(
                        "ic_" + InstrumentChecker.getInstrumentFromPackage()
                                + "_min_app"
                    )
                    binding.ivMinGuide.setImageResource(id)

                    binding.ivMinGuide.setDebouncedClickListener { this.navigateToPayPage() }
                }
            } catch (e: Exception) {
                // Any failure, such as a missing store or drawable lookup error, is reported and
                // leaves the icon as set so far.
                ErrorHandler.handleError(e)
            }
        }
    }

    /**
     * 隐私政策对话框实例
     */
    private var exitDialog: PrivacyPolicyDialog? = null

    /**
     * 检查是否已显示免责说明
     */
    private val isReadMeShowed: Boolean
        get() = PaySetting.inst.isShowReadMeShowed()

    /**
     * Counts cancel presses on the consent dialog; reset each time the dialog is created, so every
     * new dialog again needs two presses.
     */
    private var backPressCount = 0
    
    /**
     * 显示隐私政策对话框
     */
    private fun showPrivacyDialog() {
        // 重置返回键计数
        backPressCount = 0
        
        // Guard repeated here so a direct call after consent is a no-op.
        if (!isReadMeShowed) {
            // 释放资源
            exitDialog?.dismissAllowingStateLoss()
            exitDialog = null
            // The first lambda handles cancel: the first press only shows a toast, and the second
            // or any later one closes the dialog and finishes the activity with no time limit. The
            // trailing lambda handles acceptance.
            exitDialog = PrivacyPolicyDialog.Factory.newInstance(
                supportFragmentManager,
                { dialog ->
                    // 取消回调 - 处理返回键逻辑
                    backPressCount++
                    if (backPressCount == 1) {
                        // 第一次点击，提示"再按一次退出应用"
                        ToastUtil.show("再按一次退出应用")
                    } else {
                        // 第二次点击，直接退出APP，无论间隔多久
                        dialog?.dismiss()
                        finish()
                    }
                }
            ) { this.onReadMeAccepted() }
        }
    }

    /**
     * 用户同意免责说明后的回调
     */
    private fun onReadMeAccepted() {
        // Persisting the flag first makes later launches skip the dialog and go straight to
        // loadConfigAndEnter.
        PaySetting.inst.setReadMeShowed()
        // Analytics is initialised only after consent; on launches where the flag was already set
        // this method is not called.
        BaseApplication.initAnalytics(application)
        // Starts the same load-and-enter path that onCreate takes when consent already exists.
        loadConfigAndEnter()
    }

    private fun navigateToPayPage() {
        try {
            // Failures opening the pay page are reported instead of crashing the click handler.
            Navigator.openPayPage()
        } catch (e: Exception) {
            ErrorHandler.handleError(e)
        }
    }

    /**
     * 显示启动页图片
     * 支持本地图片和下载图片
     *
     * @param appName 应用名
     * @param defDrawable 默认图片资源ID
     */
    fun showSplashImage(appName: String, defDrawable: Int) {
        // Every failure here is only printed, leaving whatever image the view already had.
        try {
            // 未开启付费功能时使用默认图片
            if (!payService.isPayFuncEnable) {
                // With paid features off, the rotation index is not read or advanced.
                binding.entireView.setImageResource(defDrawable)
                return
            }
            // The stored value is a rotation position; a missing value starts at 0.
            val indexSeq = SharedPreferenceUtils.getInt(WelcomeImageKeys.welcomeImageKey, 0)
            // Uses the server's image count when positive, else the default count. Example: stored
            // 7 with count 3 gives index 1, so key "splash_image1" is read.
            var index = indexSeq % (PaySetting.inst.getImageSortCount().takeIf { it > 0 }
                ?: PaySetting.getDefaultImageCount())
            // 尝试显示下载的启动页图片

            val splashImage = MmkvStore.defaultStore()
                .decodeParcelable(
                    "splash_image$index",
                    SplashImage::class.java
                )

            // A downloaded image is used only when its path is non-empty and the file still exists
            // on disk.
            val file = splashImage?.localUrl
            if (!file.isNullOrEmpty() && File(file).exists()) {
                Logger.log("显示下载图片" + file)
                // Glide shows defDrawable until the file decodes.
                Glide.with(this)
                    .load(file)
                    .apply(RequestOptions().placeholder(defDrawable))
                    .into(binding.entireView)
            } else {
                // 使用本地内置图片
                val idxSeq = splashImage?.imageName ?: (index + 1)
                // Falls back to a bundled drawable named from appName and the entry's imageName,
                // or position index + 1 when there is no entry. Example: index 1 with no entry
                // gives "loading_<appName>_2".
                val drawableName = "loading_" +  appName + "_" + idxSeq
                var imageId = ResourceHelper.getDrawableId(drawableName)
                // A result of zero or less means the drawable does not exist.
                if (imageId <= 0) {
                    //本地图片不存在时，从默认图里面随机找
                    imageId = ResourceHelper.getDrawableId("loading_" + appName + "_" + (Random().nextInt(PaySetting.getDefaultImageCount()) + 1))
                    imageId = imageId.takeIf { x -> x > 0 } ?: defDrawable
                }
                Logger.log("显示本地图片" + splashImage?.imageName)
                binding.entireView.setImageResource(imageId)
            }

            // 保存图片位置，下次显示下一张
            index++
            Logger.log("保存图片位置:" + index)
            // Saves index + 1 from the already reduced index, so the stored value stays within
            // 1..count. Example: index 2 with count 3 saves 3, and the next launch gets 3 % 3 = 0.
            SharedPreferenceUtils.putInt2(WelcomeImageKeys.welcomeImageKey, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 检查是否需要退出（处理多任务栈问题）
        if (!isTaskRoot) {
            // A launcher start while this activity is not the task root means the app already has
            // a task, so this extra copy closes itself.
            val intent = getIntent()
            if (intent != null) {
                val action = intent.getAction()
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action
                ) {
                    // Returning here skips layout, dialog and config loading for the closing copy.
                    finish()
                    return
                }
            }
        }

        // 设置布局
        setContentView(binding.getRoot())

        // 多次点击复制激活码
        binding.entireView.setOnClickListener { view ->
            if (clickCount++ >= 2) {
                // clickCount is read before it is incremented, so the first copy happens on the
                // third tap and every tap after it copies again.
                ClipboardHelper.copyText(ServiceLocatorHolder.locator.getDeviceInfo().getActivationCode(), this)
                ToastUtil.show("已复制激活码")
                Logger.log("复制激活码")
            }
        }

        // 检查并显示隐私政策
        if (!isReadMeShowed) {
            // First run waits for consent before loading config; otherwise loading starts at once.
            showPrivacyDialog()
        } else {
            loadConfigAndEnter()
        }

        // 显示最小化提示（如果配置）
        showMinGuideIfNeeded()
    }

    /**
     * Splash tap counter; it is never reset while the activity lives.
     */
    private var clickCount = 0

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is saved,
     * and clearing the field releases the dialog.
     */
    override fun onDestroy() {
        // 释放资源，避免内存泄漏
        exitDialog?.dismissAllowingStateLoss()
        exitDialog = null
        super.onDestroy()
    }

    /**
     * 加载远程配置
     * 包括：
     * 1. 支付相关配置
     * 2. 提示文案配置
     * 3. 配置版本号
     * 4. 启动页配置
     */
    private suspend fun loadRemoteConfig() {
        // Any failure of the fetch or of the list handling is reported, and the stored config
        // version then stays unchanged.
        try {
            //获取所有配置
            val response = ConfigRepository.getInstance().getConfigs(UserStore.getConfigVersion())

            // 获取最大版本号
            var maxVersion: Int? = null
            // Finds the largest updateVersion, treating a null value as -1. Example: versions 3,
            // null, 5 give 5. A null or empty list leaves maxVersion null.
            val stream = response.data
            if (stream!= null) {
                val iterator: Iterator<AppConfig> = stream.iterator()
                if (iterator.hasNext()) {
                    var current: Int = iterator.next().updateVersion ?: -1
                    while (iterator.hasNext()) {
                        val type: Int = iterator.next().updateVersion ?: -1
                        if (current < type) {
                            current = type
                        }
                    }
                    maxVersion=current
                }
            }

            // 解析各项配置
            for (config in stream.orEmpty()) {
                //只处理有效的配置项
                if (config.configValue.length <=0) {
                    continue
                }
                // Each entry has its own try, so a bad value, such as a non-numeric string passed
                // to toInt, only skips that entry.
                try {
                    when (config.configKey) {
                        // 有效时间，解析失败时默认24
                        KEY_VALID_TIME -> payService.validTime = config.configValue.toIntOrNull() ?: 24
                        // 解绑微信的提示
                        KEY_PAY_TIPS_UN_BIND_WX_V2 -> {
                            // An unparsable tip stores null under the key instead of keeping the
                            // old tip.
                            val bean = runCatching { JSON.parseObject(config.configValue, TipsDialogInfo::class.java) }.getOrNull()
                            MmkvStore.defaultStore().encode(PrefKeys.unbindTipKey,bean)
                        }
                        // 绑定微信的提示
                        KEY_PAY_TIPS_HAS_BIND_WX_V2 -> {
                            val bean = runCatching { JSON.parseObject(config.configValue, TipsDialogInfo::class.java) }.getOrNull()
                            MmkvStore.defaultStore().encode(PrefKeys.bindTipKey,bean)
                        }
                        // 自动采样时长
                        KEY_AUTO_DURATION -> SharedPreferenceUtils.putInt2("SETTING_AUTO_SAMPLE_DURATION_200", config.configValue.toInt())
                        // 帮助内容
                        KEY_HELP_CONTENT -> {
                            PaySetting.inst.setHelpContent(config.configValue)
                            PaySetting.inst.setHelpTitle(config.configExtra)
                        }

                        // 帮助QQ号
                        KEY_HELP_QQ_NUMBER -> PaySetting.inst.setHelpQQNumber(config.configValue)

                        // SeekBar最小值
                        KEY_SEEKBAR_MIN -> {
                            val entity = SeekBarValueEntity(config.configExtra, config.configValue.toFloat(), config.configKey)
                            MmkvStore.defaultStore().encode("MIN_Probability_Value_New", entity)
                        }
                        // SeekBar默认值
                        KEY_SEEKBAR_DEFAULT -> {
                            val entity = SeekBarValueEntity(config.configExtra, config.configValue.toFloat(), config.configKey)
                            MmkvStore.defaultStore().encode("Center_Probability_Value_New", entity)
                        }
                        // SeekBar最大值
                        KEY_SEEKBAR_MAX -> {
                            val entity = SeekBarValueEntity(config.configExtra, config.configValue.toFloat(), config.configKey)
                            MmkvStore.defaultStore().encode("MAX_Probability_Value_New", entity)
                        }
                        // 教学视频试用完成提示
                        KEY_PAY_TIP_JIAOXUE_VIDEO -> MmkvStore.defaultStore().encode("jiaoxue_video_trail_finish_pay_tip", config.configValue)
                        // 支付宝支持开关
                        KEY_SUPPORT_ZFB_PAY -> payService.isAliPayEnable = config.configValue.toInt() == 1
                        // 微信支付支持开关
                        KEY_SUPPORT_WX_PAY -> payService.isWxPayEnable = config.configValue.toInt() == 1
                        // QQ支付支持开关（新版本）
                        KEY_SUPPORT_QQ_PAY_V2 -> payService.isQQPayAppEnable = config.configValue.toInt() == 1
                        // 招行支付支持开关
                        KEY_SUPPORT_CMB_PAY -> payService.isCMBPayAppEnable = config.configValue.toInt() == 1
                        "device_tick_out_self" -> MmkvStore.defaultStore().encode("device_tick_out_self", config.configValue)
                        "device_tick_out_other" -> MmkvStore.defaultStore().encode("device_tick_out_other", config.configValue)
                        "unbind_wx_paid" -> MmkvStore.defaultStore().encode("unbind_wx_paid", config.configValue)
                        "unbind_wx_un_paid" -> MmkvStore.defaultStore().encode("unbind_wx_un_paid", config.configValue)
                        "unbind_wx_kaoji_paid" -> MmkvStore.defaultStore().encode("unbind_wx_kaoji_paid", config.configValue)
                        "bind_wx_un_paid" -> MmkvStore.defaultStore().encode("bind_wx_un_paid", config.configValue)
                        "show_splash_min_guide" -> MmkvStore.defaultStore().encode("show_splash_min_guide", config.configValue)
                        "open_video_use_teach" -> MmkvStore.defaultStore().encode("open_video_use_teach", config.configValue.trim() == "1")
                        "user_share_video_text" -> MmkvStore.defaultStore().encode("user_share_video_text", config.configValue)
                    }
                } catch (e: Exception) {
                    ErrorHandler.handleError(e)
                }
            }

            // Called after the loop so the slider reads any min, default and max values just
            // stored; it runs even when the list was null.
            SeekBarView.reloadValues()
            // 更新配置版本号
            if (maxVersion != null) {
                // The version is saved after all entries are processed, even if some of them
                // failed; it is passed back to getConfigs on the next launch.
                UserStore.setConfigVersion(maxVersion)
            }
        } catch (e: Exception) {
            ErrorHandler.handleError(e)
        }
    }

    /**
     * Keys compared with each entry's configKey in loadRemoteConfig; other keys there are written
     * inline as literals.
     */
    companion object {
        // SeekBar配置键
        private const val KEY_SEEKBAR_MIN = "seekbar_min_value"
        private const val KEY_SEEKBAR_DEFAULT = "seekbar_default_value"
        private const val KEY_SEEKBAR_MAX = "seekbar_max_value"

        // 付费相关配置键
        private const val KEY_VALID_TIME = "valid_time"  // 有效时间

        // 自动采样配置键
        private const val KEY_AUTO_DURATION = "auto_duration"  // 自动采样时长

        private const val KEY_HIGH_DURATION = "high_duration"

        // 帮助配置键
        private const val KEY_HELP_QQ_NUMBER = "help_qq_number"  // 帮助QQ号

        // 提示配置键
        private const val KEY_PAY_TIP_JIAOXUE_VIDEO = "pay_tip_jiaoxue_video" // 教学视频试用完成提示
        private const val KEY_HELP_CONTENT = "help_content"  // 帮助内容

        // 支付提示配置键
        private const val KEY_PAY_TIPS_UN_BIND_WX = "pay_tips_un_bind_wx"  // 未绑定微信提示
        private const val KEY_PAY_TIPS_UN_BIND_WX_V2 = "pay_tips_un_bind_wx_v2"  // 解绑微信提示
        private const val KEY_PAY_TIPS_HAS_BIND_WX_V2 = "pay_tips_has_bind_wx_v2"  // 绑定微信提示

        // 支付方式开关配置键
        private const val KEY_SUPPORT_ZFB_PAY = "support_zfb_pay"  // 支持支付宝支付
        private const val KEY_SUPPORT_QQ_PAY_V2 = "support_qq_pay_v2"  // 支持QQ支付（新版本）
        private const val KEY_SUPPORT_WX_PAY = "support_wx_pay"  // 支持微信支付
        private const val KEY_SUPPORT_CMB_PAY = "support_cmb_pay"  // 支持招行支付
    }
}
