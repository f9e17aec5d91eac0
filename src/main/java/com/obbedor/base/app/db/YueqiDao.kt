/*
 * Room DAO over the yueqi_configs, app_data_version, yueqi_more_info and splash_image tables, with
 * a companion that reaches it through the shared AppDatabase instance. Every insert uses REPLACE,
 * so a row with an existing key overwrites the stored one. Most calls are suspend; findMoreInfo
 * blocks and observeMoreInfo returns a Flow.
 */
package com.obbedor.base.app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obbedor.base.app.db.entity.AppConfig
import com.obbedor.base.app.db.entity.AppDataVersionEntity
import com.obbedor.base.app.db.entity.SplashImageEntity
import com.obbedor.base.app.db.entity.YueqiMoreInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface YueqiDao {

    /**
     * Stores AppConfig rows, which live in yueqi_configs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun  insertTabs(items: List<AppConfig>)

    /**
     * Returns the highest current_version stored in app_data_version.
     */
    @Query("SELECT max(current_version) FROM app_data_version")
    suspend fun getAllTabs(): Int

    /**
     * Writes YueqiMoreInfo rows, the table insertMoreInfo fills one row at a time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(items: List<YueqiMoreInfo>)

    /**
     * With no match this returns null.
     */
    @Query("SELECT * FROM splash_image WHERE appName =:yueqiName limit 1")
    suspend fun findYueqiByName(yueqiName: String): SplashImageEntity?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppDataVersion(entity: AppDataVersionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSplashImage(entity: SplashImageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMoreInfo(entity: YueqiMoreInfo)

    /**
     * Emits the first matching row, or null while none exists, and emits again after
     * yueqi_more_info changes.
     */
    @Query("SELECT * FROM yueqi_more_info WHERE yueqi_name= :yueqiName AND tab_name=:tabName LIMIT 1")
    fun observeMoreInfo(yueqiName: String, tabName: String): Flow<YueqiMoreInfo?>

    /**
     * Runs on the calling thread; the builder's allowMainThreadQueries lets that be the main
     * thread.
     */
    @Query("SELECT * FROM yueqi_more_info WHERE yueqi_name= :yueqiName AND tab_name=:tabName LIMIT 1")
    fun findMoreInfo(yueqiName: String, tabName: String): YueqiMoreInfo?


    companion object {
        // The first call through either helper builds the shared database.
        fun observeMoreInfo(yueqiName: String, tabName: String): Flow<YueqiMoreInfo?> {
            return AppDatabase.getInstance().getYueqiDao().observeMoreInfo(yueqiName, tabName)
        }

        fun findMoreInfo(yueqiName: String, tabName: String): YueqiMoreInfo? {
            return AppDatabase.getInstance().getYueqiDao().findMoreInfo(yueqiName, tabName  )
        }

    }
}
