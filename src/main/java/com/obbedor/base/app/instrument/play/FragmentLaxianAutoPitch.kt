/*
 * Shows a Compose screen for one instrument tab whose names come from the navigation arguments.
 * Each frequency given to onFrequencyChanged goes to AutoPitchViewModel2 as a pitch. The composed
 * UI reads that view model's state and wheel flows to draw the title widget, switch widget, looper
 * and debug view. onCreateView must run before onViewCreated, because the content is set on the
 * binding it stores.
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
import app.instrument2.AutoPitchViewModel2
import app.instrument2.FragmentGaojiModeArgs
import app.instrument2.TabViewModelFactory2
import kotlinx.coroutines.launch
import app.mirinia.SwitchGaojiAndProbabilityWidget
import app.mirinia.showTurnerWidget
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy
import app.ui.binding.ComposeFragmentBinding
import app.instrument.wheel.WheelDebugView
import app.instrument.wheel.ShowHzData
import app.instrument.wheel.LooperView

class FragmentLaxianAutoPitch : BasePlayFragment2() {
    /**
     * Null until onCreateView, and the safe calls in onViewCreated skip setting content while it
     * is null.
     */
    private var binding: ComposeFragmentBinding? = null
    private val args by navArgs<FragmentGaojiModeArgs>()
    /**
     * Keyed by the instrument and tab names joined with a hyphen, so "a" and "b" give "a-b". The
     * args are read only when the view model is first accessed.
     */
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
        // attachToRoot is false because the fragment adds the returned root to its container
        // itself.
        return ComposeFragmentBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun getInstrumentKey(): String = args.yueqiName

    override fun onFrequencyChanged(freq: Float) {
        // Widens the Float, so 440.0f becomes 440.0.
        autoPitchViewModel.setPitch(freq.toDouble())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setContent {

            // Starts as false before the flow emits, so the first frame shows no Hz data and
            // passes true to the title widget.
            val canPlay by autoPitchViewModel.controller.wheelHzEnabledFlow.collectAsState(false)
            val coroutineScope = rememberCoroutineScope()

            // Runs the save in a coroutine from the composition's scope, so the click callback
            // returns at once and the save is cancelled if the content leaves composition.
            fun showIndex(i: Int) {
                println("" + i)
                coroutineScope.launch {
                    autoPitchViewModel.saveSelectedIndex(i)
                }

            }

            Column(modifier = Modifier.fillMaxSize()) {
                // A weight of 1 gives this column all the height left after the switch, looper and
                // debug view are measured.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    //标题
                    showTurnerWidget(
                        args.yueqiName,
                        autoPitchViewModel.state.collectAsState().value,
                        !canPlay,
                    )
                }

                SwitchGaojiAndProbabilityWidget(
                    autoPitchViewModel,
                    this@FragmentLaxianAutoPitch
                )
                //内容
                LooperView(
                    yueqiName = args.yueqiName,
                    tabName = args.tabName,
                    instrument = autoPitchViewModel.session,
                    extra = when {
                        // The looper gets the pitch list, the index flow and a listener that saves
                        // the picked index only while the wheel is enabled.
                        canPlay -> ShowHzData(
                            autoPitchViewModel.controller.pitches,
                            false,
                            autoPitchViewModel.controller.indexFlow,
                            changeHzListener = { showIndex(it) },
                        )

                        else -> {
                            null
                        }
                    }
                )

                WheelDebugView(autoPitchViewModel,)
            }


        }
    }
}
