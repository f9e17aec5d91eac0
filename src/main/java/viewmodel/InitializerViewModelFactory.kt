/*
 * On each create call, builds a fresh factory from the given initializers with
 * ViewModelProvider.Factory.from and delegates to it. Matching the requested class to an
 * initializer is left to that library factory.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer

class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) = ViewModelProvider.Factory.from(*initializers).create(modelClass, extras)
}
