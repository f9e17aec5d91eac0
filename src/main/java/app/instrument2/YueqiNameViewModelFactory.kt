/*
 * Builds a TuneListViewModel from the instrument name, whatever class is requested, via an
 * unchecked cast.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class YueqiNameViewModelFactory(
    private val yueqiName: String
): ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return  TuneListViewModel( yueqiName) as T
    }
}
