/*
 * Runs microphone pitch detection for one instrument page and passes detected frequencies to
 * subclasses through onFrequencyChanged, holding deliveries back to at most one per sampleDuration
 * window. Two coroutines in onViewCreated share the local flag first: each defaultTab emission
 * sets it, and the next RESUMED pass then requests RECORD_AUDIO; later resumes restart detection
 * only once isStarted is true. A granted permission leads to tryStartPlayback and
 * PitchDetector.start, onPause stops detection, and a denial shows a dialog that can open app
 * settings. Changes to the instrument's tuner preferences reload the detector.
 */
package com.obbedor.base.app.instrument.play

import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import app.instrument.ResourceHelper
import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util.ResColors
import app.settings.TunerPreferences
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.util.AppUtils
import com.obbedor.base.app.widget.TipsDialogPopup
import com.tencent.bugly.crashreport.CrashReport
import app.instrument2.FragmentGaojiModeArgs
import app.imagesave.ActivityScope
import app.imagesave.ActivityScopeFactory
import app.imagesave.PermissionItem
import he.PitchDetector
import he.PitchListener
import toast.ToastUtil
import logging.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.navigation.NavArgsLazy
import app.deviceinfo.ServiceLocatorHolder
import q8.PitchContext
import kotlinx.coroutines.flow.stateIn
import s8.PitchResult
import app.pitch3.AppSettingsOpener
import app.resources.ColorResources
import app.resources.StringIds
import app.fragment.BaseFragment
import kotlin.math.max

/**
 * Subclasses supply the preference key through getInstrumentKey and receive frequencies in Hz
 * through onFrequencyChanged; that method also gets -1f on every resume before any reading.
 */
abstract class BasePlayFragment2 : BaseFragment() {

    /**
     * 绿色文字颜色
     */
    @JvmField
    val greenTextColor = ResColors.getColor(ColorResources.green_text_color)

    /**
     * 采样时间间隔
     */
    open val sampleDuration: Int by lazy {
        // Looked up once, keyed by the concrete subclass's javaClass. It is compared against
        // System.currentTimeMillis differences, so it acts as a window in milliseconds.
        ServiceLocatorHolder.getLocator().getService(
            IPayService::class.java
        ).getTunerSmapleDuration(javaClass)
    }

    /**
     * Built lazily from the fragment arguments; the first access throws IllegalStateException if
     * arguments were never set.
     */
    private val viewModel: FragmentGaojiModeArgs by NavArgsLazy(
        FragmentGaojiModeArgs::class
    ) {
        arguments
            ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    // 是否已开始识别
    var isStarted = false

    /**
     * 权限被拒绝提示对话框
     */
    private var permissionDialog: TipsDialogPopup? = null
    /**
     * Kept apart from permissionDialog and used only for the one-time hint in showFirstClickHint;
     * onDestroy dismisses it.
     */
    private var hintDialog: TipsDialogPopup? = null
    /**
     * Created on first use by start, stop or reload, with the instrument name from the nav args.
     */
    private val pitchDetector: PitchDetector by lazy {
        PitchDetector(viewModel.yueqiName, object : PitchListener {
            // Holds the pending delayed delivery; each new positive result cancels it, so only the
            // newest deferred frequency can be delivered.
            var job: Job? = null
            // 上次回调频率的时间
            var lastTime = 0L
            // 上次回调时的清晰度
            var lastClarity = -1f
            var pendingFrequency: Float = -1f//等待执行的频率
            override fun onPitchDetected(result: PitchResult?, context: PitchContext) {
                if (result != null) {
                    Logger.log("" + result.frequency + "" + sampleDuration)
                } else {
                    Logger.log("")
                }
                // Null and non-positive results are ignored and leave any pending job running.
                if (result != null && result.frequency > 0) {
                    job?.cancel()
                    // Example with sampleDuration 100: after a delivery at t=1000, a result at
                    // 1030 with clarity 0.5 against lastClarity 0.6 is deferred for
                    // max(100-30,1)=70 ms. A clarity of 0.7 would be delivered at once and become
                    // the new lastClarity.
                    if (System.currentTimeMillis() - lastTime < sampleDuration && !(result.clarity > lastClarity)) {
                        pendingFrequency = result.frequency // 先缓存
                        // Runs in the fragment's lifecycleScope, so it is cancelled with the
                        // fragment. A deferred delivery updates lastTime but leaves lastClarity
                        // unchanged.
                        job = this@BasePlayFragment2.lifecycleScope.launch {
                            // 等待剩余的采样间隔，至少1毫秒
                            delay(
                                max(
                                    (sampleDuration - (System.currentTimeMillis() - lastTime)),
                                    1L
                                )
                            )
                            // 延迟结束后，判断是否还需要执行
                            if (pendingFrequency > 0) {
                                lastTime = System.currentTimeMillis()
                                onFrequencyChanged(pendingFrequency)
                            }
                        }
                        return
                    }
                    // Immediate path, taken for the first result (lastTime starts at 0), outside
                    // the window, or when clarity improves.
                    lastTime = System.currentTimeMillis()
                    lastClarity = result.clarity
                    val frequency = result.frequency
                    onFrequencyChanged(frequency)
                }
            }

            // Stops detection, then starts it again only if the fragment is still resumed;
            // otherwise it stops a second time.
            override fun onTimeout(type: Long) {
                stopRecognition()
                tryStartPlayback()
            }
        })
    }

    abstract fun getInstrumentKey(): String

    // 权限申请
    private val permissionRequester = ActivityScopeFactory.create(this)

    // 此处可添加多个权限
    private val permissionList by lazy {
        // Calls requireContext, so it must first be read while the fragment is attached.
        arrayListOf(
            PermissionItem(
                Manifest.permission.RECORD_AUDIO,
                "录音权限使用说明",
                "\"" + requireContext().getString(
                    StringIds.app_name
                ) + "”需要使用麦克风权限，以判断您当前乐器演奏的音名，及其对应的频率赫兹数值。"
            )
        )
    }

    abstract fun onFrequencyChanged(frequency: Float)

    // 结果回调
    private val permissionCallback = object : ActivityScope.PermissionListener {

        // The refusal dialog is shown from a coroutine rather than inside the callback itself.
        override fun onPermissionDenied(): Boolean {
            lifecycleScope.launch {
                showPermissionRefuseDialog()
            }
            return true
        }

        override fun onPermissionGranted() {
            // Set even when the fragment is not resumed, so the next RESUMED pass in onViewCreated
            // starts detection through its isStarted branch.
            isStarted = true
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                permissionDialog?.dismiss()
                if (isResumed) {
                    tryStartPlayback()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // The suspending stateIn waits for the first value and collect then receives it at
            // once, so reload runs once at startup. StateFlow skips equal consecutive values.
            TunerPreferences.forInstrument(getInstrumentKey()).getChangeFlow()
                .stateIn(this@BasePlayFragment2.lifecycleScope).collect {
                    pitchDetector.reload()
                }
        }
    }

    /**
     * 动态申请权限
     */
    private fun requestPermissions() {
        try {
            // The try covers only the launch call; the request itself runs later inside the
            // coroutine.
            lifecycleScope.launch {
                permissionRequester.request(permissionList, permissionCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示权限被拒绝的提示弹窗
     */
    private fun showPermissionRefuseDialog() {
        try {
            // The dialog is created once, and only if a view exists. Without a view it stays null
            // and the safe calls below do nothing.
            if (permissionDialog == null && view != null) {
                permissionDialog = TipsDialogPopup(requireView())
            }
            // Prevents a second refusal dialog from stacking on one already shown.
            if (permissionDialog?.isShowing() == true) {
                return
            }
            val title =
                ResourceHelper.getString(StringIds.request_record_permission_refuse_title)
            val msg = String.format(
                ResourceHelper.getString(StringIds.request_record_permission_refuse_msg),
                viewModel.tabCnName
            )
            val btn =
                ResourceHelper.getString(StringIds.request_record_permission_refuse_btn)
            permissionDialog?.showWithButton(
                title,
                msg,
                btn
            ) { view -> openAppSettingsFromDialog(view) }
            // Any dismissal of the refusal dialog shows the no-permission toast, except one
            // started from the settings button.
            permissionDialog?.setOnDismissListener {
                showNoPermissionToast()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开设置页面，获取权限
     */
    private fun openAppSettingsFromDialog(view: View) {
        // The listener is cleared before dismissing, so leaving for settings does not also show
        // the toast.
        permissionDialog?.setOnDismissListener(null)
        AppSettingsOpener.open(
            AppUtils.getApp()
        )
        permissionDialog?.dismiss()
    }

    // 页面可见时开始识别，否则停止识别
    private fun tryStartPlayback() {
        // runCatching discards any exception from start or stop.
        runCatching {
            if (isResumed) {
                isStarted = true
                pitchDetector.start()
            } else {
                stopRecognition()
            }
        }
    }

    private fun stopRecognition() {
        pitchDetector.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        hintDialog?.dismiss()
        hintDialog = null
    }

    /**
     * Stopping here pairs with the restart in the RESUMED block of onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        try {
            stopRecognition()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared by both coroutines below, which run on the main thread. Every defaultTab emission
        // re-arms a permission request for the next resume.
        var first = false
        viewLifecycleOwner.lifecycleScope.launch {
            InstrumentViewModel.defaultTab.collect {
                first = true
                // Switching away from this fragment's tab closes any open refusal dialog.
                if (it != viewModel.tabCnName) {
                    permissionDialog?.dismiss()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // 页面恢复时申请权限或继续识别
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Tells the subclass to reset its display before new readings arrive.
                onFrequencyChanged(-1f)
                if (first) {
                    first = false
                    requestPermissions()
                } else {
                    if (isStarted) {
                        tryStartPlayback()
                    }
                }

            }
        }
    }

    /**
     * Covers four instrument kinds only. The key is "firstClickHardModel_" plus yueqiName and
     * defaults to true when missing.
     */
    fun showFirstClickHint() {
        if (InstrumentChecker.isGuzheng(viewModel.yueqiName) || InstrumentChecker.isGuqin(viewModel.yueqiName) || InstrumentChecker.isYueqin(
                viewModel.yueqiName
            ) || InstrumentChecker.isRuan(viewModel.yueqiName)
        ) {
            val firstClickHardModelKey =
                "firstClickHardModel_" + viewModel.yueqiName
            val isFirstClickHardModel =
                MmkvStore.defaultStore().getBoolean(firstClickHardModelKey, true)
            if (isFirstClickHardModel) {
                // The flag is cleared before showing, so the hint is never offered again even if
                // no view exists and nothing appears.
                MmkvStore.defaultStore().putBoolean(firstClickHardModelKey, false)
                // Guzheng text is the fallback, because guzheng matches none of the branches
                // below.
                var hintMsg = StringIds.first_guzheng_hard
                if (InstrumentChecker.isGuqin(viewModel.yueqiName)) {
                    hintMsg = StringIds.first_giqin_hard
                } else if (InstrumentChecker.isYueqin(viewModel.yueqiName)) {
                    hintMsg = StringIds.first_yueqin_hard
                } else if (InstrumentChecker.isRuan(viewModel.yueqiName)) {
                    hintMsg = StringIds.first_ruan_hard
                }
                val view = view
                if (hintDialog == null && view != null) {
                    hintDialog = TipsDialogPopup(view)
                }
                // Shown with an empty title, an empty button label and a null click handler.
                hintDialog?.showWithButton("", getString(hintMsg), "", null)
            }
        }
    }

    /**
     * 提示信息
     */
    private fun showNoPermissionToast() {
        // Reached only through the refusal dialog's dismiss listener.
        ToastUtil.show("未获取到录音权限!", true)
    }
}
