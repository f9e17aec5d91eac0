/*
 * Builds the identified Retrofit lazily on first read and caches it; later reads return the cached
 * instance without taking the lock.
 */
package app.network

import kotlin.reflect.KProperty
import retrofit2.Retrofit

/**
 * 属性委托需要Getter，可能抛异常，线程安全...
 */
class RetrofitDelegate {

    private var v: Retrofit? = null
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Retrofit {
        left@ run {
            return v ?: return@run
        }
        // double check lock
        return synchronized(this) {
            if (null == v) {
                v = NetworkModule.createRetrofit()
            }
            v!!
        }
    }
}
