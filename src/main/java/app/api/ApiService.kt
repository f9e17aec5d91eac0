package app.api

import app.instrument.InstrumentChecker
import app.network.NetworkModule
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.entity.AllConfigResponse
import com.obbedor.base.app.db.entity.ApkUpdateInfo
import com.obbedor.base.app.db.entity.AppDataVersionEntity
import com.obbedor.base.app.db.entity.SplashImageEntity
import com.obbedor.base.app.net.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Server data sync (tabs, more-info texts, configs, videos, tones, splash images) into the local
 * database, and the app update check.
 */
class ApiService {
    private interface Api {
        @GET("api/data/sync")
        suspend fun syncData(@Query("dataVersion") dataVersion: Int): Response<AllConfigResponse>

        @GET("api/app/update")
        suspend fun getApkUpdateInfo(): Response<ApkUpdateInfo>
    }

    private val api by lazy { NetworkModule.retrofit.create(Api::class.java) }

    /**
     * Asks for everything newer than the stored data version and stores what comes back.
     */
    suspend fun syncData() {
        val db = AppDatabase.getInstance()
        val dao = db.getYueqiDao()
        val data = api.syncData(dao.getAllTabs()).data ?: return
        data.tabs?.let { db.getYueqiTabRepository().insertTabs(it) }
        data.moreInfoList?.let { dao.insertVideos(it) }
        data.configs?.let { dao.insertTabs(it) }
        data.videos?.let { db.videoDao().insertAll(it) }
        data.toneVideos?.let { db.videoDao().updateAll(it) }
        data.tones?.let { db.tonesDao().insertAll(it) }
        data.splashImage?.let { dao.insertSplashImage(SplashImageEntity(InstrumentChecker.getInstrumentFromPackage(), it)) }
        dao.insertAppDataVersion(AppDataVersionEntity(currentVersion = data.dataVersion))
    }

    suspend fun getApkUpdateInfo(): Response<ApkUpdateInfo> = api.getApkUpdateInfo()
}
