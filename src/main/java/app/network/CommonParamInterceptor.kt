/*
 * Adds the provider's common parameters to each outgoing request before it continues down the
 * OkHttp chain. GET requests and POSTs with a non-form body get them as query parameters, form
 * POSTs get a rebuilt form body that holds them, and a POST with no body or any other method
 * passes through untouched. The provider is asked for its parameters at most once per request.
 */
package app.network

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

internal class CommonParamInterceptor(private val commParamCallBack: CommonParamProvider) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var originRequest = chain.request()
        val method = originRequest.method
        when {
            "GET".equals(method, ignoreCase = true) -> {
                val httpUrl = originRequest.url
                val urlBuilder = httpUrl.newBuilder()
                for ((key, value) in commParamCallBack.getCommParams()) {
                    // setQueryParameter replaces every existing value of that name, so a common
                    // key already in the URL ends up with the common value only; for example,
                    // ?appVersion=1 becomes ?appVersion=<provider's value>.
                    urlBuilder.setQueryParameter(key, value.toString())
                }
                val url = urlBuilder.build()
                originRequest = originRequest.newBuilder().url(url).build()
            }
            "POST".equals(method, ignoreCase = true) -> {
                val requestBody = originRequest.body
                when (requestBody) {
                    is FormBody -> {
                        // FormBody is immutable, so a new builder is filled and swapped in. add
                        // appends rather than replaces, so a field already in the form keeps its
                        // own entry next to the common one, and the common fields come first.
                        val newFormBodyBuilder = FormBody.Builder()
                        for ((key, value) in commParamCallBack.getCommParams()) {     // 添加公共参数
                            newFormBodyBuilder.add(key, value.toString())
                        }
                        for (index in 0 until (originRequest.body as FormBody).size) {     // 添加原有的表单参数
                            newFormBodyBuilder.add(
                                (originRequest.body as FormBody).name(index),
                                (originRequest.body as FormBody).value(index)
                            )
                        }
                        originRequest = originRequest.newBuilder().post(newFormBodyBuilder.build()).build()
                    }
                    null -> {}
                    else -> {
                        val httpUrl = originRequest.url
                        val urlBuilder = httpUrl.newBuilder()
                        for ((key, value) in commParamCallBack.getCommParams()) {
                            urlBuilder.setQueryParameter(key, value.toString())
                        }
                        val url = urlBuilder.build()
                        originRequest = originRequest.newBuilder().url(url).build()
                    }
                }

            }
        }

        return chain.proceed(originRequest)
    }
}
