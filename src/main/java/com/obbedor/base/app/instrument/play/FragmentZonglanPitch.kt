/*
 * Hosts a Compose pitch screen backed by PitchPlayViewModel, built through
 * TabStateViewModelFactory for the instrument and tab named in the navigation arguments. Each
 * frequency passed to onFrequencyChanged is handed to the view model as a pitch. The content is
 * set with setComposeContent on the stored binding and redraws from the view model's stateFlow and
 * wheel flow. When the wheel is enabled, the looper receives the Hz list and index flow, and a
 * chosen index is saved back through the view model.
 */
package com.obbedor.base.app.instrument.play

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
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.PitchPlayViewModel
import app.instrument2.TabStateViewModelFactory
import kotlinx.coroutines.launch
import app.mirinia.SwitchGaojiAndProbabilityWidget
import app.mirinia.showTurnerWidget
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy
import app.ui.binding.ComposeFragmentBinding
import app.instrument.wheel.WheelDebugView
import app.instrument.wheel.ShowHzData
import app.instrument.wheel.LooperView

class FragmentZonglanPitch : BasePlayFragment2() {
    /**
     * Set only in onCreateView, and stays null before it, so onViewCreated uses safe calls.
     */
    private var binding: ComposeFragmentBinding? = null
    private val args by navArgs<FragmentGaojiModeArgs>()
    /**
     * The key joins the two argument names with a hyphen, and the factory receives the same names,
     * so one instrument-tab pair maps to one key.
     */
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
        // The inflated root is not attached here, because the fragment attaches the view it
        // returns.
        return ComposeFragmentBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun getInstrumentKey(): String = args.yueqiName

    override fun onFrequencyChanged(freq: Float) {
        // Float to Double widening, e.g. 261.6f becomes about 261.6.
        pitchPlayViewModel.setPitch(freq.toDouble())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setComposeContent {

            // The initial false hides the Hz data until the wheel flow emits true.
            val canPlay by pitchPlayViewModel.controller.wheelHzEnabledFlow.collectAsState(false)
            val coroutineScope = rememberCoroutineScope()

            // Each selection launches its own coroutine in the remembered scope, and that scope
            // ends when this content leaves composition.
            fun showIndex(i: Int) {
                println("" + i)
                coroutineScope.launch {
                    pitchPlayViewModel.saveSelectedIndex(i)
                }

            }
            Column(modifier = Modifier.fillMaxSize()) {
                // Weight 1 fills the height left over, and SpaceBetween spreads the title content
                // across it.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    //标题
                    showTurnerWidget(
                        args.yueqiName,
                        pitchPlayViewModel.stateFlow.collectAsState().value,
                        !canPlay,
                    )
                }

                SwitchGaojiAndProbabilityWidget(
                    pitchPlayViewModel,
                    this@FragmentZonglanPitch
                )

                //内容
                LooperView(
                    yueqiName = args.yueqiName,
                    tabName = args.tabName,
                    instrument = pitchPlayViewModel.session,
                    extra = when {
                        // Hz data exists only while the wheel is enabled, and otherwise the looper
                        // gets null.
                        canPlay -> ShowHzData(
                            pitchPlayViewModel.controller.pitches,
                            false,
                            pitchPlayViewModel.controller.indexFlow,
                            changeHzListener = { showIndex(it) },
                        )

                        else -> {
                            null
                        }
                    }
                )

                WheelDebugView(pitchPlayViewModel,)
            }
        }
    }
}
