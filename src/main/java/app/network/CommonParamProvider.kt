/*
 * Implementations return name-value pairs; values are Any, so any type is accepted.
 */
package app.network

/**
 * Supplies the parameters that CommonParamInterceptor adds to every request.
 */
interface CommonParamProvider {
    fun getCommParams(): Map<String, Any>
}
