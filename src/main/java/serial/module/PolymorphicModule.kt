/*
 * Finds the serializer for a value declared as a given base class. Serializers are keyed first by
 * base class and then by the value's runtime class. An exact match wins; otherwise a default
 * provider registered for the base class is asked.
 */
package serial.module

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

/** Contains all polymorphic serializers registered in the module. */
class PolymorphicModule(
    private val class2ContextualFactory: Map<KClass<*>, (List<SerializationStrategy<*>>) -> SerializationStrategy<*>>,
    val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polyBase2DefaultSerializerProvider: Map<KClass<*>, Function1<*, SerializationStrategy<*>?>>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, Function1<String?, KSerializer<*>?>>,
    private val enabled: Boolean
) : SerialModuleBase() {

    /**
     * Returns null if value is not a baseClass instance, or if there is no exact match and either
     * no provider exists or the provider returns null.
     */
    override fun findPolymorphicSerializer(baseClass: KClass<*>, value: Any): SerializationStrategy<*>? {
        if (!baseClass.isInstance(value)) return null
        // The lookup uses the exact runtime class, so a subclass of a registered class finds no
        // entry here.
        val serializer = polyBase2Serializers[baseClass]?.get(value::class)
        if (serializer != null) return serializer
        else {
            // Fall back to the default provider registered for the base class, if it is a one-argument function
            @Suppress("UNCHECKED_CAST")
            val provider = polyBase2DefaultSerializerProvider[baseClass] as? ((Any?) -> SerializationStrategy<*>?)
            // The provider receives the value itself, so it can choose a serializer from the
            // value's state.
            return if (provider != null)
                provider.invoke(value) else null
        }
    }
}
