/*
 * Auto-mode fragment variant whose view model is an Auto2ViewModel, looked up lazily under an
 * "instrumentName-tabName" key taken from the tone state. It reports its own keys for the left,
 * center and right positions, turns auto recognition off and marks itself as a special mode.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.instrument2.Auto2ViewModel
import app.instrument2.YueqiViewModelFactory2
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy

class FragmentAuto2Mode : FragmentAutoMode() {
    /**
     * Nothing is created until getInstrumentViewModel is first called, so the tone state must be
     * readable by then.
     */
    private val autoModelLazy = createViewModelLazy(
        this,
        keyProducer = { buildInstrumentKey(this) },
        viewModelClass = Auto2ViewModel::class,
        modelStoreProducer = FragmentViewModelStoreProvider(this),
        createViewModelFactory = { createViewModelFactory(this) }
    )

    companion object {
        private fun buildInstrumentKey(fragment: FragmentAuto2Mode): String {
            return "${fragment.getToneState().yueqiName}-${fragment.getToneState().tabName}"
        }

        private fun createViewModelFactory(fragment: FragmentAuto2Mode): ViewModelProvider.Factory {
            // The factory gets the instrument name with "2" appended, so a name "x" becomes "x2",
            // while the lookup key keeps the plain name.
            val yueqiName = fragment.getToneState().yueqiName + "2"
            return YueqiViewModelFactory2(yueqiName)
        }
    }

    override fun getLeftPositionKey() = "KEY_SAVE_AUTO_4_AND_7_TONE_POSITION"

    override fun getCenterPositionKey() = "KEY_SAVE_AUTO_4_AND_7_CENTER_POSITION"

    override fun getRightPositionKey() = "KEY_SAVE_AUTO_4_AND_7_TONE_RIGHT_POSITION"

    override fun supportsAutoRecognize() = false

    override fun isSpecialMode() = true

    override fun getInstrumentViewModel(): Auto2ViewModel = autoModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the binding is in place; if getBinding returns null, the call is
        // skipped.
        getBinding()?.looperRight?.setShowGuzheng4And7Point(true)
    }
}
