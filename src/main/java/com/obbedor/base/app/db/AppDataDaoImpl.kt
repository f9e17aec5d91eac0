/*
 * Implements YueqiDao on a Room database by preparing SQLite statements by hand. Reads bind their
 * arguments, map at most one row into an entity, and close the statement in a finally block.
 * Writes hand entities to one of four insert adapters, whose INSERT OR REPLACE statements
 * overwrite a conflicting row instead of failing. Every call gets its connection from
 * performBlocking, performSuspending or createFlow: reads pass read-only with no transaction, and
 * writes pass a writable transaction. The splash_image adapter and findYueqiByName share one
 * SplashImageJson, which turns the splash list into a JSON text column and back.
 */
package com.obbedor.base.app.db

import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import com.obbedor.base.app.db.entity.AppConfig
import com.obbedor.base.app.db.entity.AppDataVersionEntity
import com.obbedor.base.app.db.entity.SplashImage
import com.obbedor.base.app.db.entity.SplashImageEntity
import com.obbedor.base.app.db.entity.YueqiMoreInfo
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AppDataDaoImpl(
  __db: RoomDatabase,
) : YueqiDao {
  private val database: RoomDatabase

  private val moreInfoInsertAdapter: EntityInsertAdapter<YueqiMoreInfo>

  private val configInsertAdapter: EntityInsertAdapter<AppConfig>

  private val splashImageInsertAdapter: EntityInsertAdapter<SplashImageEntity>

  private val appDataVersionInsertAdapter: EntityInsertAdapter<AppDataVersionEntity>

  /**
   * Shared by the splash insert adapter, which serialises, and findYueqiByName, which parses, so
   * both sides use one JSON format. It is declared before the init block, so it is set before the
   * adapter object that captures it is built.
   */
  private val jsonConverter: SplashImageJson = SplashImageJson()
  init {
    this.database = __db
    this.moreInfoInsertAdapter = YueqiMoreInfoInsertAdapter()
    this.configInsertAdapter = AppConfigInsertAdapter()
    // Built as an anonymous object, unlike the nested adapter classes, because bind needs the
    // outer jsonConverter instance.
    this.splashImageInsertAdapter = object : EntityInsertAdapter<SplashImageEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `splash_image` (`appName`,`splashJson`) VALUES (?,?)"

      public override fun bind(statement: SQLiteStatement, entity: SplashImageEntity) {
        statement.bindText(1, entity.appName)
        // A null list skips the converter and binds NULL. Otherwise the text from toJson is bound,
        // or NULL again if toJson returned null.
        val _tmp: List<SplashImage>? = entity.splashJson
        val _tmp_1: String? = _tmp?.let { jsonConverter.toJson(it) }
        if (_tmp_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp_1)
        }
      }
    }
    this.appDataVersionInsertAdapter = AppDataVersionInsertAdapter()
  }

  /**
   * Blocking read of the newest row for a name and tab pair. ORDER BY id DESC LIMIT 1 picks the
   * highest id, so with rows id 3 and id 7 for the same pair it returns id 7. It returns null when
   * no row matches. observeMoreInfo runs the same query as a Flow.
   */
  public override fun findMoreInfo(yueqiName: String, tabName: String): YueqiMoreInfo? {
    val _sql: String =
        "SELECT * FROM yueqi_more_info WHERE yueqi_name = ? AND  tab_name = ? ORDER by id DESC limit 1"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, yueqiName)
        _argIndex = 2
        _stmt.bindText(_argIndex, tabName)
        // Columns are located by name, so the mapping does not rely on the column order of SELECT
        // *. getColumnIndexOrThrow throws if a column is missing from the table.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTabName: Int = getColumnIndexOrThrow(_stmt, "tab_name")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfYueqiName: Int = getColumnIndexOrThrow(_stmt, "yueqi_name")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _result: YueqiMoreInfo?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTabName: String
          _tmpTabName = _stmt.getText(_columnIndexOfTabName)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpYueqiName: String
          _tmpYueqiName = _stmt.getText(_columnIndexOfYueqiName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          _result =
              YueqiMoreInfo(_tmpId,_tmpTabName,_tmpContent,_tmpYueqiName,_tmpTitle,_tmpButtonText)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup, step or read
        // throws.
        _stmt.close()
      }
    }
  }

  // Loads the splash image entry stored for the given app name.
  public override suspend fun findYueqiByName(appName: String): SplashImageEntity? {
    val _sql: String = "SELECT * FROM splash_image WHERE appName =? limit 1"
    // Suspending read that binds appName as the only argument and returns at most one row, or null
    // when none matches.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appName)
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfSplashJson: Int = getColumnIndexOrThrow(_stmt, "splashJson")
        val _result: SplashImageEntity?
        if (_stmt.step()) {
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpSplashJson: List<SplashImage>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSplashJson)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfSplashJson)
          }
          _tmpSplashJson = jsonConverter.fromJson(_tmp)
          _result = SplashImageEntity(_tmpAppName,_tmpSplashJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes all configs through one prepared statement inside a single transaction, so a failure on
   * any row rolls back the whole batch. An empty list writes nothing.
   */
  public override suspend fun insertTabs(configs: List<AppConfig>): Unit {
    performSuspending(database, false, true) { _connection ->
      configInsertAdapter.insert(_connection, configs)
    }
  }

  /**
   * Batch form of insertMoreInfo using the same adapter. After it runs, findMoreInfo returns
   * whichever matching row has the highest id.
   */
  public override suspend fun insertVideos(yueqiInfo: List<YueqiMoreInfo>): Unit {
    performSuspending(database, false, true) { _connection ->
      moreInfoInsertAdapter.insert(_connection, yueqiInfo)
    }
  }

  public override suspend fun insertAppDataVersion(version: AppDataVersionEntity): Unit {
    performSuspending(database, false, true) { _connection ->
      appDataVersionInsertAdapter.insert(_connection, version)
    }
  }

  // Returns the highest stored app data version, or 0 when there is none.
  public override suspend fun getAllTabs(): Int {
    // max() is an aggregate, so the query yields one row even on an empty table. That row's NULL
    // value reads as 0 through getLong, which leaves the else branch as a fallback only.
    val _sql: String = "SELECT max(current_version) FROM app_data_version"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Single-entity write in its own transaction; the splash list is converted to JSON inside the
   * adapter's bind.
   */
  public override suspend fun insertSplashImage(splash: SplashImageEntity): Unit {
    performSuspending(database, false, true) { _connection ->
      splashImageInsertAdapter.insert(_connection, splash)
    }
  }

  public override suspend fun insertMoreInfo(yueqiInfo: YueqiMoreInfo): Unit {
    performSuspending(database, false, true) { _connection ->
      moreInfoInsertAdapter.insert(_connection, yueqiInfo)
    }
  }

  /**
   * Same query and mapping as findMoreInfo, but createFlow re-runs it whenever a write such as
   * insertMoreInfo or insertVideos invalidates yueqi_more_info. Each run emits the current newest
   * row, or null.
   */
  public override fun observeMoreInfo(yueqiName: String, tabName: String): Flow<YueqiMoreInfo?> {
    val _sql: String =
        "SELECT * FROM yueqi_more_info WHERE yueqi_name = ? AND  tab_name = ? ORDER by id DESC limit 1"
    return createFlow(database, false, arrayOf("yueqi_more_info"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, yueqiName)
        _argIndex = 2
        _stmt.bindText(_argIndex, tabName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTabName: Int = getColumnIndexOrThrow(_stmt, "tab_name")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfYueqiName: Int = getColumnIndexOrThrow(_stmt, "yueqi_name")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _result: YueqiMoreInfo?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTabName: String
          _tmpTabName = _stmt.getText(_columnIndexOfTabName)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpYueqiName: String
          _tmpYueqiName = _stmt.getText(_columnIndexOfYueqiName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          _result =
              YueqiMoreInfo(_tmpId,_tmpTabName,_tmpContent,_tmpYueqiName,_tmpTitle,_tmpButtonText)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Binds all six columns in the order of the column list. id is bound explicitly, so the stored
   * id is the entity's own id.
   */
  private class YueqiMoreInfoInsertAdapter : EntityInsertAdapter<YueqiMoreInfo>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `yueqi_more_info` (`id`,`tab_name`,`content`,`yueqi_name`,`title`,`button_text`) VALUES (?,?,?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: YueqiMoreInfo) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.tabName)
      statement.bindText(3, entity.content)
      statement.bindText(4, entity.yueqiName)
      statement.bindText(5, entity.title)
      statement.bindText(6, entity.buttonText)
    }
  }

  /**
   * configExtra is the only nullable column here and is bound as NULL when absent. The Int id is
   * widened to Long.
   */
  private class AppConfigInsertAdapter : EntityInsertAdapter<AppConfig>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `yueqi_configs` (`id`,`config_key`,`config_value`,`config_extra`) VALUES (?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: AppConfig) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.configKey)
      statement.bindText(3, entity.configValue)
      if (entity.configExtra == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, entity.configExtra)
      }
    }
  }

  /**
   * Each insert adds or replaces one version row. getAllTabs reads the maximum current_version
   * across all rows, so inserting versions 2 and then 5 under different ids makes it return 5.
   */
  private class AppDataVersionInsertAdapter : EntityInsertAdapter<AppDataVersionEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `app_data_version` (`id`,`current_version`) VALUES (?,?)"

    public override fun bind(statement: SQLiteStatement, entity: AppDataVersionEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.currentVersion.toLong())
    }
  }

  /**
   * Reports no converter classes; the splash JSON conversion goes through the jsonConverter field
   * instead.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
