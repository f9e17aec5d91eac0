/*
 * Shows two wheel pickers for an instrument's tones. The left wheel lists the view model's merged
 * types, and the right wheel lists the keys of the type picked on the left. Picking a left item
 * rebuilds the right wheel and chooses a starting key. Picking a right item refreshes the play
 * button, and for sheng it also swaps the picture. The base class asks getSoundFileName for the
 * audio to play, which turns the two wheel positions into a path. The binding is created in
 * onCreateView, set up in onViewCreated, and released and nulled in onDestroyView, so the index
 * getters fall back to 0 once the view is gone.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.widget.loopview.OnLooperItemSelectedListener
import app.ui.binding.ToneModeBinding
import app.instrument.ResourceHelper
import instrument.isDongxiao
import instrument.isGuqin
import instrument.isGuqinApp
import instrument.isGuzheng
import instrument.isGuzhengApp
import instrument.isSheng
import instrument.isSuona
import instrument.isXun
import instrument.isYangqin
import instrument.isZhudi
import widget.LooperSelectListener
import app.pitch.PitchTable
import app.pitch.SoundFileResolver
import pitch.setViewHeight
import app.resources.DrawableResources
import app.instrument2.FragmentToneModeArgs
import app.instrument2.TuneListViewModel
import app.instrument2.YueqiNameViewModelFactory
import app.ui.viewModels
import util.ScreenUtils

class FragmentToneMode : BasePlayFragment3() {

    private val navArgs by navArgs<FragmentToneModeArgs>()
    private var binding4: ToneModeBinding? = null
    /**
     * The key joins yueqiName and tabName, so each instrument and tab pair gets its own
     * TuneListViewModel, built by a factory that receives the instrument name.
     */
    private val viewModel by viewModels<TuneListViewModel>(
        keyProducer = { "${navArgs.yueqiName}-${navArgs.tabName}" },
    ) {
        return@viewModels YueqiNameViewModelFactory(navArgs.yueqiName)
    }

    /**
     * A default of -1 lets callers tell a missing key (-1) apart from a missing left type (0).
     */
    private fun indexOfKey(key: String?): Int = findKeyIndex(key, -1)

    // 没有左侧类型时返回 0，找不到对应音时返回 defaultIndex
    private fun findKeyIndex(key: String?, defaultIndex: Int): Int {
        val target = PitchTable.normalizeKeyName(key)
        val index = viewModel.mergedTypes
            .getOrNull(getLeftSelectedIndex())
            ?.keys
            ?.indexOfFirst { it.key == target }
        // For example, a null index from an out-of-range left position gives 0, -1 gives
        // defaultIndex, and 3 gives 3.
        return if (index == -1) defaultIndex else index ?: 0
    }

    private fun setupViews(binding: ToneModeBinding) {
        val yueqiName = navArgs.yueqiName
        if (isGuzhengApp() || isGuqinApp()) {
            binding.wheelLayout.setViewHeight(ScreenUtils.dp(223F))
        }
        val isGuzheng = yueqiName.isGuzheng()
        if (isGuzheng) {
            binding.wheelRight.setShowGuzheng4And7Point(true)
            binding.wheeLeft.setJianpuLineInnerSpacingMultiplier(3)
            binding.wheelRight.setJianpuLineInnerSpacingMultiplier(3)
        }

        // The left wheel is shown only for two or more merged types; when it is hidden,
        // getLeftSelectedIndex still reads its selectedItem.
        binding.wheeLeft.isVisible = viewModel.mergedTypes.size > 1
        // This is computed once, before the left wheel's start position is set below, and the
        // right listener keeps using it even after the left selection changes.
        val selectedKeyIndex = if (yueqiName.isSheng()) indexOfKey("")
        else -1

        if (binding.wheeLeft.isVisible) {
            //设置左右两列文字所占的宽度权重
            if (yueqiName.isGuqin()) {
                binding.wheelRight.setTextWidthWeight(0.44444445f)
                binding.wheeLeft.setTextWidthWeight(0.5555556f)
            } else if (isGuzheng) {
                binding.wheeLeft.setTextWidthWeight(0.47f)
                binding.wheelRight.setTextWidthWeight(0.53f)
            } else {
                binding.wheelRight.setTextWidthWeight(0.5f)
                binding.wheeLeft.setTextWidthWeight(0.5f)
            }

            binding.wheeLeft.setLooperBeanItems(viewModel.mergedTypes.map {
                LooperTextBean(text = it.name ?: it.type, isTone = it.isTone, videoName = it.videoName)
            })
            binding.wheeLeft.setListener(object : LooperSelectListener(yueqiName, binding.wheeLeft, requireActivity()) {
                override fun onItemSelected(index: Int) {
                    updateRightLoop(binding, index)
                }
            })
        } else {
            binding.wheelRight.setTextWidthWeight(1f)
        }

        // Guzheng opens the left wheel at position 4 and the others at 0; the right wheel is
        // filled by a direct call using the wheel's selectedItem.
        if (isGuzheng) {
            binding.wheeLeft.setInitPosition(4)
            updateRightLoop(binding, binding.wheeLeft.selectedItem)
        } else {
            binding.wheeLeft.setInitPosition(0)
            updateRightLoop(binding, binding.wheeLeft.selectedItem)
        }

        binding.wheelRight.setListener(object : OnLooperItemSelectedListener() {
            override fun onItemSelected(index: Int) {
                refreshPlayButton()
                if (navArgs.yueqiName.isSheng()) {
                    // With selectedKeyIndex at -1 every index passes the test, so only a sheng
                    // with a found key ever shows instrument_diyinshen.
                    binding.toneImage.setImageResource(if (index >= selectedKeyIndex) DrawableResources.instrument_sheng else DrawableResources.instrument_diyinshen)
                }
            }
        })
        val resId = if (yueqiName.isGuqin() && !isGuqinApp()) {
            DrawableResources.instrument_guqin_detail
        } else if (isGuzheng) {
            DrawableResources.instrument_tone_guzheng
        } else {
            // Other instruments look up a drawable by the name "instrument_" plus yueqiName.
            ResourceHelper.getDrawableId("instrument_$yueqiName")
        }
        binding.toneImage.setImageResource(resId)
    }

    /**
     * A missing binding or a negative selection both give 0.
     */
    private fun getLeftSelectedIndex(): Int = (binding4?.wheeLeft?.selectedItem ?: 0).coerceAtLeast(0)

    private fun getRightSelectedIndex(): Int = (binding4?.wheelRight?.selectedItem ?: 0).coerceAtLeast(0)

    private fun updateRightLoop(binding: ToneModeBinding, leftSelectedIndex: Int) {
        refreshPlayButton()
        try {
            val typeBean = viewModel.mergedTypes.getOrNull(leftSelectedIndex)
            if (typeBean != null) {
                val keys = typeBean.keys
                val looperItems = keys.map {
                    // A key's name is shown only when non-empty; otherwise the raw key text is
                    // used.
                    LooperTextBean(text = it.name?.takeIf { name -> name.isNotEmpty() } ?: it.key, isRed = it.isRed, isGreen = it.isGreen, isTone = it.isTone)
                }
                var selectedIndex = typeBean.defaultIndex
                binding.wheelRight.setLooperBeanItems(looperItems)
                // A positive defaultIndex from the bean is used as is; 0 or less falls back to a
                // per-instrument lookup.
                if (selectedIndex <= 0) {
                    val yueqiName = navArgs.yueqiName
                    selectedIndex = when {
                        yueqiName.isXun() -> findKeyIndex("", 0)
                        yueqiName.isYangqin() ||
                                yueqiName.isZhudi() ||
                                yueqiName.isDongxiao() ||
                                yueqiName.isSuona() ||
                                yueqiName.isSheng() -> findKeyIndex("", 0)
                        yueqiName.isGuzheng() || yueqiName.isGuqin() -> looperItems.indexOfFirst {
                            it.text.orEmpty().trim().endsWith("") && !it.text.orEmpty().endsWith("")
                        }

                        else -> 0
                    }
                }
                // A lookup result of -1 is raised to 0, so the wheel always starts on its first
                // item at least.
                binding.wheelRight.setInitPosition(selectedIndex.coerceAtLeast(0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding4?.run {
            // Both wheels are released before binding4 is cleared, while they are still reachable.
            wheeLeft.release()
            wheelRight.release()
        }
        binding4 = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding4?.run {
            setupViews(this)
        }
    }

    override fun getSoundFileName(): String? {
        // This reads musicTypes, not the mergedTypes shown on the wheels, at the same two indices;
        // a missing entry passes a null key or pinYin on to buildAudioPath.
        val type = viewModel.musicTypes.getOrNull(getLeftSelectedIndex())
        val tone = type?.keys?.getOrNull(getRightSelectedIndex())
        return SoundFileResolver.buildAudioPath(navArgs.yueqiName, tone?.key, type?.pinYin)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it to the parent, and binding4 holds it until
        // onDestroyView.
        binding4 = ToneModeBinding.inflate(inflater, parent, false)
        return binding4!!.root
    }
}
