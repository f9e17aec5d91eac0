/*
 * Shows a Compose tuning screen for one instrument and tab, both taken from the navigation
 * arguments. Frequencies that the base class reports through onFrequencyChanged go to a view model
 * keyed by that instrument and tab. onCreateView inflates a layout that holds a compose view, and
 * onViewCreated fills it with a tuner widget, a mode switch, a LooperView and a debug view. A
 * wheel-Hz flag from the view model's controller decides whether the tuner widget receives
 * turnOn.not(), and whether LooperView gets the pitch list, the index flow and a callback that
 * saves the chosen index.
 */
package com.obbedor.base.app.instrument.play

import app.ui.createViewModelLazy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.navArgs
import composehelper.setComposeContent
import app.instrument2.Fragment4And7PitchViewModel
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.ModeViewModelFactory
import app.mirinia.SwitchGaojiAndProbabilityWidget
import app.mirinia.showTurnerWidget
import kotlinx.coroutines.launch
import app.instrument.wheel.LooperView
import app.instrument.wheel.ShowHzData
import app.instrument.wheel.WheelDebugView
import app.ui.binding.ComposeFragmentBinding

class Fragment4And7Pitch:BasePlayFragment2() {
    /**
     * Gives the base class the instrument name from the navigation arguments.
     */
    override fun getInstrumentKey(): String {
        return viewModel.yueqiName
    }

    private var binding: ComposeFragmentBinding?=null

    /**
     * Forwards each frequency the base class reports to the view model, converted to a Double.
     */
    override fun onFrequencyChanged(frequency: Float) {
        pitchViewModel.setPitch(frequency.toDouble())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Keeps the binding so that onViewCreated can reach composeView.
        return ComposeFragmentBinding.inflate(inflater, container, false).apply {
            this@Fragment4And7Pitch.binding = this
        }.root
    }

    private val viewModel by navArgs<FragmentGaojiModeArgs>()
    /**
     * The key joins yueqiName and tabName with "-", so each instrument and tab pair gets its own
     * view model instance, built by a factory that is given the same pair.
     */
    val pitchViewModel by this.createViewModelLazy<Fragment4And7PitchViewModel>(
        key = {  viewModel.yueqiName+"-"+viewModel.tabName},
        factoryProducer = {
            ModeViewModelFactory(viewModel.yueqiName,viewModel.tabName  )
        })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setComposeContent {
            // Stays false until the flow emits; it sets the tuner widget's flag and decides
            // whether LooperView gets extra data.
            val turnOn by pitchViewModel.controller.wheelHzEnabledFlow.collectAsState(false)
            val scope = rememberCoroutineScope()
            Column(Modifier.fillMaxSize()) {
                // Weight 1 gives the tuner widget all the height left by the widgets below it, and
                // the widget is centred vertically in that space.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                    val w by pitchViewModel.uiState.collectAsState()
                    showTurnerWidget(viewModel.yueqiName,w,turnOn.not())
                }
                SwitchGaojiAndProbabilityWidget(pitchViewModel,this@Fragment4And7Pitch)

                //显示高级模式
                LooperView(yueqiName = viewModel.yueqiName,
                    tabName = viewModel.tabName,
                    instrument = pitchViewModel.session,
                    extra = if(turnOn) ShowHzData(pitchViewModel.controller.pitches,false,pitchViewModel.controller.indexFlow) {
                        scope.launch { pitchViewModel.saveSelectedIndex(it) }
                    } else null
                )

                WheelDebugView(pitchViewModel)
            }
        }
    }

}
