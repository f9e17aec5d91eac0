/*
 * Shows a pitch screen for the instrument and sound named in the navigation arguments, drawn with
 * Compose inside a binding that onCreateView inflates before onViewCreated fills it. Detected
 * frequencies go to the pitch view model through onFrequencyChanged. Its wheel-enabled flow
 * controls two things: the last argument to the turner widget, and whether the looper is composed
 * at all. While the looper shows, each index it reports is saved back to the view model.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.navArgs
import composehelper.setComposeContent
import app.ui.binding.ComposeFragmentBinding
import kotlinx.coroutines.launch
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.InstrumentPitchViewModel
import app.instrument2.InstrumentViewModelFactory2
import app.mirinia.showTurnerWidget
import app.mirinia.SwitchGaojiAndProbabilityWidget
import app.ui.FragmentViewModelStoreProvider
import app.ui.collectFlowAsState
import app.ui.createViewModelLazy
import app.instrument.wheel.LooperView
import app.instrument.wheel.ShowHzData
import app.instrument.wheel.WheelDebugView

class GaojiPitchFragment : BasePlayFragment2() {
    /**
     * Holds the instrument and sound names read by the key and factory lambdas of the view model
     * delegate.
     */
    private val argsDelegate = navArgs<FragmentGaojiModeArgs>()
    // View model keyed by instrument and sound, so each combination gets its own instance
    private val viewModelDelegate = createViewModelLazy(
        this,
        { "${viewModel.yueqiName}-${viewModel.tabName}" },
        InstrumentPitchViewModel::class,
        FragmentViewModelStoreProvider(this),
        { InstrumentViewModelFactory2(viewModel.yueqiName, viewModel.tabName) }
    )
    /**
     * Returns the navigation arguments, not a view model, whatever the name suggests.
     */
    private val viewModel: FragmentGaojiModeArgs
        get() = argsDelegate.value
    val pitchViewModel: InstrumentPitchViewModel
        get() = viewModelDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setComposeContent {
            // Until the flow emits this is false, so the first frame has no looper and passes true
            // to the turner widget.
            val isPlaying by pitchViewModel.controller.wheelHzEnabledFlow.collectFlowAsState(false)
            val scope = rememberCoroutineScope()
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Weight 1 lets this column fill the height the switcher and debug view leave
                // free, centering the turner widget vertically.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                    showTurnerWidget(
                        viewModel.yueqiName,
                        pitchViewModel.uiState.collectAsState().value,
                        !isPlaying)
                }

                SwitchGaojiAndProbabilityWidget(pitchViewModel, this@GaojiPitchFragment)
                // The looper exists only while the wheel is enabled; when the flow turns false it
                // leaves the composition rather than receiving empty data.
                when (isPlaying) {
                    true -> {
                        LooperView(
                            viewModel.yueqiName,
                            viewModel.tabName,
                            pitchViewModel.session,
                            ShowHzData(
                                pitchViewModel.controller.pitches,
                                false,
                                pitchViewModel.controller.indexFlow,
                                { index: Int ->
                                    println("$index")
                                    scope.launch {
                                        // Saving happens in a coroutine from
                                        // rememberCoroutineScope, so it is cancelled if this
                                        // content leaves the composition first.
                                        pitchViewModel.saveSelectedIndex(index)
                                    }
                                }
                            ),
                        )
                    }
                    // Disabled wheel: nothing is drawn between the switcher and the debug view.
                    false -> {}
                }
                WheelDebugView(pitchViewModel)
            }
        }
    }
    override fun getInstrumentKey(): String = viewModel.yueqiName
    override fun onFrequencyChanged(frequency: Float) {
        // The Float frequency is widened to Double before it reaches the view model.
        pitchViewModel.setPitch(frequency.toDouble())
    }
    private var binding: ComposeFragmentBinding? = null
    /**
     * Inflated without attaching to the container, as the fragment framework attaches the returned
     * root; the binding is kept so onViewCreated can reach its compose view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ComposeFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }
}
