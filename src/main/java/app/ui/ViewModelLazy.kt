/*
 * Lazy view model lookup by string key, so one store can hold several instances of the same class,
 * one per key. The Fragment extensions pass the fragment's own store and a caller's factory to
 * KeyedViewModelLazy. On first access it asks a ViewModelProvider for the key and caches the
 * result, and later reads return that cached instance.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/** The fragment's own view model store. */
class FragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Read only when the view model is first asked for. fragment.viewModelStore throws while the
     * fragment is not attached, so the first access must come after attach.
     */
    override fun invoke(): ViewModelStore = fragment.viewModelStore
}

/** The fragment's default view model factory. */
class FragmentViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Read only on the first access, together with the store.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.defaultViewModelProviderFactory
}

/** A view model kept under its own key, so one store can hold one instance per key. */
private class KeyedViewModelLazy<VM : ViewModel>(
    private val keyProducer: () -> String,
    private val viewModelClass: KClass<VM>,
    private val modelStoreProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    /**
     * Null until value is first read, and then it holds that instance for good.
     */
    private var cached: VM? = null

    /**
     * The producers run only here. The provider returns the instance already stored under this
     * key, or makes one with the factory. For example, keys "a" and "b" give two separate
     * instances in one store, and a later lookup of "a" returns the first.
     */
    override val value: VM
        get() = cached ?: ViewModelProvider(modelStoreProducer(), factoryProducer())
            .get(keyProducer(), viewModelClass.java).also { cached = it }

    /**
     * True only after value has been read on this object.
     */
    override fun isInitialized(): Boolean = cached != null
}

@Suppress("UNUSED_PARAMETER")
fun <VM : ViewModel> createViewModelLazy(
    fragment: Fragment,
    keyProducer: () -> String,
    viewModelClass: KClass<VM>,
    modelStoreProducer: () -> ViewModelStore,
    createViewModelFactory: () -> ViewModelProvider.Factory
): Lazy<VM> = KeyedViewModelLazy(keyProducer, viewModelClass, modelStoreProducer, createViewModelFactory)

/**
 * Forwards to createViewModelLazy with the same arguments.
 */
fun <VM : ViewModel> keyedViewModelLazy(
    fragment: Fragment,
    keyProducer: () -> String,
    viewModelClass: KClass<VM>,
    modelStoreProducer: () -> ViewModelStore,
    createViewModelFactory: () -> ViewModelProvider.Factory
): Lazy<VM> = createViewModelLazy(fragment, keyProducer, viewModelClass, modelStoreProducer, createViewModelFactory)

/** A keyed view model in this fragment's store. */
inline fun <reified VM : ViewModel> Fragment.createViewModelLazy(
    noinline key: () -> String,
    noinline factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = createViewModelLazy(this, key, VM::class, FragmentViewModelStoreProvider(this), factoryProducer)

/** A keyed view model in this fragment's store. */
inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline keyProducer: () -> String,
    noinline factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = createViewModelLazy(this, keyProducer, VM::class, FragmentViewModelStoreProvider(this), factoryProducer)
