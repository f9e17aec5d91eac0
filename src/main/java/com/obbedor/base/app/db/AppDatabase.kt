/*
 * Declares the Room database over eight entity tables at schema version 1 and hands out one shared
 * instance through the companion. The instance is built on first getInstance(): SQLCipher's native
 * libraries are loaded, the file is seeded from the packaged "config.db" asset, and Room opens it
 * through a SupportFactory keyed with a passphrase and running AppDatabaseCipherHook.
 * destroyInstance() swaps in a fresh lazy holder, which is why databaseLazy is a var.
 */
package com.obbedor.base.app.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.obbedor.base.app.db.entity.AppConfig
import com.obbedor.base.app.db.entity.AppDataVersionEntity
import com.obbedor.base.app.db.entity.SplashImageEntity
import com.obbedor.base.app.db.entity.TabsEntity
import com.obbedor.base.app.db.entity.TonesEntity
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.db.entity.VideoToneEntity
import com.obbedor.base.app.db.entity.YueqiMoreInfo
import com.obbedor.base.app.util.AppUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

@Database(
    entities = [TabsEntity::class,
        VideoEntity::class, VideoToneEntity::class,
        YueqiMoreInfo::class,
        TonesEntity::class,
        AppConfig::class,
        AppDataVersionEntity::class,
        SplashImageEntity::class],
    version = 1,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getYueqiDao(): YueqiDao
    abstract fun getYueqiTabRepository(): YueqiTabRepository
    abstract fun getTonesDao(): TonesDao
    abstract fun getRecordDao(): RecordDao
    /**
     * Aliases for the abstract getters; videoDao returns the RecordDao.
     */
    fun tonesDao() = getTonesDao()
    fun videoDao() = getRecordDao()

    companion object {
        private var databaseLazy = lazy {
            createDatabase()
        }

        private fun createDatabase(): AppDatabase {
            // SQLCipher's native code must be loaded before any encrypted database is opened, so
            // this runs first.
            SQLiteDatabase.loadLibs(AppUtils.getApp())

            // createFromAsset copies the asset only when no database file exists yet; an existing
            // file is opened as it is.
            val builder = Room.databaseBuilder(AppUtils.getApp(), AppDatabase::class.java, "config.db")
                .createFromAsset("config.db")
                .allowMainThreadQueries()

            val pwdChars = "YOUR_DB_PASSPHRASE".toCharArray()
            // getBytes turns the characters into the byte key that SupportFactory takes.
            val passPhrase: ByteArray = SQLiteDatabase.getBytes(pwdChars)
            val factory =
                SupportFactory(passPhrase, AppDatabaseCipherHook())
            builder.openHelperFactory(factory)

            return builder
                .build()
        }

        private fun getDatabase(): AppDatabase {
            return databaseLazy.value
        }

        // Only takes and releases the companion's lock.
        fun ensureInitialized() {
            synchronized(this) {
            }
        }

        fun getInstance(): AppDatabase {
            return getDatabase()
        }

        // Closes the open database; the next getInstance() builds a new one.
        fun destroyInstance() {
            synchronized(this) {
                // Checking isInitialized first avoids reading value, which would build a database
                // only to close it.
                if (databaseLazy.isInitialized()) databaseLazy.value.close()
                databaseLazy = lazy { createDatabase() }
            }
        }
    }
}
