package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.navArgs
import composehelper.setComposeContent
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.PitchPlayViewModel
import app.instrument2.TabStateViewModelFactory
import kotlinx.coroutines.launch
import app.mirinia.SwitchGaojiAndProbabilityWidget
import mirinia.showTurnerWidget
import app.ui.FragmentViewModelStoreProvider
import ui.createViewModelLazy
import app.ui.binding.ComposeFragmentBinding
import wheel.LogView
import wheel.LooperPlayInfo
import app.instrument.wheel.LooperView

class FragmentZonglanPitch : BasePlayFragment2() {
    private var binding: ComposeFragmentBinding? = null
    private val args by navArgs<FragmentGaojiModeArgs>()
    val pitchPlayViewModel: PitchPlayViewModel by createViewModelLazy(
        this,
        { args.yueqiName + "-" + args.tabName },
        PitchPlayViewModel::class,
        FragmentViewModelStoreProvider(this),
        { TabStateViewModelFactory(args.yueqiName, args.tabName) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeFragmentBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun getInstrumentKey(): String = args.yueqiName

    override fun onFrequencyChanged(freq: Float) {
        pitchPlayViewModel.updateFrequency(freq)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setComposeContent {

            val canPlay by pitchPlayViewModel.canPlayFlow().collectAsState()
            val coroutineScope = rememberCoroutineScope()

            fun showIndex(i: Int) {
                println("" + i)
                coroutineScope.launch {
                    pitchPlayViewModel.onIndexSelected(i)
                }

            }
            Row(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    //标题
                    showTurnerWidget(
                        yueqiKey = args.yueqiName,
                        gaojiShowInfo = pitchPlayViewModel.gaojiShowInfoFlow().collectAsState().value,
                        isMuted = !canPlay,
                    )
                }

                SwitchGaojiAndProbabilityWidget(
                    pitchPlayViewModel,
                    this@FragmentZonglanPitch
                )

                //内容
                LooperView(
                    yueqiKey = args.yueqiName,
                    tabKey = args.tabName,
                    indexFlowManager = pitchPlayViewModel.indexFlowManager(),
                    playInfo = when {
                        canPlay -> LooperPlayInfo(
                            pitchPlayViewModel.logState().entries(),
                            false,
                            pitchPlayViewModel.logState().entriesFlow(),
                            showLog = { showIndex(it) },
                        )

                        else -> {
                            null
                        }
                    }
                )

                LogView(pitchPlayViewModel,)
            }
        }
    }
}
