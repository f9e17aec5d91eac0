/*
 * Pairs two wheels: the left lists the view model's jifa items, and the right lists the keys of
 * the left item that is selected. The two selections pick the audio path returned by
 * getSoundFileName. The binding is created in onCreateView, wired in onViewCreated, and released
 * and cleared in onDestroyView. Arguments come from the fragment's bundle, and the view model is
 * keyed by the instrument and tab names from those arguments.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.widget.loopview.OnLooperItemSelectedListener
import app.pitch.SoundFileResolver
import pitch.setViewHeight
import app.ui.binding.JifaModeBinding
import androidx.navigation.NavArgsLazy
import app.instrument.InstrumentChecker.isErhu
import app.instrument.InstrumentChecker.isGuqin
import app.instrument.InstrumentChecker.isGuqinApp
import app.instrument.InstrumentChecker.isGuzheng
import app.instrument.InstrumentChecker.isGuzhengApp
import app.instrument.InstrumentChecker.isPipa
import app.instrument.InstrumentChecker.isYangqin
import app.instrument.ResourceHelper
import app.instrument2.JifaArguments
import app.instrument2.JifaViewModel
import app.instrument2.YueqiViewModelFactory
import app.resources.DrawableResources
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy
import util.ScreenUtils
import widget.LooperSelectListener

class FragmentJifaMode : BasePlayFragment3() {
    /**
     * Non-null only between onCreateView and onDestroyView; the ?. calls make wheel updates
     * outside that window do nothing.
     */
    private var binding3: JifaModeBinding? = null
    /**
     * Read lazily; the first read throws through ArgumentsProvider if the fragment has no
     * arguments bundle.
     */
    private val args: JifaArguments by NavArgsLazy(JifaArguments::class, ArgumentsProvider(this))
    private val jifaModelLazy = createViewModelLazy(
        this,
        keyProducer = { buildInstrumentKey(this) },
        viewModelClass = JifaViewModel::class,
        modelStoreProducer = FragmentViewModelStoreProvider(this),
        createViewModelFactory = { createViewModelFactory(this) }
    )

    fun getInstrumentArgs(): JifaArguments = args
    class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle {
            // Throws instead of handing back an empty bundle, so a missing bundle fails at the
            // first argument read.
            return fragment.arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
        }
    }

    private var pendingPitchKey: String? = null

    private fun getJifaViewModel(): JifaViewModel = jifaModelLazy.value

    companion object {
        private fun buildInstrumentKey(fragment: FragmentJifaMode): String {
            return "${fragment.getInstrumentArgs().yueqiName}-${fragment.getInstrumentArgs().tabName}"
        }

        private fun createViewModelFactory(fragment: FragmentJifaMode): ViewModelProvider.Factory {
            val yueqiName = fragment.getInstrumentArgs().yueqiName
            return YueqiViewModelFactory(yueqiName)
        }
    }

    private fun setupViews(binding: JifaModeBinding) {
        try {
            // The specific instruments are checked in order, and any other name is looked up as a
            // drawable called "instrument_" plus the name.
            val imageResId = when {
                isGuzheng(getInstrumentArgs().yueqiName) -> DrawableResources.instrument_jifa_guzheng
                isGuqin(getInstrumentArgs().yueqiName) -> DrawableResources.instrument_guqin_detail
                isPipa(getInstrumentArgs().yueqiName) -> DrawableResources.instrument_pipa_detail
                isYangqin(getInstrumentArgs().yueqiName) -> DrawableResources.instrument_yangqin_detail
                else -> ResourceHelper.getDrawableId("instrument_" + getInstrumentArgs().yueqiName)
            }
            binding.toneImage.setImageResource(imageResId)

            if (isGuzhengApp() || isGuqinApp()) {
                binding.topLayout.setViewHeight(ScreenUtils.dp(223f))
            }

            // The left wheel takes this share of the width and the right wheel the rest, e.g. 0.44
            // on the left leaves 0.56 on the right.
            val widthWeight = when {
                isErhu(getInstrumentArgs().yueqiName) -> 0.44f
                isGuzheng(getInstrumentArgs().yueqiName) -> 0.55f
                else -> 0.5f
            }
            binding.wheelLeft.setTextWidthWeight(widthWeight)
            binding.wheelRight.setTextWidthWeight(1 - widthWeight)

            val jifaList = getJifaViewModel().jifaList
            val items = ArrayList<LooperTextBean>().apply {
                jifaList.forEach {
                    add(LooperTextBean(it.name, videoName = it.videoName))
                }
            }
            binding.wheelLeft.setLooperBeanItems(items)

            // A new left item reloads the keys shown on the right wheel
            binding.wheelLeft.setListener(object : LooperSelectListener(
                getInstrumentArgs().yueqiName, binding.wheelLeft, requireActivity()
            ) {
                override fun onItemSelected(position: Int) {
                    // Position -1 means nothing is selected, so the right wheel and play button
                    // are left as they are.
                    if (position == -1) {
                        return
                    }
                    updateLooperItems(position)
                    refreshPlayButton()
                }
            })
            binding.wheelRight.setListener(object : OnLooperItemSelectedListener() {
                override fun onItemSelected(position: Int) {
                    refreshPlayButton()
                }
            })
            // The right wheel is then filled directly from whatever the left wheel reports as
            // selected, rather than waiting for the listener to fire.
            binding.wheelLeft.setInitPosition(0)

            pendingPitchKey = null
            updateLooperItems(binding.wheelLeft.selectedItem, pendingPitchKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the right wheel with the keys of the left wheel's item at [position].
     */
    @Synchronized
    private fun updateLooperItems(position: Int, defaultSoundKey: String? = null) {
        try {
            // A position out of range, including -1, yields no keys, so the right wheel is
            // emptied.
            val keys = getJifaViewModel().jifaList.getOrNull(position)?.keys ?: emptyList()
            val beans = ArrayList<LooperTextBean>()
            keys.forEach {
                // The label is the key's name when that is non-empty, otherwise its key, otherwise
                // "".
                val defaultTextName = it.name?.takeIf { txt -> txt.isNotEmpty() } ?: it.key ?: ""
                val redDotVisible = it.isRed
                val greenDotVisible = it.isGreen
                val isBackgroundVisible = it.isTone
                val bean = LooperTextBean(
                    defaultTextName,
                    redDotVisible,
                    greenDotVisible,
                    isTone = isBackgroundVisible,
                )
                beans.add(bean)
            }
            binding3?.wheelRight?.setLooperBeanItems(beans)

            // Each instrument type has its own preferred starting key; the chosen key is matched
            // against each entry's key field.
            val defaultKey = when {
                isPipa(getInstrumentArgs().yueqiName) -> "a"
                isGuqin(getInstrumentArgs().yueqiName) -> "C"
                else -> "a1"
            }
            // This is -1 when no key matches, and -1 is passed to setInitPosition as it is.
            val position = keys.indexOfFirst { it.key == defaultKey }
            binding3?.wheelRight?.setInitPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding3 = JifaModeBinding.inflate(inflater, container, false)
        // binding3 was assigned on the line above, so it is non-null here.
        return binding3!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding3?.let {
            setupViews(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding3?.let {
            // Both wheels are released before the binding is dropped, while their views are still
            // reachable.
            it.wheelLeft.release()
            it.wheelRight.release()
        }
        binding3 = null
    }

    override fun getSoundFileName(): String? {
        val list = getJifaViewModel().jifaList
        // Without a binding both indexes fall back to 0, and negative indexes are clamped to 0, so
        // a left index of -1 reads item 0.
        val leftIndex = binding3?.wheelLeft?.selectedItem ?: 0
        val leftItem = list.getOrNull(leftIndex.coerceAtLeast(0))
        // If the left item is missing or has no keys, the key is null; the path is then built from
        // the null key and the item's pinYin, which may also be null.
        val key = if (leftItem?.keys == null) null else {
            val index = binding3?.wheelRight?.selectedItem ?: 0
            leftItem.keys?.getOrNull(index.coerceAtLeast(0))?.key
        }
        return SoundFileResolver.buildAudioPath(getInstrumentArgs().yueqiName, key, leftItem?.pinYin)
    }
}
