/*
 * Both public calls post the same form to one endpoint and differ only in the kaoji flag: false
 * for a membership order, true for an exam-video order. The Retrofit API is created lazily on
 * first use. Results are ignored, and errors are only printed.
 */
package com.obbedor.base.app.pay

import app.network.NetworkModule
import com.obbedor.base.app.net.Response
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Tells the server that the pay SDK reported success for an order. This is a report only: the
 * server decides by itself whether the order is paid.
 */
object PayUtil {
    private interface Api {
        @FormUrlEncoded
        @POST("api/order/pingback")
        fun pingBack(@Field("payType") payType: String, @Field("orderId") orderId: String?, @Field("kaoji") kaoji: Boolean): Observable<Response<Boolean>>
    }

    private val api by lazy { NetworkModule.retrofit.create(Api::class.java) }

    fun paySucPingBack(payType: String, orderId: String?) {
        api.pingBack(payType, orderId, false).subscribe({}, { it.printStackTrace() })
    }

    fun payKaojiSucPingBack(payType: String, orderId: String?) {
        api.pingBack(payType, orderId, true).subscribe({}, { it.printStackTrace() })
    }
}
