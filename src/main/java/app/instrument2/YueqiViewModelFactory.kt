/*
 * Creates view models bound to one instrument name and always returns a JifaViewModel, whatever
 * class is requested, through an unchecked cast to T.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class YueqiViewModelFactory(private val yueqiName: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val v = (JifaViewModel(yueqiName) as T)
            return v
    }
}
