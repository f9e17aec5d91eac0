/*
 * Retrofit interface for account calls. The companion creates one instance from the shared client
 * when it is first used. Every call suspends and returns the server's Response envelope. logout
 * sends unionId as a form field, checkLogin sends an empty POST, and wxLogin sends its request
 * object serialized as the body.
 */
package app.sync

import app.network.NetworkModule
import com.obbedor.base.app.net.Response
import com.obbedor.base.app.wx.RequestWXInfoBean
import com.obbedor.base.app.wx.WxLoginResult
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Account calls: logout(unionId) ends the WeChat login of that user on this device, logout("")
 * cancels (logs off) the account; checkLogin re-activates a logged-off account; wxLogin exchanges
 * a WeChat auth code for the user's WeChat info.
 */
interface AccountRepository {
    @FormUrlEncoded
    @POST("api/user/logout")
    suspend fun logout(@Field("unionId") unionId: String?): Response<Boolean>

    @POST("api/user/checkLogin")
    suspend fun checkLogin(): Response<Boolean>

    @POST("api/user/wxLogin")
    suspend fun wxLogin(@Body request: RequestWXInfoBean): Response<WxLoginResult>

    companion object {
        // @JvmField lets Java read this as a static field. getInstance returns this same object.
        @JvmField
        val instance: AccountRepository = NetworkModule.retrofit.create(AccountRepository::class.java)

        fun getInstance() = instance
    }
}
