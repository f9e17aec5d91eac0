package viewmodel

import androidx.lifecycle.ViewModel
import viewmodel.util.className
import viewmodel.util.ViewModelFactories
import kotlin.reflect.KClass

class ViewModelInitializerBuilder {
    private val initializers = mutableMapOf<KClass<*>, ViewModelInitializer<*>>()
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // Each class may be registered only once; adding the same class again throws
        // IllegalArgumentException.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: ${clazz.className}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }
    fun build() = ViewModelFactories.buildFactory(initializers.values)
}
