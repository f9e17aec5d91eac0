/*
 * Abstract holder for keyed values, backed by a map its subclasses fill. Two instances are equal
 * when their maps hold equal entries, whatever their subclass.
 */
package viewmodel

abstract class CreationExtras internal constructor() {
    internal val extras = mutableMapOf<Key, Any?>()
    interface Key
    abstract operator fun <T> get(key: Key): T?
    companion object Companion
    override fun equals(other: Any?) = other is CreationExtras && extras == other.extras
    override fun hashCode() = extras.hashCode()
    override fun toString() = "CreationExtras(extras=$extras)"
    /**
     * Its map stays empty, so get returns null for any key.
     */
    object EmptyExtras : CreationExtras() {
        override fun <T> get(key: Key): T? = null
    }
}
