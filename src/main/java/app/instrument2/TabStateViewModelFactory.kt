/*
 * Returns a new PitchPlayViewModel for the stored instrument and tab name, casting it unchecked to
 * whatever class is requested.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TabStateViewModelFactory(
    private val yueqiName: String,
    private val tabName: String,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PitchPlayViewModel(yueqiName, tabName) as T
    }
}
