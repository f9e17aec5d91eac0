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
import app.instrument2.AutoPitchViewModel2
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.TabViewModelFactory2
import kotlinx.coroutines.launch
import app.mirinia.SwitchGaojiAndProbabilityWidget
import mirinia.showTurnerWidget
import app.ui.FragmentViewModelStoreProvider
import ui.createViewModelLazy
import app.ui.binding.ComposeFragmentBinding
import wheel.LogView
import wheel.LooperPlayInfo
import app.instrument.wheel.LooperView

class FragmentLaxianAutoPitch : BasePlayFragment2() {
    private var binding: ComposeFragmentBinding? = null
    private val args by navArgs<FragmentGaojiModeArgs>()
    val autoPitchViewModel: AutoPitchViewModel2 by createViewModelLazy(
        this,
        { args.yueqiName + "-" + args.tabName },
        AutoPitchViewModel2::class,
        FragmentViewModelStoreProvider(this),
        { TabViewModelFactory2(args.yueqiName, args.tabName) }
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
        autoPitchViewModel.updateFrequency(freq)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setContent {

            val canPlay by autoPitchViewModel.canPlayFlow().collectAsState()
            val coroutineScope = rememberCoroutineScope()

            fun showIndex(i: Int) {
                println("" + i)
                coroutineScope.launch {
                    autoPitchViewModel.onIndexSelected(i)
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
                        gaojiShowInfo = autoPitchViewModel.gaojiShowInfoFlow().collectAsState().value,
                        isMuted = !canPlay,
                    )
                }

                SwitchGaojiAndProbabilityWidget(
                    autoPitchViewModel,
                    this@FragmentLaxianAutoPitch
                )
                //内容
                LooperView(
                    yueqiKey = args.yueqiName,
                    tabKey = args.tabName,
                    indexFlowManager = autoPitchViewModel.indexFlowManager(),
                    playInfo = when {
                        canPlay -> LooperPlayInfo(
                            autoPitchViewModel.logState().entries(),
                            false,
                            autoPitchViewModel.logState().entriesFlow(),
                            showLog = { showIndex(it) },
                        )

                        else -> {
                            null
                        }
                    }
                )

                LogView(autoPitchViewModel,)
            }


        }
    }
}
