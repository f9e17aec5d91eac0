/*
 * Declares the Retrofit endpoints that start a payment and list orders. Each create call posts a
 * form and returns the prepay data of one channel (WeChat or QQ, Alipay, or CMB), for either a VIP
 * SKU or an exam group. listOrders reads the user's orders. One proxy serves every caller; it is
 * built from NetworkModule's Retrofit when the companion is first touched.
 */
package api

import app.network.NetworkModule
import com.obbedor.base.app.net.Response
import com.obbedor.base.app.pay.OrderResponse
import com.obbedor.base.app.pay.alipay.ZfbPrePayBean
import com.obbedor.base.app.pay.cmbpay.CMBPrepayInfo
import com.obbedor.base.app.pay.minyue.WeChatPrePayBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Creates VIP and exam-group (kaoji) orders for WeChat/QQ, Alipay and CMB, and lists this user's
 * orders. appName is the app's display name.
 */
interface OrderApi {
    /**
     * Every create call is form-encoded, so each argument goes out as a named form field. Retrofit
     * rejects Field parameters on a method without FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("api/order/wx/vip")
    suspend fun createVipOrder(@Field("appCnName") appName: String, @Field("isQQ") isQQ: Boolean, @Field("skuId") skuId: String): Response<WeChatPrePayBean>

    @FormUrlEncoded
    @POST("api/order/wx/kaoji")
    suspend fun createKaojiOrder(@Field("appCnName") appName: String, @Field("kaojiGroupId") kaojiGroupId: String, @Field("isQQ") isQQ: Boolean): Response<WeChatPrePayBean>

    @FormUrlEncoded
    @POST("api/order/ali/vip")
    suspend fun createAliVipOrder(@Field("appCnName") appName: String, @Field("skuId") skuId: String): Response<ZfbPrePayBean>

    @FormUrlEncoded
    @POST("api/order/ali/kaoji")
    suspend fun createAliKaojiOrder(@Field("appCnName") appName: String, @Field("kaojiGroupId") kaojiGroupId: String): Response<ZfbPrePayBean>

    @FormUrlEncoded
    @POST("api/order/cmb/vip")
    suspend fun createCmbVipOrder(@Field("appCnName") appName: String, @Field("cmbInstalled") cmbInstalled: Boolean, @Field("skuId") skuId: String): Response<CMBPrepayInfo>

    @FormUrlEncoded
    @POST("api/order/cmb/kaoji")
    suspend fun createCmbKaojiOrder(@Field("appCnName") appName: String, @Field("kaojiGroupId") kaojiGroupId: String, @Field("cmbInstalled") cmbInstalled: Boolean): Response<CMBPrepayInfo>

    @GET("api/order/list")
    suspend fun listOrders(): Response<List<OrderResponse>>

    companion object {
        // JvmField and getInstance give Java callers the same proxy that Kotlin reaches as
        // OrderApi.instance.
        @JvmField
        val instance: OrderApi = NetworkModule.retrofit.create(OrderApi::class.java)

        fun getInstance() = instance
    }
}
