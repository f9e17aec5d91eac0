/*
 * Implements AppDatabase for Room: it defines the version-1 schema, checks an opened file against
 * it and creates the four DAO implementations on demand. Room calls createOpenDelegate when
 * opening the file; the delegate creates or drops all eight tables, starts the invalidation
 * tracker on open and, during validation, compares each table's expected columns and indices with
 * what SQLite reports. The other overrides tell Room which tables to clear and track, that there
 * are no automatic migrations, and which type converters each DAO needs. The DAO getters hand out
 * lazily built objects that live as long as this database instance.
 */
package com.obbedor.base.app.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO object is created on the first getter call and reused afterwards; lazy's default mode
   * synchronizes that first creation across threads.
   */
  private val recordDao: Lazy<RecordDao> = lazy {
    YueqiVideoDaoImpl(this)
  }

  private val yueqiTabRepository: Lazy<YueqiTabRepository> = lazy {
    YueqiTabDaoImpl(this)
  }

  private val yueqiDao: Lazy<YueqiDao> = lazy {
    AppDataDaoImpl(this)
  }

  private val tonesDao: Lazy<TonesDao> = lazy {
    ToneDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1,
      "841facf656b3e7457c85082cc09c1dbf", "e338c4a98d7f9a27e1c032ae58be1b49") {
    // Runs when Room creates the schema in a new database; IF NOT EXISTS lets each statement
    // succeed when the table is already there, as it can be in a copied asset.
    public override fun createAllTables(connection: SQLiteConnection) {
      // tab_id is the key and has no default, so every tab row must supply it; the three integer
      // flags default to 0.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `yueqi_tabs` (`tab_id` INTEGER NOT NULL, `yueqi_cn_name` TEXT, `yueqi_name` TEXT, `tab_cn_name` TEXT, `tab_name` TEXT, `tab_type` INTEGER NOT NULL DEFAULT 0, `tab_sort` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`tab_id`))")
      // Every integer column here is NOT NULL DEFAULT 0, the id key included, while every text
      // column may be null.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `yueqi_videos` (`id` INTEGER NOT NULL DEFAULT 0, `yueqi_name` TEXT, `kaoji_group` TEXT, `url` TEXT, `image_url` TEXT, `name` TEXT, `sequence` INTEGER NOT NULL DEFAULT 0, `author` TEXT, `update_version` INTEGER NOT NULL DEFAULT 0, `video_type` INTEGER NOT NULL DEFAULT 0, `createDate` INTEGER NOT NULL DEFAULT 0, `updateDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
      // video_id is the only nullable integer in this table, and no foreign key ties it to
      // yueqi_videos.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `yueqi_tone_videos` (`id` INTEGER NOT NULL DEFAULT 0, `yueqi_name` TEXT, `tone_name` TEXT, `video_id` INTEGER, `tone_sequence` INTEGER NOT NULL DEFAULT 0, `update_version` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
      // Every text column is non-null with a default, so an SQL insert that leaves one out stores
      // the default instead of failing.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `yueqi_more_info` (`id` INTEGER NOT NULL DEFAULT 0, `tab_name` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `yueqi_name` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `button_text` TEXT NOT NULL DEFAULT '我知道了', PRIMARY KEY(`id`))")
      // Every column is NOT NULL and none has a default, so rows must supply all four values.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `yueqi_tone` (`id` INTEGER NOT NULL, `yueqi_name` TEXT NOT NULL, `yueqi_pinyin` TEXT NOT NULL, `yueqi_json` TEXT NOT NULL, PRIMARY KEY(`id`))")
      // Unique index: two rows with the same yueqi_pinyin cannot coexist, whatever their id.
      connection.execSQL(
          "CREATE UNIQUE INDEX IF NOT EXISTS `index_yueqi_tone_yueqi_pinyin` ON `yueqi_tone` (`yueqi_pinyin`)")
      // config_value is required with no default, while config_extra may be null.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `yueqi_configs` (`id` INTEGER NOT NULL, `config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT NOT NULL, `config_extra` TEXT, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `app_data_version` (`id` INTEGER NOT NULL, `current_version` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // Keyed by the text column appName, the column YueqiDao.findYueqiByName filters on.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `splash_image` (`appName` TEXT NOT NULL, `splashJson` TEXT, PRIMARY KEY(`appName`))")
      // Room's bookkeeping table; the next statement writes the same identity hash passed to the
      // delegate, so a later open can tell whether the schema changed.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      connection.execSQL(
          "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '841facf656b3e7457c85082cc09c1dbf')")
    }

    // Drops the eight entity tables but leaves room_master_table; Room calls this when it rebuilds
    // the schema destructively and then runs createAllTables.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `yueqi_tabs`")
      connection.execSQL("DROP TABLE IF EXISTS `yueqi_videos`")
      connection.execSQL("DROP TABLE IF EXISTS `yueqi_tone_videos`")
      connection.execSQL("DROP TABLE IF EXISTS `yueqi_more_info`")
      connection.execSQL("DROP TABLE IF EXISTS `yueqi_tone`")
      connection.execSQL("DROP TABLE IF EXISTS `yueqi_configs`")
      connection.execSQL("DROP TABLE IF EXISTS `app_data_version`")
      connection.execSQL("DROP TABLE IF EXISTS `splash_image`")
    }

    public override fun onCreate(connection: SQLiteConnection) {
    }

    public override fun onOpen(connection: SQLiteConnection) {
      // Starts the invalidation tracker on this connection, so table writes can reach observers
      // such as the Flow from YueqiDao.observeMoreInfo.
      internalInitInvalidationTracker(connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
      // Removes Room's FTS sync triggers before any migration runs, so a migration does not trip
      // over them.
      dropFtsSyncTriggers(connection)
    }

    // Builds the expected TableInfo for each table in turn, reads the live one with TableInfo.read
    // and returns at the first mismatch, so a failure names only one table even if several differ.
    // Column arguments are name, SQL type, not-null flag, position in the primary key (0 when not
    // in it) and the default value as SQL text.
    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
      val _columnsYueqiTabs: MutableMap<String, Column> = mutableMapOf()
      // Example: tab_id is INTEGER, not null, first and only primary-key column, no default,
      // matching its CREATE statement above.
      _columnsYueqiTabs.put("tab_id", Column("tab_id", "INTEGER", true, 1, null, 1))
      _columnsYueqiTabs.put("yueqi_cn_name", Column("yueqi_cn_name", "TEXT", false, 0, null, 1))
      _columnsYueqiTabs.put("yueqi_name", Column("yueqi_name", "TEXT", false, 0, null, 1))
      _columnsYueqiTabs.put("tab_cn_name", Column("tab_cn_name", "TEXT", false, 0, null, 1))
      _columnsYueqiTabs.put("tab_name", Column("tab_name", "TEXT", false, 0, null, 1))
      // Defaults are compared as SQL text, so "0" here has to agree with DEFAULT 0 in the table
      // definition.
      _columnsYueqiTabs.put("tab_type", Column("tab_type", "INTEGER", true, 0, "0", 1))
      _columnsYueqiTabs.put("tab_sort", Column("tab_sort", "INTEGER", true, 0, "0", 1))
      _columnsYueqiTabs.put("deleted", Column("deleted", "INTEGER", true, 0, "0", 1))
      val _foreignKeysYueqiTabs: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesYueqiTabs: MutableSet<Index> = mutableSetOf()
      val _infoYueqiTabs: TableInfo = TableInfo("yueqi_tabs", _columnsYueqiTabs, _foreignKeysYueqiTabs, _indicesYueqiTabs)
      val _existingYueqiTabs: TableInfo = TableInfo.read(connection, "yueqi_tabs")
      // equals compares name, columns and foreign keys, plus indices when both sides have them;
      // the message carries both renderings so the difference can be read off.
      if (!_infoYueqiTabs.equals(_existingYueqiTabs)) {
        return ValidationResult(false,
            "yueqi_tabs(com.obbedor.base.app.db.entity.TabsEntity).\n Expected:\n${_infoYueqiTabs}\n Found:\n${_existingYueqiTabs}")
      }
      val _columnsYueqiVideos: MutableMap<String, Column> = mutableMapOf()
      // Unlike tab_id, this key also carries the default "0" from its DEFAULT 0 clause; a null
      // default here would not match the created table.
      _columnsYueqiVideos.put("id", Column("id", "INTEGER", true, 1, "0", 1))
      _columnsYueqiVideos.put("yueqi_name", Column("yueqi_name", "TEXT", false, 0, null, 1))
      _columnsYueqiVideos.put("kaoji_group", Column("kaoji_group", "TEXT", false, 0, null, 1))
      _columnsYueqiVideos.put("url", Column("url", "TEXT", false, 0, null, 1))
      _columnsYueqiVideos.put("image_url", Column("image_url", "TEXT", false, 0, null, 1))
      _columnsYueqiVideos.put("name", Column("name", "TEXT", false, 0, null, 1))
      _columnsYueqiVideos.put("sequence", Column("sequence", "INTEGER", true, 0, "0", 1))
      _columnsYueqiVideos.put("author", Column("author", "TEXT", false, 0, null, 1))
      _columnsYueqiVideos.put("update_version", Column("update_version", "INTEGER", true, 0, "0", 1))
      _columnsYueqiVideos.put("video_type", Column("video_type", "INTEGER", true, 0, "0", 1))
      _columnsYueqiVideos.put("createDate", Column("createDate", "INTEGER", true, 0, "0", 1))
      _columnsYueqiVideos.put("updateDate", Column("updateDate", "INTEGER", true, 0, "0", 1))
      val _foreignKeysYueqiVideos: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesYueqiVideos: MutableSet<Index> = mutableSetOf()
      val _infoYueqiVideos: TableInfo = TableInfo("yueqi_videos", _columnsYueqiVideos, _foreignKeysYueqiVideos, _indicesYueqiVideos)
      val _existingYueqiVideos: TableInfo = TableInfo.read(connection, "yueqi_videos")
      if (!_infoYueqiVideos.equals(_existingYueqiVideos)) {
        return ValidationResult(false,
            "yueqi_videos(com.obbedor.base.app.db.entity.VideoEntity).\n Expected:\n${_infoYueqiVideos}\n Found:\n${_existingYueqiVideos}")
      }
      val _columnsYueqiToneVideos: MutableMap<String, Column> = mutableMapOf()
      _columnsYueqiToneVideos.put("id", Column("id", "INTEGER", true, 1, "0", 1))
      _columnsYueqiToneVideos.put("yueqi_name", Column("yueqi_name", "TEXT", false, 0, null, 1))
      _columnsYueqiToneVideos.put("tone_name", Column("tone_name", "TEXT", false, 0, null, 1))
      // The not-null flag is false, matching the nullable INTEGER video_id in the CREATE
      // statement.
      _columnsYueqiToneVideos.put("video_id", Column("video_id", "INTEGER", false, 0, null, 1))
      _columnsYueqiToneVideos.put("tone_sequence", Column("tone_sequence", "INTEGER", true, 0, "0", 1))
      _columnsYueqiToneVideos.put("update_version", Column("update_version", "INTEGER", true, 0, "0", 1))
      val _foreignKeysYueqiToneVideos: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesYueqiToneVideos: MutableSet<Index> = mutableSetOf()
      val _infoYueqiToneVideos: TableInfo = TableInfo("yueqi_tone_videos", _columnsYueqiToneVideos, _foreignKeysYueqiToneVideos, _indicesYueqiToneVideos)
      val _existingYueqiToneVideos: TableInfo = TableInfo.read(connection, "yueqi_tone_videos")
      if (!_infoYueqiToneVideos.equals(_existingYueqiToneVideos)) {
        return ValidationResult(false,
            "yueqi_tone_videos(com.obbedor.base.app.db.entity.VideoToneEntity).\n Expected:\n${_infoYueqiToneVideos}\n Found:\n${_existingYueqiToneVideos}")
      }
      val _columnsYueqiMoreInfo: MutableMap<String, Column> = mutableMapOf()
      _columnsYueqiMoreInfo.put("id", Column("id", "INTEGER", true, 1, "0", 1))
      // "''" is the SQL empty-string literal as written in the table definition, quotes included,
      // which is how the default is compared.
      _columnsYueqiMoreInfo.put("tab_name", Column("tab_name", "TEXT", true, 0, "''", 1))
      _columnsYueqiMoreInfo.put("content", Column("content", "TEXT", true, 0, "''", 1))
      _columnsYueqiMoreInfo.put("yueqi_name", Column("yueqi_name", "TEXT", true, 0, "''", 1))
      _columnsYueqiMoreInfo.put("title", Column("title", "TEXT", true, 0, "''", 1))
      // This default also keeps its surrounding quotes so it compares equal to the DEFAULT clause.
      _columnsYueqiMoreInfo.put("button_text", Column("button_text", "TEXT", true, 0, "'我知道了'", 1))
      val _foreignKeysYueqiMoreInfo: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesYueqiMoreInfo: MutableSet<Index> = mutableSetOf()
      val _infoYueqiMoreInfo: TableInfo = TableInfo("yueqi_more_info", _columnsYueqiMoreInfo, _foreignKeysYueqiMoreInfo, _indicesYueqiMoreInfo)
      val _existingYueqiMoreInfo: TableInfo = TableInfo.read(connection, "yueqi_more_info")
      if (!_infoYueqiMoreInfo.equals(_existingYueqiMoreInfo)) {
        return ValidationResult(false,
            "yueqi_more_info(com.obbedor.base.app.db.entity.YueqiMoreInfo).\n Expected:\n${_infoYueqiMoreInfo}\n Found:\n${_existingYueqiMoreInfo}")
      }
      val _columnsYueqiTone: MutableMap<String, Column> = mutableMapOf()
      _columnsYueqiTone.put("id", Column("id", "INTEGER", true, 1, null, 1))
      _columnsYueqiTone.put("yueqi_name", Column("yueqi_name", "TEXT", true, 0, null, 1))
      _columnsYueqiTone.put("yueqi_pinyin", Column("yueqi_pinyin", "TEXT", true, 0, null, 1))
      _columnsYueqiTone.put("yueqi_json", Column("yueqi_json", "TEXT", true, 0, null, 1))
      val _foreignKeysYueqiTone: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesYueqiTone: MutableSet<Index> = mutableSetOf()
      // Index arguments are name, unique flag, columns and sort orders; the unique index from
      // createAllTables must read back with the same four values.
      _indicesYueqiTone.add(Index("index_yueqi_tone_yueqi_pinyin", true,
          listOf("yueqi_pinyin"), listOf("ASC")))
      val _infoYueqiTone: TableInfo = TableInfo("yueqi_tone", _columnsYueqiTone, _foreignKeysYueqiTone, _indicesYueqiTone)
      val _existingYueqiTone: TableInfo = TableInfo.read(connection, "yueqi_tone")
      if (!_infoYueqiTone.equals(_existingYueqiTone)) {
        return ValidationResult(false,
            "yueqi_tone(com.obbedor.base.app.db.entity.TonesEntity).\n Expected:\n${_infoYueqiTone}\n Found:\n${_existingYueqiTone}")
      }
      val _columnsYueqiConfigs: MutableMap<String, Column> = mutableMapOf()
      // This id has no default, unlike the id of yueqi_videos, matching its plain INTEGER NOT NULL
      // key.
      _columnsYueqiConfigs.put("id", Column("id", "INTEGER", true, 1, null, 1))
      _columnsYueqiConfigs.put("config_key", Column("config_key", "TEXT", true, 0, "''", 1))
      _columnsYueqiConfigs.put("config_value", Column("config_value", "TEXT", true, 0, null, 1))
      _columnsYueqiConfigs.put("config_extra", Column("config_extra", "TEXT", false, 0, null, 1))
      val _foreignKeysYueqiConfigs: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesYueqiConfigs: MutableSet<Index> = mutableSetOf()
      val _infoYueqiConfigs: TableInfo = TableInfo("yueqi_configs", _columnsYueqiConfigs, _foreignKeysYueqiConfigs, _indicesYueqiConfigs)
      val _existingYueqiConfigs: TableInfo = TableInfo.read(connection, "yueqi_configs")
      if (!_infoYueqiConfigs.equals(_existingYueqiConfigs)) {
        return ValidationResult(false,
            "yueqi_configs(com.obbedor.base.app.db.entity.AppConfig).\n Expected:\n${_infoYueqiConfigs}\n Found:\n${_existingYueqiConfigs}")
      }
      val _columnsAppDataVersion: MutableMap<String, Column> = mutableMapOf()
      _columnsAppDataVersion.put("id", Column("id", "INTEGER", true, 1, null, 1))
      // current_version is required and has no default, as in its CREATE statement.
      _columnsAppDataVersion.put("current_version", Column("current_version", "INTEGER", true, 0, null, 1))
      val _foreignKeysAppDataVersion: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesAppDataVersion: MutableSet<Index> = mutableSetOf()
      val _infoAppDataVersion: TableInfo = TableInfo("app_data_version", _columnsAppDataVersion, _foreignKeysAppDataVersion, _indicesAppDataVersion)
      val _existingAppDataVersion: TableInfo = TableInfo.read(connection, "app_data_version")
      if (!_infoAppDataVersion.equals(_existingAppDataVersion)) {
        return ValidationResult(false,
            "app_data_version(com.obbedor.base.app.db.entity.AppDataVersionEntity).\n Expected:\n${_infoAppDataVersion}\n Found:\n${_existingAppDataVersion}")
      }
      val _columnsSplashImage: MutableMap<String, Column> = mutableMapOf()
      // The primary key is the text column appName, at position 1.
      _columnsSplashImage.put("appName", Column("appName", "TEXT", true, 1, null, 1))
      _columnsSplashImage.put("splashJson", Column("splashJson", "TEXT", false, 0, null, 1))
      val _foreignKeysSplashImage: MutableSet<ForeignKey> = mutableSetOf()
      val _indicesSplashImage: MutableSet<Index> = mutableSetOf()
      val _infoSplashImage: TableInfo = TableInfo("splash_image", _columnsSplashImage, _foreignKeysSplashImage, _indicesSplashImage)
      val _existingSplashImage: TableInfo = TableInfo.read(connection, "splash_image")
      if (!_infoSplashImage.equals(_existingSplashImage)) {
        return ValidationResult(false,
            "splash_image(com.obbedor.base.app.db.entity.SplashImageEntity).\n Expected:\n${_infoSplashImage}\n Found:\n${_existingSplashImage}")
      }
      // Reached only when all eight tables matched their expected shape.
      return ValidationResult(true, null)
    }
  }

  /**
   * performClear's first argument tells Room whether foreign keys need handling; no table declares
   * one, so false is passed. The listed tables are emptied, not dropped.
   */
  public override fun clearAllTables() {
    super.performClear(false, "yueqi_tabs", "yueqi_videos", "yueqi_tone_videos", "yueqi_more_info",
        "yueqi_tone", "yueqi_configs", "app_data_version", "splash_image")
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty: there are no FTS shadow tables and no views, so each tracked name
    // stands for itself.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // All eight entity tables are tracked, so a write to any of them invalidates queries that read
    // it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "yueqi_tabs", "yueqi_videos", "yueqi_tone_videos",
        "yueqi_more_info", "yueqi_tone", "yueqi_configs", "app_data_version", "splash_image")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No automatic migrations exist; at schema version 1 there is no older version to migrate
    // from.
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  /**
   * Matches the empty migration list: no AutoMigrationSpec classes are needed.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Room uses this map to check that every converter a DAO requires was supplied; keys are the
    // DAO interfaces and values come from each implementation's companion.
    val typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    typeConvertersMap.put(RecordDao::class, YueqiVideoDaoImpl.getRequiredConverters())
    typeConvertersMap.put(YueqiTabRepository::class, YueqiTabDaoImpl.getRequiredConverters())
    typeConvertersMap.put(YueqiDao::class, AppDataDaoImpl.getRequiredConverters())
    typeConvertersMap.put(TonesDao::class, ToneDaoImpl.getRequiredConverters())
    return typeConvertersMap
  }

  /**
   * Each getter returns its lazy's value, so repeated calls yield the same object; getYueqiDao is
   * backed by AppDataDaoImpl and getRecordDao by YueqiVideoDaoImpl.
   */
  public override fun getYueqiDao(): YueqiDao = yueqiDao.value

  public override fun getYueqiTabRepository(): YueqiTabRepository = yueqiTabRepository.value

  public override fun getTonesDao(): TonesDao = tonesDao.value

  public override fun getRecordDao(): RecordDao = recordDao.value
}
