/*
 * Claims Observable service methods whose element is the Response envelope and turns a response
 * with a false success flag into an ApiException error on the stream. The Observable itself comes
 * from the next adapter after this one. Each emitted envelope is cast and checked in a map step,
 * and successful ones pass through unchanged.
 */
package app.network

import com.obbedor.base.app.net.Response as SResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ResponseObservableAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Observable::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Observable must have generic type (e.g., Observable<Response>)")
        }
        val parameterUpperBound = getParameterUpperBound(0, returnType)
        if (getRawType(parameterUpperBound) != SResponse::class.java) {
            throw IllegalStateException("Parameter type must have super type Response (e.g., Observable<Response>)")
        }
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Observable<SResponse<*>>> {
            override fun responseType(): Type {
                return delegate.responseType()
            }

            override fun adapt(call: Call<Any>): Observable<SResponse<*>> {
                @Suppress("UNCHECKED_CAST")
                val observable = delegate.adapt(call) as Observable<Any>
                // Throwing inside map ends the stream with onError, so subscribers get the
                // ApiException there, carrying its code, toast and message.
                return observable.map { t: Any ->
                    t as SResponse<*>
                    if (!t.success) {
                        throw ApiException(t.code, t.toast, t.message)
                    }
                    t
                }
            }
        }
    }
}
