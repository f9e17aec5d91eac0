/*
 * Wraps Retrofit Call returns whose body type is the shared Response envelope, so that enqueue
 * reports a business failure as onFailure with an ApiException. get only claims Call types
 * parameterised with the envelope and hands the real adaptation to the next factory. The returned
 * Call forwards every other operation to the underlying call.
 */
package app.network

import com.obbedor.base.app.net.Response as SResponse
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 请求校验
 */
internal class ResponseCallAdapterFactory : CallAdapter.Factory() {
    /**
     * There are three outcomes. HTTP success with success=true goes to onResponse. HTTP success
     * with success=false becomes onFailure with ApiException(code, toast or "", message). A
     * non-2xx status is passed to onResponse unchanged, so the caller sees the HTTP error itself.
     * In every case the callback receives the outer call, not the one Retrofit reports.
     */
    private fun enqueueWithResponseCheck(call: Call<Any?>, callback: Callback<Any?>) {
        call.enqueue(object : Callback<Any?> {
            override fun onFailure(call: Call<Any?>, t: Throwable) {
                callback.onFailure(call, t)
            }

            override fun onResponse(_call: Call<Any?>, response: Response<Any?>) {
                if (response.isSuccessful) {
                    val bizResponse = response.body() as SResponse<*>
                    if (bizResponse.success) {
                        callback.onResponse(call, response)
                    } else {
                        callback.onFailure(call, ApiException(bizResponse.code, bizResponse.toast ?: "", bizResponse.message))
                    }
                } else {
                    callback.onResponse(call, response)
                }
            }
        })
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            // These throws happen when Retrofit resolves the method's adapter. A service method
            // declared as a raw Call, or as Call<Foo> without the envelope, therefore fails there
            // instead of at response time.
            throw IllegalStateException("Parameter type must have generic type (e.g., Response)")
        }
        val parameterUpperBound = getParameterUpperBound(0, returnType)
        if (getRawType(parameterUpperBound) != SResponse::class.java) {
            throw IllegalStateException("Parameter type must have super type Response (e.g., Response)")
        }
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any?, Call<Any?>>

        return object : CallAdapter<Any?, Call<Any?>> {
            override fun responseType(): Type {
                return delegate.responseType()
            }

            override fun adapt(call: Call<Any?>): Call<Any?> {
                return object : Call<Any?> {
                    override fun cancel() {
                        call.cancel()
                    }

                    override fun clone(): Call<Any?> {
                        return call.clone()
                    }

                    /**
                     * execute goes straight to the original call, so only enqueue applies the
                     * success check.
                     */
                    override fun execute(): Response<Any?> {
                        return call.execute()
                    }

                    override fun enqueue(callback: Callback<Any?>) {
                        enqueueWithResponseCheck(delegate.adapt(call), callback)
                    }

                    override fun isCanceled(): Boolean {
                        return call.isCanceled
                    }

                    override fun isExecuted(): Boolean {
                        return call.isExecuted
                    }

                    override fun timeout(): Timeout {
                        return call.timeout()
                    }

                    override fun request(): Request {
                        return call.request()
                    }
                }
            }
        }
    }
}
