/*
 * Collects one initializer per view model class and builds a library factory from them, passing
 * them in insertion order.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

class ViewModelInitializerBuilder {
    private val initializers = mutableMapOf<KClass<*>, ViewModelInitializer<*>>()
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // A second initializer for the same class throws IllegalArgumentException rather than
        // replacing the first.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: ${clazz.qualifiedName}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }
    fun build() = ViewModelProvider.Factory.from(*initializers.values.toTypedArray())
}
