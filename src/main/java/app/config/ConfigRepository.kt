/*
 * Retrofit endpoints for remote config, all read through one proxy made from NetworkModule's
 * Retrofit when the companion first loads. Each call is a GET whose arguments travel as query
 * parameters.
 */
package app.config

import app.network.NetworkModule
import com.obbedor.base.app.bean.AppSkuItem
import com.obbedor.base.app.db.entity.AppConfig
import com.obbedor.base.app.net.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Remote configuration: all config entries newer than a version, one entry by key, and the VIP
 * SKUs on sale for a product version and instrument.
 */
interface ConfigRepository {
    @GET("api/config/list")
    suspend fun getConfigs(@Query("configVersion") version: Int): Response<List<AppConfig>>

    @GET("api/config/get")
    suspend fun getConfig(@Query("configKey") key: String): Response<AppConfig>

    @GET("api/config/sku")
    suspend fun fetchAppSku(@Query("productVersion") productVersion: String, @Query("instrument") instrument: String): Response<List<AppSkuItem>>

    companion object {
        // JvmField exposes the proxy to Java as a static field, and getInstance returns that same
        // object.
        @JvmField
        val instance: ConfigRepository = NetworkModule.retrofit.create(ConfigRepository::class.java)

        fun getInstance() = instance
    }
}
