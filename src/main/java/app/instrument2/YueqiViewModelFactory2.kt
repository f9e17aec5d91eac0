/*
 * Creates an Auto2ViewModel for the instrument name, ignoring the requested class and casting the
 * result unchecked.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class YueqiViewModelFactory2(
    private val yueqiName: String,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return Auto2ViewModel(yueqiName) as T
    }
}
