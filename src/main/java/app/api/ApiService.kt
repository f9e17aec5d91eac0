/*
 * Pulls one data update from the server and writes each returned list into its local table. It
 * then records the new data version and downloads this flavour's splash images. syncData runs
 * these steps in order: network call, inserts, version row, image download. The download reads
 * back the splash entity the sync has just stored, so it has to come after the inserts.
 */
package app.api

import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import app.network.NetworkModule
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.YueqiDao
import com.obbedor.base.app.db.entity.AllConfigResponse
import com.obbedor.base.app.db.entity.ApkUpdateInfo
import com.obbedor.base.app.db.entity.AppDataVersionEntity
import com.obbedor.base.app.db.entity.SplashImageEntity
import com.obbedor.base.app.net.Response
import com.obbedor.base.app.pay.PaySetting
import com.obbedor.base.app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.File
import java.net.URL

/**
 * Server data sync (tabs, more-info texts, configs, videos, tones, splash images) into the local
 * database, the splash images' download, and the app update check.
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
        // A response without data ends the sync with nothing written.
        val data = api.syncData(dao.getAllTabs()).data ?: return
        // Each list is written only when present; a missing list leaves its table as it was.
        data.tabs?.let { db.getYueqiTabRepository().insertTabs(it) }
        data.moreInfoList?.let { dao.insertVideos(it) }
        data.configs?.let { dao.insertTabs(it) }
        data.videos?.let { db.videoDao().insertAll(it) }
        data.toneVideos?.let { db.videoDao().updateAll(it) }
        data.tones?.let { db.tonesDao().insertAll(it) }
        data.splashImage?.let { dao.insertSplashImage(SplashImageEntity(InstrumentChecker.getInstrumentFromPackage(), it)) }
        // The version row is written after all inserts. If any insert throws, the old version row
        // stays.
        dao.insertAppDataVersion(AppDataVersionEntity(currentVersion = data.dataVersion))
        downloadSplashImages(dao)
    }

    /**
     * Downloads this app's splash images, as the sync stored them, into the app's files and keeps
     * each as "splash_image<n>" (in sort order, with its local path) and their count, which the
     * splash (BaseWelcomeActivity.showSplashImage) reads.
     */
    private suspend fun downloadSplashImages(dao: YueqiDao) = withContext(Dispatchers.IO) {
        // A null entity or null splashJson ends the download, and the stored count is left
        // unchanged.
        val entity = dao.findYueqiByName(InstrumentChecker.getInstrumentFromPackage())
        val images = entity?.splashJson?.sortedBy { it.sortNumber } ?: return@withContext
        val dir = File(AppUtils.getContext().filesDir, "splash").apply { mkdirs() }
        images.forEachIndexed { n, image ->
            val file = File(dir, image.imageUrl.substringAfterLast('/'))
            if (!file.exists()) {
                // The copy goes to a ".part" file and is renamed only after it completes. An
                // interrupted download therefore never leaves a file under the final name, which
                // the exists check would take as done.
                val part = File(dir, file.name + ".part")
                URL(image.imageUrl).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(file)
            }
            image.localUrl = file.path
            // Keys follow the sorted index, so the image with the lowest sortNumber is stored as
            // splash_image0.
            MmkvStore.defaultStore().encode("splash_image$n", image)
        }
        // Readers use this count to know how many splash_image keys to read. Keys beyond it, left
        // from an earlier and longer list, stay in the store.
        PaySetting.inst.setImageSortCount(images.size)
    }

    suspend fun getApkUpdateInfo(): Response<ApkUpdateInfo> = api.getApkUpdateInfo()
}
