/*
 * Thin suspend wrappers over four GET endpoints. Each public method passes its strings on as query
 * parameters and returns the server's Response envelope as it is, so callers check success
 * themselves. The Retrofit proxy is built from the shared client the first time any method runs.
 */
package app.repository

import app.network.NetworkModule
import com.obbedor.base.app.db.entity.KaojiGroupEntity
import com.obbedor.base.app.db.entity.KaojiVideoEntity
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.net.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Course videos: the videos of an instrument's tab (category), the videos for one tone, the exam
 * (kaoji) groups with this user's paid flags, and the videos of one exam group.
 */
class CourseRepository {
    private interface Api {
        @GET("api/video/list")
        suspend fun getVideoList(@Query("yueqiName") yueqiName: String, @Query("tabName") tabName: String): Response<List<VideoEntity>>

        @GET("api/video/tone")
        suspend fun getVideosByTone(@Query("toneName") toneName: String, @Query("yueqiName") yueqiName: String): Response<List<VideoEntity>>

        @GET("api/kaoji/groups")
        suspend fun getList(@Query("tabName") tabName: String): Response<List<KaojiGroupEntity>>

        @GET("api/kaoji/videos")
        suspend fun getKaojiVideos(@Query("groupName") groupName: String): Response<List<KaojiVideoEntity>>
    }

    /**
     * Created on first use, so constructing this class does no network setup.
     */
    private val api by lazy { NetworkModule.retrofit.create(Api::class.java) }

    suspend fun getVideoList(yueqiName: String, tabName: String) = api.getVideoList(yueqiName, tabName)

    /**
     * Sends the same request as getVideoList, with the category as the tabName parameter. fetch
     * below does the same.
     */
    suspend fun getVideosByCategory(yueqiName: String, category: String) = api.getVideoList(yueqiName, category)

    suspend fun fetch(yueqiName: String, tabName: String) = api.getVideoList(yueqiName, tabName)

    /**
     * The endpoint takes the tone first and the instrument second, and this method keeps that
     * order.
     */
    suspend fun getVideosByTone(toneName: String, yueqiName: String) = api.getVideosByTone(toneName, yueqiName)

    suspend fun getList(tabName: String) = api.getList(tabName)

    suspend fun getKaojiVideos(groupName: String) = api.getKaojiVideos(groupName)
}
