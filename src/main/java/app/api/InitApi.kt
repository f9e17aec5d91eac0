/*
 * Fetches the server's user record and stores it in UserStore. It then copies the first-use time
 * and paid state into the registered pay service. A null payload returns null before anything is
 * stored.
 */
package app.api

import app.deviceinfo.ServiceLocatorHolder
import app.instrument.UserStore
import app.network.NetworkModule
import com.obbedor.base.app.net.Response
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.wx.InitUserInfo
import com.tencent.mmkv.MMKV
import retrofit2.http.GET

/**
 * The server's view of this device and its user; the answer is kept in UserStore and a
 * server-confirmed purchase is recorded in the pay service.
 */
object InitApi {
    private interface Api {
        @GET("api/user/init")
        suspend fun getInitUserInfo(): Response<InitUserInfo>
    }

    private val api by lazy { NetworkModule.retrofit.create(Api::class.java) }

    suspend fun getInitUserInfo(): InitUserInfo? {
        val info = api.getInitUserInfo().data ?: return null
        UserStore.initInfo.save(info)
        val payService = ServiceLocatorHolder.getLocator().getService(IPayService::class.java)
        payService.firstTimeUsed = info.firstUserTime
        // This call only sets the paid state; a false hasPayed does not clear an earlier purchase.
        if (info.hasPayed) {
            payService.setPaid()
        }
        // Stores the time of the last successful fetch, in epoch milliseconds.
        MMKV.defaultMMKV().encode("syncPayRecordInfoTime", System.currentTimeMillis())
        return info
    }
}
