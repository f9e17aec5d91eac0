/*
 * Shows a pitch screen for one instrument and tab, with Compose content hosted in a view-bound
 * fragment. Each frequency passed to the overridden onFrequencyChanged goes to a view model keyed
 * by instrument and tab. The screen redraws from that view model's flows. wheelHzEnabledFlow
 * chooses between the tuner widget and the looper wheel, and state feeds the tuner widget. Indexes
 * picked in the looper are saved back through the view model.
 */
package com.obbedor.base.app.instrument.play

import app.ui.FragmentViewModelStoreProvider
import app.ui.collectAsLifecycleState
import app.ui.keyedViewModelLazy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import composehelper.setComposeContent
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.PingjunlvPitchViewModel
import app.instrument2.TabViewModelFactory
import androidx.navigation.NavArgsLazy
import app.ui.binding.ComposeFragmentBinding
import app.mirinia.showTurnerWidget
import app.mirinia.SwitchGaojiAndProbabilityWidget
import app.instrument.wheel.WheelDebugView
import app.instrument.wheel.LooperView
import app.instrument.wheel.ShowHzData

class FragmentPingjunlvPitch: BasePlayFragment2() {

    /**
     * Set in onCreateView and read in onViewCreated; if it is still null there, no Compose content
     * is set.
     */
    private var binding  : ComposeFragmentBinding? = null
    private val args: FragmentGaojiModeArgs by NavArgsLazy(FragmentGaojiModeArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * The factory lambda builds TabViewModelFactory from the nav args only when no view model
     * exists yet under the key "yueqiName-tabName"; a later fragment with the same key in this
     * store reuses the instance.
     */
    val viewModel3: PingjunlvPitchViewModel by keyedViewModelLazy(
        this,
        { args.yueqiName + "-" + args.tabName },
        PingjunlvPitchViewModel::class,
        FragmentViewModelStoreProvider(this),
        { TabViewModelFactory(args.yueqiName, args.tabName) }
    )

    /**
     * Comes straight from the nav args, so calling it on a fragment without arguments throws.
     */
    override fun getInstrumentKey(): String {
        return args.yueqiName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ComposeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setComposeContent(it.composeView) {
                // Until the flow emits, false is used, so the first frame shows the tuner widget
                // and no looper; collection follows the view's lifecycle.
                val isPingjunlv by viewModel3.controller.wheelHzEnabledFlow.collectAsLifecycleState(false)
                Column(modifier = Modifier.fillMaxWidth()) {
                    // 上方内容，占满剩余空间
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Bottom) {
                        val tabShowInfo by viewModel3.state.collectAsState()
                        // It receives the negated wheel flag, so this argument is true exactly
                        // when the looper below is hidden.
                        showTurnerWidget(
                            args.yueqiName,
                            tabShowInfo,
                            !isPingjunlv
                        )
                    }
                    SwitchGaojiAndProbabilityWidget(viewModel3, this@FragmentPingjunlvPitch)

                    // The looper is composed only while the flag is true and leaves composition
                    // when the flag turns false.
                    if (isPingjunlv) {
                        LooperView(
                            args.yueqiName,
                            args.tabName,
                            null,
                            ShowHzData(
                                viewModel3.controller.pitches,
                                true,
                                viewModel3.controller.indexFlow
                            ) { index ->
                                viewModel3.saveSelectedIndex(index)
                            }
                        )
                    }
                    // Composed on every pass, whatever the flag's value.
                    WheelDebugView(viewModel3)
                }
            }
        }
    }

    /**
     * The Float is widened to Double with no rounding or filtering, e.g. 440.0f becomes 440.0.
     */
    override fun onFrequencyChanged(
        frequency: Float
    ) {
        // Each frequency reading goes to the view model.
        viewModel3.setPitch(frequency.toDouble())
    }
}
