/*
 * Moves delivery of every Observable returned by a service onto the given scheduler, which
 * NetworkModule sets to the main thread. It does this by appending observeOn to the Observable the
 * next adapter builds. Unlike the envelope factories, it accepts any Observable element type.
 */
package app.network

import io.reactivex.Observable
import io.reactivex.Scheduler
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class SchedulerCallAdapterFactory(private val scheduler: Scheduler) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Observable::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Observable must have generic type (e.g., Observable<SResponse>)")
        }
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any?, Any>
        return object : CallAdapter<Any?, Any> {
            override fun adapt(call: Call<Any?>): Any {
                // The cast relies on the next adapter, RxJava2CallAdapterFactory here, producing
                // an Observable.
                return (delegate.adapt(call) as Observable<*>).observeOn(scheduler)
            }

            override fun responseType(): Type {
                return delegate.responseType()
            }
        }
    }

}
