/*
 * Wraps one MMKV key holding a Parcelable and returns defaultValue when load finds nothing. Each
 * save goes to MMKV and to a StateFlow that asFlow exposes. Every read goes back to MMKV, while
 * the flow shows the value loaded at construction plus later saves.
 */
package app.instrument

import android.os.Parcelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ParcelablePref<T : Parcelable>(
    private val key: String,
    private val clazz: Class<T>,
    private val defaultValue: T? = null
) {
    /**
     * The flow starts from whatever is stored at construction. As a StateFlow, it emits nothing
     * for a save whose value equals the current one.
     */
    private val stateFlow: MutableStateFlow<T?> = MutableStateFlow(load())
    private val flow: Flow<T?> = ParcelableFlow(stateFlow)

    fun clear() {
        save(null)
    }

    val value: T?
        get() = load()

    fun get(): T? = load()

    fun currentValue(): T? = load()

    fun load(): T? {
        val parcelable = MmkvStore.loadParcelable(key, clazz)
        return parcelable ?: defaultValue
    }

    fun asFlow(): Flow<T?> {
        return flow
    }

    fun save(parcelable: T?) {
        val store = MmkvStore.defaultStore()
        store.encode(key, parcelable)
        stateFlow.value = parcelable
    }

    private class ParcelableFlow<T>(
        private val source: Flow<T?>
    ) : Flow<T?> {
        override suspend fun collect(collector: FlowCollector<T?>) {
            source.collect(ParcelableCollector(collector))
        }

        private class ParcelableCollector<T>(
            private val collector: FlowCollector<T?>
        ) : FlowCollector<T?> {
            override suspend fun emit(value: T?) {
                collector.emit(value)
            }
        }
    }
}
