/*
 * Same lazy cache as RetrofitDelegate, but it builds the anonymous client. If createRetrofit
 * throws, nothing is cached and the next read tries again.
 */
package app.network

import kotlin.reflect.KProperty
import retrofit2.Retrofit

/**
 * 属性委托需要Getter，可能抛异常，线程安全...
 */
class SafeRetrofitDelegate {

    private var v: Retrofit? = null
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Retrofit {
        left@ run {
            return v ?: return@run
        }
        // double check lock
        return synchronized(this) {
            if (null == v) {
                v = NetworkModule.createRetrofit(true)
            }
            v!!
        }
    }
}
