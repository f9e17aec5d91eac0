/*
 * Returns the view model stored under a key. When the key is empty or holds another type, it
 * creates the model through the factory and stores it. All work runs under one lock, so concurrent
 * calls on this provider for the same key yield one instance.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import viewmodel.util.LockObject
import viewmodel.util.ViewModelFactories
import kotlin.reflect.KClass

class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {
    private val lock = LockObject()
    fun <T : ViewModel> getOrCreate(
        modelClass: KClass<T>,
        key: String = ViewModelFactories.defaultKey(modelClass),
    ): T {
        synchronized(lock) {
            var viewModel = store.get(key)
            if (modelClass.isInstance(viewModel)) {
                // An existing instance is handed to onRequery before reuse when the factory
                // supports it.
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel!!)
                }
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            } else {
                // Copies the default extras and adds the key under VIEW_MODEL_KEY, so the factory
                // can read which key it is creating for.
                val extras = MutableCreationExtras(defaultExtras).apply {
                    set(ViewModelProvider.VIEW_MODEL_KEY, key)
                }
                viewModel = CreationHelper.create(factory, modelClass, extras)
                // Stores the new model under the key, replacing any model of another type kept
                // there.
                store.put(key, viewModel)
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        }
    }
}
