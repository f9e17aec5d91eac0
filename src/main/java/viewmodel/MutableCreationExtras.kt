/*
 * Writable extras that start as a copy of another extras' map or of a plain map. set overwrites
 * any existing key.
 */
package viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = EmptyExtras) : CreationExtras() {
    constructor(initialExtras: Map<Key, Any?>) : this() {
        extras.putAll(initialExtras)
    }
    init {
        extras.putAll(initialExtras.extras)
    }
    override fun <T> get(key: Key): T? {
        // The cast is unchecked, so a value of another type fails only where the caller uses it as
        // T.
        @Suppress("UNCHECKED_CAST")
        return extras[key] as T
    }
    operator fun <T> set(key: Key, value: Any?) {
        extras[key] = value
    }
}
