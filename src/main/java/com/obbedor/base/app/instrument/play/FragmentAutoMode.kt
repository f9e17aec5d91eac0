/*
 * Drives a tuning screen that compares a detected frequency with a target pitch chosen on up to
 * four scroll wheels, and shows the result as text and a rotating needle. The instrument's weights
 * decide which wheels are shown and how wide they are. The left wheel's selection fills the center
 * wheel, which in turn fills the right wheel, and each choice is saved per instrument key and
 * restored on startup with isInit=true. The reference frequency lives in frequencyState and is fed
 * either by the Hz wheel or by the big-mode toggle; any later change reruns the check.
 * setFrequency stores the latest detected value, and each polling tick runs runFrequencyLoopImpl,
 * which finds the nearest pitch, picks the target key and passes a PitchReading to
 * updateToneDisplay.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.instrument.data.OutInstrument
import com.obbedor.base.app.widget.LayoutWeightData
import com.obbedor.base.app.widget.bindTabTitle
import com.obbedor.base.app.widget.loopview.OnLooperItemSelectedListener
import com.tencent.mmkv.MMKV
import app.ui.binding.AutoModeFragmentBinding
import app.ui.binding.FrequencyInfoBinding
import app.ui.binding.FrequencyKeyBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import widget.LooperSelectListener
import logging.Logger
import app.reading.PitchReading
import event.ProbabilityChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pitch.PitchTable
import app.resources.DimenResources
import app.resources.DrawableResources
import app.instrument2.Auto2ViewModel
import app.instrument2.FragmentAutoModeArgs
import app.instrument2.PitchItemViewHolder
import app.instrument2.ReadingViewHolder
import app.instrument2.YueqiViewModelFactory2
import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import app.instrument.ResourceHelper
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy
import kotlin.math.abs

/**
 * Open so subclasses can change the persistence keys, auto-recognize support and layout variant
 * through the overridable members below.
 */
open class FragmentAutoMode : BasePlayFragment() {
    /**
     * Reference frequency used when big mode is off. It is also the base for frequencyOfKey when
     * deciding which side to pin the needle to.
     */
    private val baseFrequency = 440
    /**
     * Reference frequency used when big mode is on. It becomes 430 for guqin in inflateViews and
     * setupHzLooper.
     */
    private var alternateFrequency = 442
    private var referenceNote = 69
    private val keyNormalPosition = "KEY_IS_SAVE_NOMAL_MODE_POSITION2"
    private val keyCenterPosition = "KEY_SAVE_AUTO_TONE_CENTER_POSITION"
    private val keyLeftPosition = "KEY_SAVE_AUTO_TONE_POSITION"
    private val keyRightPosition = "KEY_SAVE_AUTO_TONE_RIGHT_POSITION"

    /**
     * Current reference frequency in Hz. The collector in onViewCreated skips the current value
     * and reruns the check on each later change; StateFlow does not emit a value equal to the
     * current one.
     */
    private val frequencyState = MutableStateFlow(baseFrequency.toFloat())
    /**
     * Selects alternateFrequency (true) or baseFrequency (false) as the reference. It is
     * overwritten from the store in inflateViews and initAutoMode.
     */
    private var bigModeOpen: Boolean = true

    /**
     * Both text views come from whichever stub inflateViews inflates. They stay null in special
     * mode, which makes their updates no-ops.
     */
    private var statusText: TextView? = null
    private var valueText: TextView? = null
    /**
     * Needle angle reached by the last animation, used as the start of the next one so the needle
     * moves on from where it stopped.
     */
    private var currentAngle = 0f
    /**
     * Latest detected frequency. A value of zero or less is shown as unknown; onResetShowData sets
     * -1 and resetAndCheck sets 0.
     */
    private var frequency: Float = 0f

    /**
     * Navigation arguments; yueqiName and tabName are read from here.
     */
    private val viewModel: FragmentAutoModeArgs by navArgs()
    /**
     * The store key joins instrument name and tab name, so each instrument/tab pair gets its own
     * Auto2ViewModel.
     */
    private val toneViewModel: Auto2ViewModel by createViewModelLazy(
        this,
        { "${viewModel.yueqiName}-${viewModel.tabName}" },
        Auto2ViewModel::class,
        FragmentViewModelStoreProvider(this),
        { YueqiViewModelFactory2(viewModel.yueqiName) }
    )
    private var _binding: AutoModeFragmentBinding? = null
    private var toneController: ReadingViewHolder? = null
    private var rightModeController: PitchItemViewHolder? = null
    fun getToneState(): FragmentAutoModeArgs = viewModel

    fun getBinding(): AutoModeFragmentBinding? = _binding

    /**
     * The three open keys below let a subclass save wheel positions under its own names. This one
     * is not open.
     */
    protected fun getNormalPositionKey(): String = keyNormalPosition
    protected open fun getCenterPositionKey(): String = keyCenterPosition
    protected open fun getLeftPositionKey(): String = keyLeftPosition
    protected open fun getRightPositionKey(): String = keyRightPosition

    open fun getInstrumentViewModel(): Auto2ViewModel = toneViewModel

    /**
     * Negative selections are clamped to 0, and 0 is returned once the view is destroyed.
     */
    override fun getCenterIndex(): Int = _binding?.looperCenter?.selectedItem?.coerceAtLeast(0) ?: 0

    override fun getInstrument(): OutInstrument? = getInstrumentViewModel().instrument

    override fun getLeftIndexValue(): Int = getLeftIndex()

    override fun getRightIndexValue(): Int = getRightIndex()

    override fun getToneKey(): String {
        return getToneState().yueqiName
    }

    /**
     * The binding stays until onDestroyView clears it. Every later access goes through the
     * nullable field.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AutoModeFragmentBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    /**
     * A frequency of -1 shows as unknown until initAutoMode, run once the fragment is resumed,
     * resets it and recomputes the display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetShowData(event: ProbabilityChangedEvent) {
        frequency = -1f
        lifecycleScope.launchWhenResumed {
            getBinding()?.let { initAutoMode(it) }
        }
    }

    open fun supportsAutoRecognize(): Boolean = true
    open fun isSpecialMode(): Boolean = false
    open fun isAlternateLayout(): Boolean = false

    /**
     * Order matters. Weights set wheel visibility, which updateCenterLooper reads later.
     * inflateViews loads bigModeOpen before updateBigMode applies it. Listeners are attached
     * before the wheels get their items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        val binding = _binding ?: return

        applyWeights(binding)
        inflateViews(binding)
        updateBigMode()
        setupListeners(binding)

        // Wind instruments get another scale image and background.
        if (InstrumentChecker.isWindInstrument(getToneKey())) {
            binding.keduImage.setBackgroundResource(DrawableResources.kedu2)
            binding.keduBgLayout.setBackgroundResource(DrawableResources.instrument_auto_mode_background2)
        }

        // The wheels are filled inside the view lifecycle. Loading left first cascades into center
        // and right, and setupHzLooper may then replace the reference frequency.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            setupLeftLooper(binding)
            setupHzLooper(binding)
            updateFrequencyText(binding)
            // Each time the view resumes, the display is re-initialised and the frequency
            // collector is restarted; it is cancelled again when the view drops below RESUMED.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                initAutoMode(binding)
                // The current value was already handled above; only react to later changes
                frequencyState.drop(1).collectLatest { resetAndCheck() }
            }
        }
        // The polling loop runs next to the collector and refreshes the display on its own
        // schedule.
        startFrequencyUpdates()
    }

    /**
     * A wheel is shown only when its weight is above zero. Example: weights 1, 2, 3, 0 show left,
     * center and right and hide the Hz wheel.
     */
    fun applyWeights(binding: AutoModeFragmentBinding) {
        val yueqi = getInstrumentViewModel().instrument ?: return
        val left = yueqi.leftWeight
        val center = yueqi.centerWeight
        val right = yueqi.rightWeight
        val hz = yueqi.hzWeight
        val total = left + center + right + hz

        binding.looperLeft.visibility = if (left > 0) View.VISIBLE else View.GONE
        binding.looperCenter.visibility = if (center > 0) View.VISIBLE else View.GONE
        binding.looperRight.visibility = if (right > 0) View.VISIBLE else View.GONE
        binding.looperHz.visibility = if (hz > 0) View.VISIBLE else View.GONE

        // When every weight is zero, the title layout still gets a right weight of 1 so it has a
        // column to size.
        binding.layoutToneTitle.bindTabTitle(
            getToneState().yueqiName,
            getToneState().tabName,
            LayoutWeightData(left, center, if (total > 0) right else 1, hz.toFloat())
        )

        // With all weights zero, the right wheel is forced visible at full width rather than
        // leaving no wheel at all.
        if (total == 0) {
            binding.looperRight.visibility = View.VISIBLE
            binding.looperRight.setTextWidthWeight(1f)
            return
        }

        binding.looperLeft.setTextWidthWeight(left.toFloat())
        binding.looperCenter.setTextWidthWeight(center.toFloat())
        binding.looperRight.setTextWidthWeight(right.toFloat())
        binding.looperHz.setTextWidthWeight(hz.toFloat())
    }

    /**
     * Exactly one stub is inflated. No right weight gives the frequency-info panel with a
     * ReadingViewHolder. Special mode gives a PitchItemViewHolder without the two text views.
     * Otherwise the plain key panel is used.
     */
    private fun inflateViews(binding: AutoModeFragmentBinding) {
        when {
            hasNoRightWeight -> {
                val frequencyInfo = FrequencyInfoBinding.bind(binding.erhuAutoStub.inflate())
                statusText = frequencyInfo.tvFrequencyHighOrLow
                valueText = frequencyInfo.tvXianKey
                toneController = ReadingViewHolder(frequencyInfo)
            }
            else -> {
                if (isSpecialMode()) {
                    val view = binding.guzheng47AutoStub.inflate()
                    rightModeController = PitchItemViewHolder(getToneKey(), view, isAlternateLayout())
                } else {
                    val keyBinding = FrequencyKeyBinding.bind(binding.normalAutoStub.inflate())
                    statusText = keyBinding.tvFrequencyHighOrLow
                    valueText = keyBinding.tvXianKey
                }
            }
        }

        // The big-mode toggle exists only when there is no Hz wheel, since the Hz wheel sets the
        // reference frequency itself. Each toggle is saved per instrument key.
        if (!hasHzWeight) {
            binding.modeBiggerLayout.setOnClickListener {
                bigModeOpen = !bigModeOpen
                updateBigMode()
                MmkvStore.defaultStore().putBoolean("KEY_NOMAL_MODE_BIG_IS_OPEN_${getToneKey()}", bigModeOpen)
            }
        }
        val currentInstrument = getToneKey()
        // Guqin gets 430 as its alternate frequency and defaults to big mode off. The stored value
        // below still wins when one exists.
        if (InstrumentChecker.isGuqin(currentInstrument)) {
            alternateFrequency = 430
            binding.tvHighKey.text = "${alternateFrequency}"
            valueText?.text = "未知"
            valueText?.setTextColor(abnormalColor)
            bigModeOpen = false
        }
        bigModeOpen = MmkvStore.defaultStore().getBoolean("KEY_NOMAL_MODE_BIG_IS_OPEN_${getToneKey()}", bigModeOpen)
    }

    /**
     * Runs only for instruments with an Hz weight. In that case updateBigMode does nothing, so
     * this wheel is the sole source of the reference frequency.
     */
    private fun setupHzLooper(binding: AutoModeFragmentBinding) {
        if (!hasHzWeight) return

        binding.layerNormalMode.visibility = View.GONE
        binding.looperHz.visibility = View.VISIBLE
        val hzItems = PitchTable.frequencyItems
        // The default row is the item whose text matches the target, for example "442Hz" for
        // non-guqin instruments; indexOfFirst gives -1 when no item matches.
        val targetValue = if (InstrumentChecker.isGuqin(getToneKey())) 440 else 442
        val defaultPosition = hzItems.indexOfFirst { it.text == "${targetValue}Hz" }
        if (InstrumentChecker.isGuqin(getToneKey())) {
            alternateFrequency = 430
        }
        val savedPosition = MmkvStore.defaultStore().getInt("${keyNormalPosition}_${getToneKey()}", defaultPosition)
        frequencyState.value = PitchTable.getFrequencyAt("guqin", savedPosition)
        // Negative indices are ignored. A valid pick updates the reference, which makes the
        // collector rerun the check, and saves the position.
        binding.looperHz.setListener(object : OnLooperItemSelectedListener() {
            override fun onItemSelected(i: Int) {
                if (i >= 0) {
                    frequencyState.value = PitchTable.getFrequencyAt("guqin", i)
                    updateFrequencyText(binding)
                    MmkvStore.defaultStore().putInt("${getNormalPositionKey()}_${getToneKey()}", i)
                }
            }
        })
        binding.looperHz.setLooperBeanItems(hzItems)
        binding.looperHz.setInitPosition(savedPosition)
    }

    /**
     * Shows 15 rows per wheel and picks the jianpu spacing before any items are loaded.
     */
    private fun setupListeners(binding: AutoModeFragmentBinding) {
        binding.looperLeft.setItemsVisible(15)
        binding.looperCenter.setItemsVisible(15)
        binding.looperRight.setItemsVisible(15)
        val toneKey = getToneKey()
        // The listed instruments and FragmentAuto2Mode get a spacing multiplier of 3; all others
        // get 0.
        val jianpusize = if (this is FragmentAuto2Mode || InstrumentChecker.isGuzheng(toneKey) || InstrumentChecker.isGuqin(toneKey) || InstrumentChecker.isPipa(
                toneKey
            ) || InstrumentChecker.isRuan(toneKey) || InstrumentChecker.isLiuqin(toneKey) || InstrumentChecker.isZhudi(
                toneKey
            ) || InstrumentChecker.isSuona(toneKey) || InstrumentChecker.isDongxiao(toneKey)
        ) 3 else 0
        setJianpuSpacing(binding, jianpusize)

        // A left pick rebuilds the center wheel with isInit=false, so center and right jump to the
        // new data's defaults instead of saved positions.
        binding.looperLeft.setListener(object : LooperSelectListener(toneKey, binding.looperLeft, requireActivity()) {
            override fun onItemSelected(i: Int) {
                if (i in 0 until binding.looperLeft.itemCount) {
                    MMKV.defaultMMKV().putInt("${getLeftPositionKey()}_$toneKey", i)
                    updateCenterLooper(binding, i, false)
                }
            }
        })

        // A center pick saves its position and rebuilds the right wheel from defaults.
        binding.looperCenter.setListener(object : LooperSelectListener(toneKey, binding.looperCenter, requireActivity()) {
            override fun onItemSelected(i: Int) {
                MMKV.defaultMMKV().putInt("${getCenterPositionKey()}_$toneKey", i)
                updateRightLooperItems(binding, i, false)
                updateFrequencyText(binding)
            }
        })

        binding.looperRight.setListener(object : OnLooperItemSelectedListener() {
            override fun onItemSelected(i: Int) {
                // Out-of-range indices are dropped before anything is saved. A valid pick reruns
                // the check once the fragment is resumed.
                if (!(i in 0 until binding.looperRight.itemCount)) return
                MMKV.defaultMMKV().putInt("${getRightPositionKey()}_$toneKey", i)
                updateFrequencyText(binding)
                this@FragmentAutoMode.lifecycleScope.launchWhenResumed {
                    resetAndCheck()
                }
            }
        })
    }

    /**
     * The right wheel shows simple points only when the multiplier is positive, and tongyin points
     * only when the instrument is also a wind instrument.
     */
    private fun setJianpuSpacing(binding: AutoModeFragmentBinding, maxPointCount: Int) {
        binding.looperLeft.setJianpuLineInnerSpacingMultiplier(maxPointCount)
        binding.looperCenter.setJianpuLineInnerSpacingMultiplier(maxPointCount)
        binding.looperRight.setJianpuLineInnerSpacingMultiplier(maxPointCount)
        binding.looperHz.setJianpuLineInnerSpacingMultiplier(maxPointCount)
        binding.looperRight.setShowSimplePoint(maxPointCount > 0)
        binding.looperRight.setShowTongyinPoint(maxPointCount > 0 && InstrumentChecker.isWindInstrument(getToneState().yueqiName))
    }

    /**
     * Fills the center wheel from the pitches of the given left entry. It returns early when the
     * instrument or that entry is missing, and null pitches give an empty wheel.
     */
    private fun updateCenterLooper(binding: AutoModeFragmentBinding, leftIndex: Int, isInit: Boolean) {
        val instrument = getInstrument() ?: return
        val leftData = instrument.getLeftData(leftIndex) ?: return
        val leftItems = leftData.pitches
            ?.map {
                // With no right wheel, the center wheel carries the combined key, name and simple
                // text; otherwise it shows only the name.
                if (binding.looperRight.visibility == View.GONE) {
                    LooperTextBean(
                        text = it.keyAndNameAndSimpleWithAppend,
                        isRed = it.isRed,
                        isGreen = it.isGreen,
                        isTone = it.isTone,
                        videoName = it.videoName,
                    )
                } else {
                    LooperTextBean(
                        text = it.name,
                        isRed = it.isRed,
                        isGreen = it.isGreen,
                        isTone = it.isTone,
                        videoName = it.videoName,
                    )
                }
            }
            ?: emptyList()
        binding.looperCenter.setLooperBeanItems(leftItems)
        // At startup the saved center position is restored, falling back to the entry's default.
        // After a user pick the default is always used.
        val selection = if (isInit) {
            MMKV.defaultMMKV().getInt("${getCenterPositionKey()}_${getToneKey()}", leftData.defaultIndex)
        } else {
            leftData.defaultIndex
        }
        binding.looperCenter.setInitPosition(selection)
        // The position set here is no pick: its first notification must not reset the right wheel.
        binding.looperCenter.lastNotifiedIndex = binding.looperCenter.selectedItem
        // Uses the wheel's actual selection, which may differ from the requested position, to
        // rebuild the right wheel.
        updateRightLooperItems(binding, binding.looperCenter.selectedItem, isInit)
    }

    /**
     * Entry point of the left→center→right cascade. isInit=true makes every wheel restore its
     * saved position.
     */
    private fun setupLeftLooper(binding: AutoModeFragmentBinding) {
        val yueqi = getInstrumentViewModel().instrument ?: return
        // A non-zero maxJianpuCount overrides the spacing chosen in setupListeners.
        if (yueqi.maxJianpuCount != 0) {
            setJianpuSpacing(binding, yueqi.maxJianpuCount)
        }
        binding.looperLeft.setLooperBeanItems(getInstrumentViewModel().toLooperTexts())
        val initIndex = MMKV.defaultMMKV().getInt("${getLeftPositionKey()}_${getToneKey()}", yueqi.safeDefaultIndex)
        binding.looperLeft.setInitPosition(initIndex)
        // Marks the restored position as already notified, so the listener does not treat it as a
        // user pick and reset the center wheel.
        binding.looperLeft.lastNotifiedIndex = binding.looperLeft.selectedItem
        updateCenterLooper(binding, binding.looperLeft.selectedItem, true)
    }

    /**
     * Fills the right wheel from the key data at (current left index, centerIndex). It returns
     * early when the instrument or that data is missing.
     */
    private fun updateRightLooperItems(binding: AutoModeFragmentBinding, centerIndex: Int, isInit: Boolean) {
        val instrument = getInstrument() ?: return
        val rightData = instrument.getCenterData(getLeftIndex(), centerIndex) ?: return
        // The standard combined text is used unless the alternate layout is on for a known
        // instrument.
        val looperItems: List<LooperTextBean> = if (!isAlternateLayout() || !InstrumentChecker.isKnownInstrument(getToneState().yueqiName)) {
            rightData.keys
                ?.map {
                    LooperTextBean(
                        text = it.keyAndNameAndSimpleWithAppend,
                        isRed = it.isRed,
                        isGreen = it.isGreen,
                        isTone = it.isTone,
                    )
                }
                ?: emptyList()
        } else {
            rightData.keys
                ?.map {
                    // A non-empty appendName adds a comma and that name; null or empty adds
                    // nothing. Example: appendName "x" gives ",x" at the end of the text.
                    val pendinString = it.appendName?.takeIf { it.length > 0 }?.let { ",$it" } ?: ""
                    LooperTextBean(
                        text = "拉奏${it.showLaXianZonglanSimgle()}"+",音名" + it.key + pendinString,
                        isRed = it.isRed,
                        isGreen = it.isGreen,
                        isTone = it.isTone,
                    )
                }
                ?: emptyList()
        }
        // When auto-recognize is supported, its entry is placed at index 0, which shifts every
        // key's wheel index up by one.
        val showItems = buildList {
            if (supportsAutoRecognize()) {
                add(LooperTextBean(text = "自动识别", isGreen = true, isTone = false))
            }
            addAll(looperItems)
        }
        binding.looperRight.setLooperBeanItems(showItems)
        // At startup the saved index is restored, defaulting to 0. Otherwise, with auto-recognize
        // the wheel goes to 0, the auto entry. Without it, the data's default is used when it is
        // within the key list, else 0. Example: default 5 with 3 keys gives 0.
        val defaultIndex = if (isInit) {
            MMKV.defaultMMKV().getInt("${getRightPositionKey()}_${getToneKey()}", 0)
        } else {
            if (!supportsAutoRecognize()) rightData.getDefaultIndex().takeIf { it >= 0 && it < looperItems.size } ?: 0 else 0
        }
        binding.looperRight.setInitPosition(defaultIndex)
    }

    /**
     * Returns the key picked on the right wheel, or an empty string when no matching data exists.
     */
    private fun getCurrentKey(): String {
        val rightIndex = getRightIndex()
        // The first right item is the auto-recognize entry, so shift back by one
        val transposeAccodingRight = rightIndex > 0 && supportsAutoRecognize()
        // Example: with auto-recognize, wheel index 3 maps to data index 2. Without auto-recognize
        // the index is used unchanged.
        val adjustedRight = if (transposeAccodingRight) rightIndex - 1 else rightIndex
        return getInstrument()?.getRightData(getLeftIndex(), getCenterIndex(), adjustedRight)?.key.orEmpty()
    }

    /**
     * Both clamp negative selections to 0 and return 0 after the view is destroyed.
     */
    private fun getLeftIndex(): Int = _binding?.looperLeft?.selectedItem?.coerceAtLeast(0) ?: 0
    private fun getRightIndex(): Int = _binding?.looperRight?.selectedItem?.coerceAtLeast(0) ?: 0

    /**
     * Clearing the frequency makes the next display show unknown until setFrequency supplies a new
     * value.
     */
    private suspend fun resetAndCheck() {
        frequency = 0f
        runFrequencyLoopImpl()
    }

    /**
     * Reloads the saved big-mode flag, which may have changed while paused, reapplies the
     * reference frequency and restores the seek bar's probability before the first check.
     */
    private suspend fun initAutoMode(binding: AutoModeFragmentBinding) {
        bigModeOpen = MmkvStore.defaultStore().getBoolean("KEY_NOMAL_MODE_BIG_IS_OPEN_${getToneKey()}", bigModeOpen)
        updateBigMode()
        binding.seekBarView.restoreProbability()
        resetAndCheck()
    }

    /**
     * The nearest pitch gives a key name (first) and a needle offset (second). The offset is kept
     * unless the target key differs from that nearest key.
     */
    private suspend fun runFrequencyLoopImpl() {
        val closeKey = PitchTable.findNearestPitch(
            frequency,
            frequencyState.value
        )

        Logger.debug("当前频率:$frequency", "当前closeKey:$closeKey")
        var left = closeKey.second

        val right: Int
        val key: String
        // In auto mode the key is found from the detected frequency, and the index of that key is
        // shown.
        if (isAutoRecognizing()) {
            key = findKeyByHz(
                frequency,
                frequencyState.value
            )
            right = getIndexOfKey(key)
        } else {
            // In manual mode the key comes from the wheels. Only the alternate layout also
            // computes a detected-key index; otherwise the index is -1.
            right = if (isAlternateLayout()) {
                val closeKeyResult =
                    findKeyByHz(frequency, frequencyState.value)
                getIndexOfKey(closeKeyResult)
            } else {
                -1
            }
            key = PitchTable.normalizeKeyName(getCurrentKey())
        }

        // The target key is not the nearest pitch: pin the needle to the matching side
        if (!TextUtils.equals(key, closeKey.first)) {
            // Example: a detected 300 Hz against a target whose frequency is 280 Hz pins the
            // offset to 90; a detected 250 Hz pins it to -90.
            val hz = PitchTable.frequencyOfKey(key, baseFrequency.toFloat())
            left = if (frequency > hz) 90f else -90f
        }

        val reading = PitchReading()
        reading.setIndex(right)
        reading.setOffset(left)
        updateToneDisplay(reading)
    }

    /**
     * The first block updates the value text or holders and returns early on any exception. The
     * second block sets the status text and animates the needle to the offset.
     */
    private suspend fun updateToneDisplay(cacluteSoundBean: PitchReading) {
        _binding?.let { updateFrequencyText(it) }
        val right = cacluteSoundBean.getIndex()
        var left = cacluteSoundBean.getOffset()
        try {
            if (isAutoRecognizing()) {
                if (right > 0 && frequency > 0f) {
                    // Without a right weight, index 1 selects one label and any other positive
                    // index selects the other. The label is colored normal only when the absolute
                    // offset is under 30.
                    if (hasNoRightWeight) {
                        valueText?.text = if (right == 1) "\u5167\u5f26" else "外弦"
                        if (abs(left) < 30f) {
                            valueText?.setTextColor(normalColor)
                        } else {
                            valueText?.setTextColor(abnormalColor)
                        }
                    } else {
                        valueText?.text = "$right"
                        valueText?.setTextColor(0xFF000000.toInt())
                    }
                } else {
                    valueText?.text = "未知"
                    valueText?.setTextColor(abnormalColor)
                }
                // toneController exists only in the no-right-weight layout, so elsewhere this call
                // does nothing.
                toneController?.updateReading(cacluteSoundBean.getOffset(), frequencyState.value, frequency, getPitchItems())
            } else {
                if (!isSpecialMode()) {
                    if (frequency <= 0f) {
                        valueText?.text = "未知"
                        valueText?.setTextColor(abnormalColor)
                    } else {
                        valueText?.setTextColor(0xFF000000.toInt())
                        // Shows the raw right-wheel index, which counts the auto-recognize entry
                        // when present.
                        valueText?.text = "${getRightIndex()}"
                    }
                } else {
                    rightModeController?.updatePitch(
                        cacluteSoundBean,
                        frequencyState.value,
                        frequency,
                        getInstrument()?.getRightData(getLeftIndexValue(), getCenterIndex(), getRightIndexValue()),
                        getRightIndexValue()
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // Example: with a tolerance of 10, an offset of 12 is shown as high, -12 as low and 4
            // as normal. No frequency forces the offset to 0 so the needle returns to center.
            if (frequency <= 0f) {
                statusText?.text = "未知"
                statusText?.setTextColor(abnormalColor)
                left = 0f
            } else if (left > getTolerance()) {
                statusText?.text = "偏高"
                statusText?.setTextColor(abnormalColor)
            } else if (left < -getTolerance()) {
                statusText?.text = "偏低"
                statusText?.setTextColor(abnormalColor)
            } else {
                statusText?.text = "正常"
                statusText?.setTextColor(normalColor)
            }

            val rotateAnimation = RotateAnimation(
                currentAngle,
                left,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.87666667f
            )
            // fillAfter keeps the needle at the end angle after the 300 ms rotation. The earlier
            // clearAnimation stops any rotation still running.
            rotateAnimation.duration = 300
            rotateAnimation.fillAfter = true

            _binding?.turnerDegree?.clearAnimation()
            _binding?.turnerDegree?.startAnimation(rotateAnimation)
            currentAngle = left
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when an Hz wheel exists. Otherwise it moves the toggle button and sets the
     * reference to alternateFrequency or baseFrequency; a changed value reruns the check through
     * the collector.
     */
    private fun updateBigMode() {
        if (!hasHzWeight) {
            _binding?.let { binding ->
                val params = binding.modeBiggerBtn.layoutParams as FrameLayout.LayoutParams
                params.leftMargin = ResourceHelper
                    .getDimenPixels(if (bigModeOpen) DimenResources.tone_auto_bigger_margin else DimenResources.tone_auto_smaller_margin)
                binding.modeBiggerBtn.layoutParams = params
                frequencyState.value = (if (bigModeOpen) alternateFrequency else baseFrequency).toFloat()
                updateFrequencyText(binding)
            }
        }
    }

    fun updateFrequencyText(binding: AutoModeFragmentBinding) {
        binding.layoutToneTitle.tvHzTitle.text = formatFrequency(frequencyState.value)
    }

    /**
     * Runs only while the view is at least STARTED. A failing tick is logged and the loop
     * continues. The pause is at least 100 ms: an interval of 50 gives 100, an interval of 250
     * gives 250.
     */
    private fun startFrequencyUpdates() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            repeat(Int.MAX_VALUE) {
                try {
                    runFrequencyLoopImpl()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                delay(maxOf(100L, getRefreshInterval()))
            }
        }
    }
    /**
     * Unregisters the bus and releases all four wheels, then drops the view references so nothing
     * keeps the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding?.let {
            it.looperLeft.release()
            it.looperRight.release()
            it.looperCenter.release()
            it.looperHz.release()
        }
        statusText = null
        valueText = null
        _binding = null
    }

    /**
     * Only stores the value; the next polling tick or check displays it.
     */
    override fun setFrequency(frequency: Float) {
        this.frequency = frequency
    }

    companion object

    /**
     * Computed once, on first use, and kept for the fragment's lifetime. With no instrument
     * available, hasHzWeight is false and hasNoRightWeight is true.
     */
    private val hasHzWeight: Boolean by lazy {
        val yueqi = getInstrumentViewModel().instrument
        (yueqi?.hzWeight ?: 0) > 0
    }
    private val hasNoRightWeight: Boolean by lazy {
        val yueqi = getInstrumentViewModel().instrument
        (yueqi?.rightWeight ?: 0) <= 0
    }

    /**
     * Auto mode means the right wheel sits on index 0, the prepended auto-recognize entry, and
     * that entry is supported.
     */
    private fun isAutoRecognizing(): Boolean {
        return getRightIndex() == 0 && supportsAutoRecognize()
    }
}
