package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class TabViewModelFactory(
    private val yueqiName: String,
    private val tabName: String,
): ViewModelProvider.Factory {

    /**
     * Always returns a PingjunlvPitchViewModel whatever modelClass is asked for; the cast is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return  PingjunlvPitchViewModel( yueqiName, tabName) as T
    }
}
