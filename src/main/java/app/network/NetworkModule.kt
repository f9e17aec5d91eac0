/*
 * Builds the app's Retrofit instances: an OkHttp client with the platform trust setup, no proxy, a
 * 10 second connect timeout and an interceptor that stamps common parameters on each request,
 * followed by a chain of call adapters. retrofit and safeRetrofit are each built once, on first
 * access, by their delegates. safeRetrofit is built anonymous, so its requests carry no deviceId
 * or androidId. CommonParamMap keeps one map per client, which is refreshed and handed out on each
 * request.
 */
package app.network

import app.instrument.InstrumentChecker
import app.instrument.UserStore
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.obbedor.base.app.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.deviceinfo.DefaultAppInfoProvider
import app.deviceinfo.ServiceLocatorHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object NetworkModule {
    val retrofit by RetrofitDelegate()
    val safeRetrofit by SafeRetrofitDelegate()

    // The system property "app.base.url" points the app at another server (e.g. the local
    // stand-in); without it the fixed host is used.
    private val baseUrl: String
        get() = System.getProperty("app.base.url") ?: "https://app.service.example:9100"

    private fun Context.prepare() {
        MMKV.initialize(this)
    }

    private fun Lazy<String>.getDeviceId() = value
    private fun Lazy<String?>.getAndroidId() = value
    private fun getDevIdToken() = ServiceLocatorHolder.getLocator().appInfoProvider.deviceId
    private fun getAndroidIdValue() = DefaultAppInfoProvider.getAndroidIdIdentifier(AppUtils.context)

    /**
     * Each call makes a fresh client and Retrofit and reads the base URL and app info at that
     * moment. A changed system property therefore only affects instances built afterwards.
     */
    fun createRetrofit(anonymous: Boolean = false): Retrofit {
        val gson = Gson()

        AppUtils.context.prepare()

        val url = baseUrl
        val versionCode = ServiceLocatorHolder.getLocator().appInfoProvider.versionCode
        val channel = ServiceLocatorHolder.getLocator().appInfoProvider.channelID
        val httpBuilder = OkHttpClient.Builder()

        SslConfig.configure(httpBuilder)

        // 禁用代理，直接连接
        httpBuilder.proxySelector(NoProxySelector())

        httpBuilder.connectTimeout(10000, TimeUnit.MILLISECONDS)

        // The lazy wrappers let CommonParamMap skip the device lookups entirely for anonymous
        // clients. For other clients they are read once, while the map is constructed.
        val deviceId = lazy { getDevIdToken() }
        val androidId = lazy { getAndroidIdValue() }
        httpBuilder.addInterceptor(CommonParamInterceptor(CommonParamMap(versionCode, anonymous, channel, deviceId, androidId)))

        val okHttpClient = httpBuilder.build()

        // Retrofit asks factories in the order they were added, and nextCallAdapter continues
        // after the caller. An Observable return therefore goes through
        // ResponseObservableAdapterFactory, then SchedulerCallAdapterFactory, then
        // RxJava2CallAdapterFactory: the request subscribes on io, results move to the main
        // thread, and the success check runs there. Call returns are claimed by
        // ResponseCallAdapterFactory.
        val retrofitBuilder = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .addCallAdapterFactory(ResponseObservableAdapterFactory())//放在RxJava2CallAdapterFactory前面
        val observeOn = AndroidSchedulers.mainThread()
        return retrofitBuilder.addCallAdapterFactory(SchedulerCallAdapterFactory(observeOn))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    /**
     * 创建代理选择器
     */
    private class NoProxySelector : ProxySelector() {
        /**
         * Every URI gets the direct connection, whatever proxy the system has configured.
         */
        override fun select(uri: URI?): MutableList<Proxy> = Collections.singletonList(Proxy.NO_PROXY)

        override fun connectFailed(uri: URI?, address: SocketAddress?, ioe: IOException?) {}
    }

    private class CommonParamMap(
        appVersion: Int,
        anonymous: Boolean,
        channelName: String,
        deviceIdLazy: Lazy<String>,
        androidIdLazy: Lazy<String?>
    ) : CommonParamProvider {
        /**
         * The same map is shared across all requests of one client and is mutated in place by
         * getCommParams.
         */
        private val map: MutableMap<String, Any>

        init {
            val baseMap = mutableMapOf<String, Any>(
                "appName" to InstrumentChecker.getInstrumentFromPackage(),
                "appName2" to InstrumentChecker.getInstrumentKey(),
                "appVersion" to appVersion,
            )
            // Anonymous clients omit both identifiers. A null androidId is left out rather than
            // sent empty.
            if (!anonymous) {
                baseMap["deviceId"] = deviceIdLazy.getDeviceId()
                androidIdLazy.getAndroidId()?.let {
                    baseMap["androidId"] = it
                }
            }
            baseMap["clientTime"] = System.currentTimeMillis()
            baseMap["brandName"] = Build.BRAND
            baseMap["mobileModel"] = Build.MODEL
            baseMap["product"] = Build.PRODUCT
            baseMap["androidVersion"] = Build.VERSION.SDK_INT
            baseMap["channelName"] = channelName
            map = baseMap
        }

        /**
         * Refreshes clientTime and clientZone and syncs wxId with the current union id, removing
         * wxId when the id is empty so a cleared id stops sending the previous value. Returns the
         * live map itself.
         */
        override fun getCommParams(): Map<String, Any> {
            map["clientTime"] = System.currentTimeMillis()
            map["clientZone"] = TimeZone.getDefault().id
            val unionId = UserStore.getUnionId()
            if (unionId.isNullOrEmpty()) {
                map.remove("wxId")
            } else {
                map["wxId"] = unionId
            }
            return map
        }
    }
}
