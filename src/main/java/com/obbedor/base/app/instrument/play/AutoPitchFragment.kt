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
import composeui.setComposeContent
import app.ui.binding.ComposeFragmentBinding
import kotlinx.coroutines.launch
import app.instrument2.AutoPitchViewModel
import app.instrument2.AutoPitchViewModelFactory
import app.instrument2.FragmentGaojiModeArgs
import app.mirinia.BaseTurnerWidget
import mirinia.SwitchGaojiAndProbabilityWidgetK
import app.ui.FragmentViewModelStoreProvider
import ui.createViewModelLazy
import app.mirinia.GaojiTabShowInfo
import app.instrument.wheel.LooperView
import wheel.LooperViewWrapper

class AutoPitchFragment : BasePitchFragment() {
    private val argsDelegate = navArgs<FragmentGaojiModeArgs>()
    // View model keyed by instrument and sound, so each combination gets its own instance
    private val viewModelDelegate = createViewModelLazy(
        this,
        { "${viewModel.instrumentKey}-${viewModel.instrumentSoundKey}" },
        AutoPitchViewModel::class,
        FragmentViewModelStoreProvider(this),
        { AutoPitchViewModelFactory(viewModel.instrumentKey, viewModel.instrumentSoundKey) }
    )
    private val viewModel: FragmentGaojiModeArgs
        get() = argsDelegate.value
    val pitchViewModel: AutoPitchViewModel
        get() = viewModelDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setComposeContent {
            val isPlaying by pitchViewModel.playingState().collectAsState()
            val scope = rememberCoroutineScope()
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center
                ) {
                   BaseTurnerWidget(
                       instrumentKey = viewModel.instrumentKey,
                       current= pitchViewModel.turnerState().collectAsState().value,
                       enabled = !isPlaying
                   )
                 }

                SwitchGaojiAndProbabilityWidgetK<AutoPitchViewModel>(pitchViewModel, this@AutoPitchFragment)
                LooperView(
                    instrumentKey = viewModel.instrumentKey,
                    instrumentSoundKey =  viewModel.instrumentSoundKey,
                    groups = pitchViewModel.groups(),
                    gaojiTabShowInfo = if (isPlaying) {
                        GaojiTabShowInfo(
                            list= pitchViewModel.gaojiTabModel().getProfileList(),
                            isProfile = false,
                            showIndex =  pitchViewModel.gaojiTabModel().selectIndexFlow,
                            selectIndex= { index: Int ->
                                     scope.launch {
                                        pitchViewModel.selectGaojiIndex(index)
                                     }
                            }
                        )
                    } else {
                        null
                    },
                )
                LooperViewWrapper(pitchViewModel)
            }
        }
    }
    override val instrumentKey: String
        get() = viewModel.instrumentKey
    override fun onFrequencyChanged(frequency: Float) {
        pitchViewModel.updateFrequency(frequency)
    }
    private var binding: ComposeFragmentBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ComposeFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }
}
