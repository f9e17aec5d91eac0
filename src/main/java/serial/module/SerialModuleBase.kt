/*
 * Declares the polymorphic serializer lookup that serial modules implement.
 */
package serial.module

import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

sealed class SerialModuleBase {
    abstract fun findPolymorphicSerializer(baseClass: KClass<*>, value: Any): SerializationStrategy<*>?

}
