/*
 * Loads one help text by instrument and tab name from the api/moreInfo endpoint and writes it to
 * the local database before returning it.
 */
package repository

import app.network.NetworkModule
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.entity.YueqiMoreInfo
import com.obbedor.base.app.net.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Fetches the help text of an instrument's tab from the server and stores it, so the observers of
 * yueqi_more_info see it too.
 */
class MoreInfoRepository {
    private interface Api {
        @GET("api/moreInfo")
        suspend fun loadMoreInfo(@Query("yueqiName") yueqiName: String, @Query("tabName") tabName: String): Response<YueqiMoreInfo>
    }

    private val api by lazy { NetworkModule.retrofit.create(Api::class.java) }

    suspend fun loadMoreInfo(yueqiName: String, tabName: String): YueqiMoreInfo? {
        // A response without data returns null and leaves the database untouched; network errors
        // are not caught here and reach the caller.
        val info = api.loadMoreInfo(yueqiName, tabName).data ?: return null
        AppDatabase.getInstance().getYueqiDao().insertMoreInfo(info)
        return info
    }
}
