package app.instrument

import android.os.Parcelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Wraps one MMKV key holding a Parcelable and mirrors the stored value in a state flow.
 */
class ParcelablePref(
    private val key: String,
    private val clazz: Class<out Parcelable>,
    private val defaultValue: Parcelable? = null
) {
    /**
     * Seeded from storage at construction; after that, only save and clear update the flow.
     */
    private val stateFlow: MutableStateFlow<Parcelable?> = MutableStateFlow(load())
    private val flow: Flow<Parcelable?> = ParcelableFlow(stateFlow)

    fun clear() {
        save(null)
    }

    fun load(): Parcelable? {
        val parcelable = MmkvStore.loadParcelable(key, clazz)
        // A missing or unreadable value gives defaultValue, which may be null.
        return parcelable ?: defaultValue
    }

    fun asFlow(): Flow<Parcelable?> {
        return flow
    }

    fun save(parcelable: Parcelable?) {
        val store = MmkvStore.defaultStore()
        // Writes to storage before updating the flow, so collectors never see a value that was not
        // saved.
        store.encode(key, parcelable)
        stateFlow.value = parcelable
    }

    /**
     * Forwards every value unchanged, which exposes the state flow only as a read-only Flow.
     */
    private class ParcelableFlow(
        private val source: Flow<Parcelable?>
    ) : Flow<Parcelable?> {
        override suspend fun collect(collector: FlowCollector<Parcelable?>) {
            source.collect(ParcelableCollector(collector))
        }

        private class ParcelableCollector(
            private val collector: FlowCollector<Parcelable?>
        ) : FlowCollector<Parcelable?> {
            override suspend fun emit(value: Parcelable?) {
                collector.emit(value)
            }
        }
    }
}
