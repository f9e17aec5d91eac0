/*
 * Gives the stored instrument name to each InstrumentViewModel the provider asks for, whatever
 * class is requested.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InstrumentViewModelFactory(
    private val yueqiName: String
) : ViewModelProvider.Factory
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return InstrumentViewModel(yueqiName) as T
    }
}
