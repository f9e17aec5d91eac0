/*
 * Shows a live tuner readout. The host passes raw frequencies to setFrequency, which only stores
 * the latest value, and a coroutine loop started in onViewCreated redraws the frequency, the
 * nearest note name and a rotating needle against the current standard pitch. Two layouts take
 * turns: two buttons switch between them, and the choice is saved per instrument in MmkvStore. One
 * layout also shows the nearest string number and its target frequency. Instrument data is read
 * once from the database as JSON and drives the optional left and center wheels, whose positions
 * are saved in SettingsManager.
 */
package com.obbedor.base.app.instrument.play

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.instrument.data.Instrument
import com.obbedor.base.app.instrument.data.OutInstrument
import com.obbedor.base.app.instrument.data.PitchesBean
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.widget.LayoutWeightData
import com.obbedor.base.app.widget.bindTabTitle
import com.obbedor.base.app.widget.TipsDialogPopup
import com.obbedor.base.app.widget.loopview.OnLooperItemSelectedListener
import app.instrument2.FragmentGaojiModeArgs
import app.util.ResColors
import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import app.instrument.ResourceHelper
import app.instrument.SettingsManager
import app.ui.binding.FrequencyBinding
import app.ui.binding.FrequencyFloatBinding
import app.ui.binding.GaojiModeLayoutBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ProbabilityChangedEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import widget.LooperSelectListener
import app.pitch3.NoteNameNormalizer
import org.greenrobot.eventbus.ThreadMode
import app.pitch.PitchTable
import app.resources.ColorResources
import app.resources.DimenResources
import app.resources.DrawableResources
import app.resources.StringIds
import app.deviceinfo.ServiceLocatorHolder
import java.util.Locale
import kotlin.math.max

open class FragmentGaojiMode() : BasePlayFragment() {
    // ViewBinding
    private var binding: GaojiModeLayoutBinding? = null // XML 自动生成类
    /**
     * Exactly one of hardModeBinding and normalModeBinding is set per view, chosen in setupViews
     * by isHardLayoutEnabled; the display code uses whichever is non-null.
     */
    private var hardModeBinding: FrequencyBinding? = null
    private var normalModeBinding: FrequencyFloatBinding? = null
    /**
     * Note-name label taken from whichever frequency layout was inflated; null before setupViews
     * and after onDestroyView.
     */
    private var valueView: TextView? = null

    private var standardPitch = 440f // 标准音频率.
    /**
     * Used instead of 440 when big mode is on and btnChangeHardMode is visible; restoreSettings
     * sets it to 430 for guqin and shows it in tvHighSound.
     */
    private var alternatePitch = 442 // 存储备用音高.

    /**
     * Initial index of the Hz wheel; restoreSettings replaces this starting value with 141 or 29
     * and then with the stored position.
     */
    private var savedIndex = 27 // 标准音滚轮位置.
    private var guideDialog: TipsDialogPopup? = null // 显示装调弹窗帮助提示.

    private var isBigMode: Boolean = true // 启动button模式,true 开启，false:关闭
    /**
     * Latest sample from setFrequency; the sampling loop only draws positive values, so 0 or -1
     * means no reading.
     */
    private var lastFrequency = 0F // 存放当前频率的值。
    /**
     * Needle angle after the last animation, used as the start of the next rotation so the needle
     * continues from where it stopped instead of jumping.
     */
    private var lastRotation = 0F

    /**
     * Moves the toggle knob to the margin for the current state. Only while btnChangeHardMode is
     * visible does it also pick the standard pitch: with alternatePitch 442, big mode gives 442
     * Hz, otherwise 440 Hz. In the other layout the pitch stays with the Hz wheel.
     */
    private fun applyBigMode() {
        if (binding != null) {
            var biggerLayout = binding!!.modeBiggerBtn
            val modeBiggerButton = biggerLayout.layoutParams as FrameLayout.LayoutParams
            modeBiggerButton.leftMargin =
                ResourceHelper.getDimenPixels(if (isBigMode) DimenResources.tone_auto_bigger_margin else DimenResources.tone_auto_smaller_margin)
            biggerLayout.layoutParams = modeBiggerButton

            if (binding!!.btnChangeHardMode.visibility == View.VISIBLE) {
                standardPitch = if (isBigMode) {
                    alternatePitch.toFloat()
                } else {
                    440f
                }
            }
        }
        refreshDisplay()
    }

    // 更新频率和音名 UI
    @SuppressLint("SetTextI18n")
    private suspend fun updateFrequencyDisplay(frequence: Float) {
        // Draws one reading: the frequency split into integer and two fraction digits, the nearest
        // note name, the string number and its target frequency when that layout exists, and the
        // needle angle. A non-positive value shows 未知 and sends the needle to 0. Any exception,
        // including a null name or angle from PitchTable, is caught and printed so the calling
        // loop keeps running.
        try {
            val currentBinding = binding ?: return
            // Returns early when neither frequency layout has been inflated.
            val frequencyView = hardModeBinding?.frequency ?: normalModeBinding?.tvFrequency ?: return
            val frequencyFloatView = hardModeBinding?.frequencyFloat ?: normalModeBinding?.frequencyFloat
            val hzView = hardModeBinding?.hzView ?: normalModeBinding?.tvHzView

            // For 440.37 this gives 440, shown as "440." while the fraction goes to a separate
            // view.
            val floorFreq = Math.floor(frequence.toDouble()).toInt()
            if (frequence <= 0) {
                frequencyView.text = "未知"
                frequencyView.setTextColor(ResColors.getColor(ColorResources.unknown_text_red))
                hardModeBinding?.xianKey?.text = "未知"
            } else {
                frequencyView.text = "$floorFreq."
                frequencyView.setTextColor(Color.BLACK)
            }
            var frequencyFloatTxt = ""
            // The fraction is truncated, not rounded, so 0.379 shows as 37.
            val frequencyFloat = frequence - floorFreq
            if (frequencyFloat > 0) {
                try {
                    // Shows the first two digits of the fraction, zero-padded so very short
                    // fractions still show two digits; any failure falls back to "00".
                    frequencyFloatTxt = String.format("%02d", (frequencyFloat * 100).toInt())
                } catch (e: Exception) {
                    frequencyFloatTxt = "00"
                    e.printStackTrace()
                }
            } else {
                frequencyFloatTxt = "00"
            }
            if (frequence <= 0) {
                frequencyFloatView?.visibility = View.GONE
                hzView?.visibility = View.GONE
            } else {
                frequencyFloatView?.visibility = View.VISIBLE

                frequencyFloatView?.text = frequencyFloatTxt
                hzView?.visibility = View.VISIBLE
            }

            // PitchTable returns the nearest note name and the needle angle for this frequency
            // relative to standardPitch; the !! on the name throws into the outer catch when no
            // name comes back.
            val data = PitchTable.findNearestPitch(frequence, standardPitch)
            val nearestNameRaw = data.first!!
            var degree: Float? = data.second
            val nearestName = NoteNameNormalizer.normalizeItem(nearestNameRaw)
            // With no reading the needle is forced back to 0 degrees instead of the angle
            // PitchTable computed for a non-positive input.
            if (frequence <= 0) {
                valueView?.text = "未知"
                valueView?.setTextColor(ResColors.getColor(ColorResources.unknown_text_red))
                degree = 0f
            } else {
                valueView?.setTextColor(Color.BLACK)
                valueView?.text = nearestName
            }
            // A negative string index means no match, so the string line shows 未知 instead of a
            // number.
            val nearestPitchName = findNearestPitchName(frequence, standardPitch)
            val nearestPitch = getStringIndex(nearestPitchName)
            val nearestFreq = PitchTable.frequencyOfKey(nearestPitchName, standardPitch)  // 传入 key

            hardModeBinding?.let { hardMode ->
                if (nearestPitch >= 0 && !(frequence <= 0)) {
                    hardMode.xianHzView.visibility = View.VISIBLE
                    hardMode.xianFrequencyFloat.visibility = View.VISIBLE
                    hardMode.xianKey.setTextColor(Color.BLACK)
                    hardMode.xianKey.text = "$nearestPitch"
                    hardMode.xianFrequency.setTextColor(ResColors.getColor(ColorResources.green_text_color))
                    // Locale.US keeps '.' as the separator so the split works; 146.832 formats to
                    // "146.83" and shows as "146." plus "83".
                    val parts = String.format(Locale.US, "%.2f", nearestFreq).split(".")
                    hardMode.xianFrequency.text = "${parts.getOrNull(0) ?: "0"}."
                    hardMode.xianFrequencyFloat.text = parts.getOrNull(1) ?: "00"
                } else {
                    hardMode.xianKey.text = "未知"
                    hardMode.xianFrequency.text = "未知"
                    hardMode.xianKey.setTextColor(ResColors.getColor(ColorResources.unknown_text_red))
                    hardMode.xianFrequency.setTextColor(ResColors.getColor(ColorResources.unknown_text_red))
                    hardMode.xianFrequencyFloat.text = ""
                    hardMode.xianHzView.visibility = View.GONE
                    hardMode.xianFrequencyFloat.visibility = View.GONE
                }
            }

            // ✅ 箭头旋转动画
            val rotateAnimation =
                RotateAnimation(lastRotation, degree!!, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.87666666666666666666666666666667f)
            // fillAfter keeps the needle at the new angle once the 50 ms animation ends;
            // clearAnimation first stops any rotation still running.
            rotateAnimation.duration = 50
            rotateAnimation.fillAfter = true
            currentBinding.turnerDegreeView.clearAnimation()
            currentBinding.turnerDegreeView.startAnimation(rotateAnimation)
            lastRotation = degree
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }

    /**
     * Resolves the sub-instrument entry. In non-stand mode with the left wheel visible, this is
     * the wheel's selection; otherwise it is the entry at safeDefaultIndex. Returns null when no
     * instrument data was loaded.
     */
    private fun getCurrentInstrument(): Instrument? {
        val item = getInstrument() ?: return null
        if (!isStandMode()) {
            if (binding?.wheelLeft != null && binding?.wheelLeft?.visibility == View.VISIBLE) {
                val rootInstrument = cachedYueqi ?: return null
                val index = binding?.wheelLeft?.selectedItem ?: 0
                return rootInstrument.getLeftData(index)
            }
        }
        return cachedYueqi?.getLeftData(item.safeDefaultIndex)
    }

    /**
     * Picks the pitch entry of the current sub-instrument: the center wheel selection in non-stand
     * mode, otherwise the entry's defaultIndex; an out-of-range index gives null through
     * getOrNull.
     */
    private fun getCurrentPitch(): PitchesBean? {
        var pitchIndex: Int? = null
        if (getSelectedIndex() >= 0 && !isStandMode()) {
            pitchIndex = getSelectedIndex()
        }
        getInstrument() ?: return null
        val currentInstrument = getCurrentInstrument() ?: return null
        return currentInstrument.pitches?.getOrNull(pitchIndex ?: currentInstrument.defaultIndex)
    }

    /**
     * defaultIndex of the default sub-instrument entry, or 0 when data or entry is missing; used
     * as the fallback center wheel position.
     */
    private fun getDefaultPitchIndex(): Int {
        val item = getInstrument() ?: return 0
        return item.pitches?.getOrNull(item.safeDefaultIndex)?.defaultIndex ?: 0
    }

    /**
     * Navigation arguments supplying yueqiName, which keys every stored setting here, and tabName
     * for the title.
     */
    private val viewModel: FragmentGaojiModeArgs by navArgs()

    /**
     * Looked up once from the service locator on first use; sets the sampling loop interval
     * through sampleDuration.
     */
    private val tunerSampleDuration by lazy {
        (ServiceLocatorHolder.getLocator().getService(IPayService::class.java) as IPayService)
            .getTunerSmapleDuration(javaClass)
    }

    /**
     * Loaded once on first access: the tones row named yueqiName plus "Auto" is parsed from JSON.
     * It is null when no row or JSON exists, and the instrument lookups here then return null or
     * fall back to defaults.
     */
    private val cachedYueqi by lazy {
        AppDatabase.getInstance().tonesDao().findByName(viewModel.yueqiName + "Auto")?.yueqiJson?.let {
            JSON.parseObject(it, OutInstrument::class.java)
        }
    }

    /**
     * Fills the center wheel with the entry's pitches and restores its saved position per
     * instrument. It is called again whenever the left wheel changes, which replaces both items
     * and listener; negative indexes from the listener are not stored.
     */
    private fun setupToneLooper(
        binding: GaojiModeLayoutBinding,
        item: Instrument
    ) {
        val tones = item.pitches ?: emptyList()
        binding.wheelCenter.setLooperBeanItems(tones.map { bean ->
            LooperTextBean(
                text = bean.name,
                isRed = bean.isRed,
                isGreen = bean.isGreen,
                isTone = bean.isTone,
                videoName = bean.videoName
            )
        })
        val toneIndex = SettingsManager.getInstance()
            .getInt("key_mode_tone_wheel_position_" + viewModel.yueqiName, getDefaultPitchIndex())
        binding.wheelCenter.setInitPosition(toneIndex)
        binding.wheelCenter.setListener(object : LooperSelectListener(viewModel.yueqiName, binding.wheelCenter, requireActivity()) {
            override fun onItemSelected(index: Int) {
                if (index >= 0) {
                    SettingsManager.getInstance()
                        .putInt("key_mode_tone_wheel_position_" + viewModel.yueqiName, index)
                }
                refreshDisplay()
            }
        })
    }

    /**
     * Applies the stored mode: stand mode goes through showHardMode, otherwise showNormalMode;
     * then titles the screen with the resulting standard pitch.
     */
    private fun updatePitchDisplay() {
        if (isStandMode()) {
            showHardMode()
        } else {
            showNormalMode()
        }
        binding?.layoutToneTitle?.tvCenterTitle?.text = (formatStandardPitch(standardPitch))
    }

    /**
     * Sets per-instrument defaults, then lets stored values override them. Guqin gets alternate
     * pitch 430, Hz wheel index 141 and big mode off; other instruments get index 29 and big mode
     * on. Must run before loadToneList, which reads savedIndex.
     */
    private fun restoreSettings() {
        if (InstrumentChecker.isGuqin(viewModel.yueqiName)) {
            alternatePitch = 430
            savedIndex = 141
        } else {
            savedIndex = 29
        }

        savedIndex = MmkvStore.defaultStore().getInt(getWheelPositionKey() + "_" + viewModel.yueqiName, savedIndex)
        if (binding != null) {
            binding!!.tvHighSound.text = alternatePitch.toString()
        }

        if (InstrumentChecker.isGuqin(viewModel.yueqiName)) {
            isBigMode = false
        }
        isBigMode = MmkvStore.defaultStore().getBoolean("KEY_NOMAL_MODE_BIG_IS_OPEN_" + viewModel.yueqiName, isBigMode)

        applyBigMode()
    }

    /**
     * Polls lastFrequency instead of drawing inside setFrequency, so the screen updates at most
     * once per interval of max(100, sampleDuration) ms: 100 ms for a duration of 50, 250 ms for
     * 250. updateFrequencyDisplay returns early while no binding exists.
     */
    private fun startSamplingLoop() {
        lifecycleScope.launchWhenCreated {
            repeat(Int.MAX_VALUE) {
                try {
                    if (lastFrequency > 0f) {
                        updateFrequencyDisplay(lastFrequency)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                delay(max(100L, sampleDuration.toLong()))
            }
        }
    }

    /**
     * Lays out the optional wheels by the instrument's weights. A wheel with weight 0 is hidden,
     * and the tone area gets left plus center weight, so weights 2 and 3 give 5.
     */
    private fun setupYueqiWheel(binding: GaojiModeLayoutBinding) {
        val item = getInstrument() ?: return
        val yueqis = item.pitches ?: emptyList()
        val defaultYueqi = yueqis.getOrNull(item.safeDefaultIndex)
        val leftWeight = item.fixLeftWeight
        val centerWeight = item.getFixCenterWeight()
        val hzWeight = item.fixHzWeight
        val leftMax: Boolean = leftWeight > 0
        val centerMax: Boolean = centerWeight > 0
        binding.wheelLeft.visibility = if (leftMax) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.wheelCenter.visibility = if (centerMax) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val layoutParams = binding.llTone.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = (leftWeight + centerWeight).toFloat()
        binding.llTone.layoutParams = layoutParams
        binding.wheelHz.setTextWidthWeight(hzWeight)
        binding.layoutToneTitle.bindTabTitle(
            viewModel.yueqiName,
            viewModel.tabName,
            LayoutWeightData(
                left = leftWeight,
                center = centerWeight,
                right = 0,
                hz = hzWeight
            )
        )

        binding.wheelLeft.setTextWidthWeight(leftWeight.toFloat())
        binding.wheelCenter.setTextWidthWeight(centerWeight.toFloat())
        // The left wheel lists the sub-instruments; choosing one saves its index and rebuilds the
        // center wheel for that entry.
        if (leftMax) {
            binding.wheelLeft.setLooperBeanItems(yueqis.map { LooperTextBean(it.name) })
            binding.wheelLeft.setInitPosition(getYueqiWheelIndex())
            binding.wheelLeft.setListener(object : LooperSelectListener(viewModel.yueqiName, binding.wheelLeft, requireActivity()) {
                override fun onItemSelected(index: Int) {
                    SettingsManager.getInstance().putInt("key_mode_yueqi_wheel_position_" + viewModel.yueqiName, index)
                    yueqis.getOrNull(index)?.let { setupToneLooper(binding, it) }
                }
            })
        }
        // The center wheel is first built from the entry at safeDefaultIndex.
        defaultYueqi?.let { setupToneLooper(binding, it) }
    }

    /**
     * Saved left wheel index, defaulting to safeDefaultIndex; a stored index at or beyond the list
     * size falls back to 0, so 5 with three entries gives 0.
     */
    fun getYueqiWheelIndex(): Int {
        val index = SettingsManager.getInstance()
            .getInt("key_mode_yueqi_wheel_position_" + viewModel.yueqiName, cachedYueqi?.safeDefaultIndex ?: 0)
        if ((getInstrument()?.pitches?.size ?: 0) > index) {
            return index
        }
        return 0
    }

    /**
     * Prefix of the stored mode flag, combined with the instrument name; subclasses can override
     * it to keep their own flag.
     */
    open fun getStandModeKey(): String = "auto_stand_mode"

    /**
     * Prefix of the stored Hz wheel position, combined with the instrument name; overridable like
     * the mode key.
     */
    open fun getWheelPositionKey(): String = "key_mode_wheel_position"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GaojiModeLayoutBinding.inflate(inflater)
        return binding!!.root
    }

    /**
     * Inflates exactly one frequency layout from its ViewStub and wires the three buttons. A
     * ViewStub inflates only once, so this runs once per view.
     */
    private fun setupViews() {
        if (binding == null) {
            return
        }
         // Wind instruments use a different scale image and background.
         if(InstrumentChecker.isWindInstrument(viewModel.yueqiName)){
             binding!!.keduImage.setBackgroundResource(DrawableResources.kedu2)
             binding!!.keduBgLayout.setBackgroundResource(DrawableResources.instrument_auto_mode_background2)
         }

        if (isHardLayoutEnabled()) {
            hardModeBinding = FrequencyBinding.bind(binding!!.guzhengGuqinStub.inflate())
        } else {
            normalModeBinding = FrequencyFloatBinding.bind(binding!!.normalPitchStub.inflate())
        }
        valueView = normalModeBinding?.tvKeyName ?: hardModeBinding?.keyName

        // Big mode is saved per instrument, and the same key is read again on every resume.
        binding!!.modeBiggerLayout.setOnClickListener { v: View ->
            isBigMode = !isBigMode
            MmkvStore.defaultStore().putBoolean("KEY_NOMAL_MODE_BIG_IS_OPEN_" + viewModel.yueqiName, isBigMode)
            applyBigMode()
        }

        // Switches to non-stand mode, where the standard pitch follows the Hz wheel selection.
        binding!!.btnChangeHardMode.setOnClickListener { v: View ->
            saveStandMode(false)
            showNormalMode()

            val initTuning = PitchTable.getFrequencyAt(viewModel.yueqiName, binding!!.wheelHz.selectedItem)
            standardPitch = initTuning

            refreshDisplay()
        }

        // Switches to stand mode with a standard pitch taken from big mode. For guzheng, guqin,
        // yueqin and ruan it then shows a one-time guide.
        binding!!.changeNormalModeButton.setOnClickListener { v: View ->
            saveStandMode(true)
            showHardMode()
            standardPitch = if (isBigMode) {
                alternatePitch.toFloat()
            } else {
                440f
            }
            refreshDisplay()
            var msgResId: Int = 0

            // 新手引导.
            if (
                InstrumentChecker.isGuzheng(viewModel.yueqiName)
                || InstrumentChecker.isGuqin(viewModel.yueqiName)
                || InstrumentChecker.isYueqin(viewModel.yueqiName)
                || InstrumentChecker.isRuan(viewModel.yueqiName)
            ) {
                val firstClickHardModelKey = "firstClickHardModel_" + viewModel.yueqiName
                // The flag is cleared before the dialog shows, so the guide appears only once per
                // instrument.
                if (MmkvStore.defaultStore().getBoolean(firstClickHardModelKey, true)) {
                    MmkvStore.defaultStore().putBoolean(firstClickHardModelKey, false)
                    // The guzheng text is the fallback; guqin, yueqin and ruan replace it with
                    // their own.
                    msgResId = StringIds.first_guzheng_hard
                    if (InstrumentChecker.isGuqin(viewModel.yueqiName)) {
                        msgResId = StringIds.first_giqin_hard
                    } else if (InstrumentChecker.isYueqin(viewModel.yueqiName)) {
                        msgResId = StringIds.first_yueqin_hard
                    } else if (InstrumentChecker.isRuan(viewModel.yueqiName)) {
                        msgResId = StringIds.first_ruan_hard
                    }

                    // The dialog is created once, anchored to the clicked button, and reused.
                    if (guideDialog == null) {
                        guideDialog = TipsDialogPopup(v)
                    }
                    guideDialog?.showWithButton("简易模式", getString(msgResId), "我知道了", null)
                }
            }
        }
    }

    /**
     * Fills the Hz wheel and, with the hard layout, the instrument wheels. Guqin lists
     * frequencyItems; other instruments list tuningItems, or tuningItemsWithNames without the hard
     * layout.
     */
    @SuppressLint("SetTextI18n")
    private fun loadToneList() {
        lifecycleScope.launch {
            if (binding == null) {
                return@launch
            }

            if (InstrumentChecker.isGuqin(viewModel.yueqiName)) {
                binding!!.wheelHz.setLooperBeanItems(PitchTable.frequencyItems)
            } else {
                if (isHardLayoutEnabled()) {
                    binding!!.wheelHz.setLooperBeanItems(PitchTable.tuningItems)
                } else {
                    binding!!.wheelHz.setLooperBeanItems(PitchTable.tuningItemsWithNames)
                }
            }

            // The tone wheels exist only with the hard layout; otherwise the Hz wheel takes the
            // full title width.
            binding!!.llTone.visibility = if (isHardLayoutEnabled()) View.VISIBLE else View.GONE

            if (isHardLayoutEnabled()) {
                setupYueqiWheel(binding!!)
            } else {
                binding!!.wheelHz.setTextWidthWeight(1f)
                binding!!.layoutToneTitle.bindTabTitle(
                    viewModel.yueqiName,
                    viewModel.tabName,
                    LayoutWeightData(
                        left = 0,
                        center = 0,
                        right = 0,
                        hz = 1f
                    )
                )
            }

            val layoutBinding = binding!!
            // Each Hz selection sets the standard pitch, retitles the screen and saves the index
            // under the key restoreSettings reads.
            binding!!.wheelHz.setListener(object : OnLooperItemSelectedListener() {
                override fun onItemSelected(index: Int) {
                    standardPitch = PitchTable.getFrequencyAt(viewModel.yueqiName, index)
                    refreshDisplay()
                    layoutBinding.layoutToneTitle.tvCenterTitle.text = formatStandardPitch(standardPitch)
                    MmkvStore.defaultStore().putInt(getWheelPositionKey() + "_" + viewModel.yueqiName, index)
                }
            })
            // The initial position is set after the listener is attached.
            binding!!.wheelHz.setInitPosition(savedIndex)
        }
    }

    /**
     * Stops any wheel scroll and dismisses the guide dialog so it does not outlive the fragment;
     * errors are only printed.
     */
    override fun onDestroy() {
        try {
            if (binding?.wheelHz != null) {
                binding?.wheelHz?.cancelScroll()
            }
            if (guideDialog != null) {
                if (guideDialog!!.isShowing()) {
                    guideDialog?.dismiss()
                }
                guideDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    fun refreshDisplay() {
        lifecycleScope.launchWhenStarted {
        }
    }

    /**
     * Writes the flag isStandMode reads; true means updatePitchDisplay restores the layout from
     * showHardMode.
     */
    private fun saveStandMode(isNormal: Boolean) {
        MmkvStore.defaultStore().putBoolean(getStandModeKey() + "_" + viewModel.yueqiName, isNormal)
    }

    /**
     * Shows layerHardMode and the button back to the other layout, and takes the standard pitch
     * from the current Hz wheel selection.
     */
    private fun showNormalMode() {
        if (binding == null) {
            return
        }
        binding!!.layerNormalMode.visibility = View.GONE
        binding!!.layerHardMode.visibility = View.VISIBLE
        binding!!.btnChangeHardMode.visibility = View.GONE
        binding!!.changeNormalModeButton.visibility = View.VISIBLE
        val initTuning = PitchTable.getFrequencyAt(viewModel.yueqiName, binding!!.wheelHz.selectedItem)
        standardPitch = initTuning
        binding!!.layoutToneTitle.tvCenterTitle.text = formatStandardPitch(initTuning)

        refreshDisplay()
    }

    /**
     * Shows layerNormalMode and btnChangeHardMode. Because that button is now visible,
     * applyBigMode also controls the pitch: alternatePitch (442, or 430 for guqin) in big mode,
     * else 440.
     */
    private fun showHardMode() {
        if (binding == null) {
            return
        }
        binding!!.layerNormalMode.visibility = View.VISIBLE
        binding!!.layerHardMode.visibility = View.GONE
        binding!!.btnChangeHardMode.visibility = View.VISIBLE
        binding!!.changeNormalModeButton.visibility = View.GONE
        standardPitch = if (isBigMode) {
            alternatePitch.toFloat()
        } else {
            440f
        }
        refreshDisplay()
    }

    /**
     * Only stores the sample; the sampling loop draws it on its next pass.
     */
    override fun setFrequency(frequency: Float) {
        lastFrequency = frequency
    }

    override fun getInstrument(): OutInstrument? {
        return cachedYueqi
    }

    /**
     * In non-stand mode this is the center wheel selection, falling back to the default pitch
     * index when the view is gone. In stand mode it is always the default index.
     */
    override fun getSelectedIndex(): Int {
        if (!isStandMode()) {
            return binding?.wheelCenter?.selectedItem ?: getDefaultPitchIndex()
        }
        return getDefaultPitchIndex()
    }

    override fun getInstrumentName(): String = viewModel.yueqiName

    /**
     * Returns normalized note keys for the current pitch, cached in the base class map under the
     * instrument key, "-" and keyAndName; a missing instrument key gives an empty prefix. No
     * current pitch gives an empty list, which is not cached.
     */
    override fun getPitchKeys(): List<String> {
        val currentYueqi = getCurrentInstrument()
        val pitch = getCurrentPitch() ?: return emptyList()
        val cacheKeys = (currentYueqi?.key ?: "") + "-" + pitch.keyAndName
        if (keyCache().containsKey(cacheKeys)) {
            return keyCache().get(cacheKeys) ?: emptyList()
        }
        val keys = pitch.keys?.map { pitchesBean -> PitchTable.normalizeKeyName(pitchesBean.key) } ?: emptyList()
        keyCache().put(cacheKeys, keys)
        return keys
    }

    /**
     * Unregisters from EventBus, matching register in onViewCreated, and drops all view references
     * so nothing holds the destroyed views.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        binding = null
        hardModeBinding = null
        valueView = null
        normalModeBinding = null
    }

    /**
     * Setup order matters. setupViews inflates the frequency layout, restoreSettings sets
     * savedIndex and big mode, and loadToneList fills the Hz wheel. updatePitchDisplay then reads
     * the wheel selection to pick the standard pitch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1. 初始化 UI
        setupViews()
        // 恢复保存的设置 (例如，精简/准确模式)
        restoreSettings()
        // 2. 加载频率列表
        loadToneList()
        //  加载音校 音高.
        updatePitchDisplay()
        startSamplingLoop() // Start the main loop

        EventBus.getDefault().register(this)

        // 5. 页面切换/返回时处理
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Runs on every resume and is cancelled when the view leaves RESUMED. It re-reads big
            // mode, restores the probability bar and clears the reading, so the screen shows 未知
            // until a new sample arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // 页面可见时恢复显示
                val layoutBinding = binding
                if (layoutBinding != null) {
                    isBigMode = MmkvStore.defaultStore().getBoolean("KEY_NOMAL_MODE_BIG_IS_OPEN_" + viewModel.yueqiName, isBigMode)
                    applyBigMode()
                    layoutBinding.seekBarView.restoreProbability()
                    // 删除所有显示.
                    if (valueView != null) {
                        lastFrequency = 0F
                    }
                    updateFrequencyDisplay(lastFrequency)
                }
            }
        }
    }

    /**
     * Sets the reading to -1 so the sampling loop skips drawing until a new positive sample
     * arrives, and clears the display once the fragment is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetShowData(event: ProbabilityChangedEvent) {
        lastFrequency = -1F
        binding?.seekBarView?.restoreProbability()
        lifecycleScope.launchWhenResumed {
            updateFrequencyDisplay(-1F)
        }
    }

    /**
     * Interval input for the sampling loop, from the lazily looked-up service.
     */
    override val sampleDuration: Int
        get() = tunerSampleDuration

    /**
     * Reads the flag saveStandMode writes for this instrument; false when never saved.
     */
    fun isStandMode(): Boolean {
        if (isHardLayoutEnabled()) {
            return MmkvStore.defaultStore().getBoolean(getStandModeKey() + "_" + viewModel.yueqiName, false)
        } else {
            return MmkvStore.defaultStore().getBoolean(getStandModeKey() + "_" + viewModel.yueqiName, false)
        }
    }

    companion object
}
