/*
 * Draws the switch between the advanced tuning mode and the probability seek bar. The controller's
 * enable flow picks whether the close tab or the open tab is shown. A tap on either tab writes the
 * new state back through the controller. The seek bar is drawn under the tab in both states.
 */
package app.mirinia

import app.ui.collectFlowAsState
import app.instrument2.YueqiViewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.obbedor.base.app.instrument.play.BasePlayFragment2
import com.obbedor.base.app.instrument.play.record.ComposeSeekBarView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@Composable
fun SwitchGaojiAndProbabilityWidget(model: YueqiViewModel, basePitchFragment: BasePlayFragment2) {
    // Reads false until the flow first emits, so the open tab is what shows on first composition.
    val enableGaoji by collectFlowAsState(
        flow = model.controller.enableFlow, initial = false
    )
    val probabilityState = model.repository.recordState()
    if (enableGaoji) {
        if (model.enabled) {
            CloseGaojiWidget(onClick = {
                runBlocking {
                    model.controller.setWheelHzEnabled(false)
                    // first() takes the flow's current value; the hint is shown only while some
                    // pitch is selected.
                    if (model.session.selectedPitchFlow.first() != null) {
                        basePitchFragment.showFirstClickHint()
                    }
                }
            })
        } else {
            // Only the divider line is shown while the close tab is unavailable
            Box(modifier = Modifier.fillMaxWidth()) {
                WheelDivider()
            }
        }
        ComposeSeekBarView(model.repository, probabilityState)
    } else {
        OpenGaojiWidget(onClick = {
            runBlocking {
                model.controller.setWheelHzEnabled(true)
            }
        })
        ComposeSeekBarView(model.repository, probabilityState)
    }
}
