package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.util.ViewModelFactories

/**
 * Creation goes to ViewModelFactories with every initializer, in the order they were passed.
 */
class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) = ViewModelFactories.createWithInitializers(modelClass.kotlin, extras, *initializers)
}
