package com.obbedor.base.app.db

import b8.a_2
import b8.h_2
import com.obbedor.base.app.db.entity.AppConfig
import com.obbedor.base.app.db.entity.AppDataVersionEntity
import com.obbedor.base.app.db.entity.SplashImage
import com.obbedor.base.app.db.entity.SplashImageEntity
import com.obbedor.base.app.db.entity.YueqiMoreInfo
import f8.d_2
import kotlin.reflect.KClass
import app.schema.e_2
import app.schema.q_2
import y7.j_2

/**
 * DAO for app-level data: more-info tabs, configs, splash images and the data version. Suspend
 * methods use the suspending connection helper; the others block the caller.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AppDataDaoImpl(
  __db: q_2,
) : YueqiDao {
  private val database: q_2

  private val moreInfoInsertAdapter: e_2<YueqiMoreInfo>

  private val configInsertAdapter: e_2<AppConfig>

  private val splashImageInsertAdapter: e_2<SplashImageEntity>

  private val appDataVersionInsertAdapter: e_2<AppDataVersionEntity>

  /**
   * One converter serves both directions, turning the splash list into a JSON string on insert and
   * back on read.
   */
  private val jsonConverter: SplashImageJson = SplashImageJson()
  init {
    this.database = __db
    this.moreInfoInsertAdapter = YueqiMoreInfoInsertAdapter()
    this.configInsertAdapter = AppConfigInsertAdapter()
    this.splashImageInsertAdapter = object : e_2<SplashImageEntity>() {
      protected override fun b(): String =
          "INSERT OR REPLACE INTO `splash_image` (`appName`,`splashJson`) VALUES (?,?)"

      public override fun a(statement: d_2, entity: SplashImageEntity) {
        statement.D(1, entity.appName)
        val _tmp: List<SplashImage>? = entity.splashJson
        // A null splash list is stored as SQL NULL rather than as a JSON text, so a null list is
        // never passed to the converter on write.
        val _tmp_1: String? = _tmp?.let { jsonConverter.toJson(it) }
        if (_tmp_1 == null) {
          statement.bindNull(2)
        } else {
          statement.D(2, _tmp_1)
        }
      }
    }
    this.appDataVersionInsertAdapter = AppDataVersionInsertAdapter()
  }

  /**
   * Several rows may share an instrument and tab; only the one with the highest id is returned,
   * and null when none match.
   */
  public override fun findMoreInfo(yueqiName: String, tabName: String): YueqiMoreInfo? {
    val _sql: String =
        "SELECT * FROM yueqi_more_info WHERE yueqi_name = ? AND  tab_name = ? ORDER by id DESC limit 1"
    return a_2.c(database, true, false) { _connection ->
      val _stmt: d_2 = _connection.t0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.D(_argIndex, yueqiName)
        _argIndex = 2
        _stmt.D(_argIndex, tabName)
        val _columnIndexOfId: Int = h_2.c(_stmt, "id")
        val _columnIndexOfTabName: Int = h_2.c(_stmt, "tab_name")
        val _columnIndexOfContent: Int = h_2.c(_stmt, "content")
        val _columnIndexOfYueqiName: Int = h_2.c(_stmt, "yueqi_name")
        val _columnIndexOfTitle: Int = h_2.c(_stmt, "title")
        val _columnIndexOfButtonText: Int = h_2.c(_stmt, "button_text")
        val _result: YueqiMoreInfo?
        if (_stmt.l0()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTabName: String
          // Text columns are read without a null check, so these columns are expected to be
          // non-null.
          _tmpTabName = _stmt.N(_columnIndexOfTabName)
          val _tmpContent: String
          _tmpContent = _stmt.N(_columnIndexOfContent)
          val _tmpYueqiName: String
          _tmpYueqiName = _stmt.N(_columnIndexOfYueqiName)
          val _tmpTitle: String
          _tmpTitle = _stmt.N(_columnIndexOfTitle)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.N(_columnIndexOfButtonText)
          _result =
              YueqiMoreInfo(_tmpId,_tmpTabName,_tmpContent,_tmpYueqiName,_tmpTitle,_tmpButtonText)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Loads the splash image entry stored for the given app name.
  public override suspend fun findYueqiByName(appName: String): SplashImageEntity? {
    val _sql: String = "SELECT * FROM splash_image WHERE appName =? limit 1"
    return a_2.d(database, true, false) { _connection ->
      val _stmt: d_2 = _connection.t0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.D(_argIndex, appName)
        val _columnIndexOfAppName: Int = h_2.c(_stmt, "appName")
        val _columnIndexOfSplashJson: Int = h_2.c(_stmt, "splashJson")
        val _result: SplashImageEntity?
        if (_stmt.l0()) {
          val _tmpAppName: String
          _tmpAppName = _stmt.N(_columnIndexOfAppName)
          val _tmpSplashJson: List<SplashImage>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfSplashJson)) {
            _tmp = null
          } else {
            _tmp = _stmt.N(_columnIndexOfSplashJson)
          }
          // fromJson is called even when the column is NULL, so the converter receives a null
          // string in that case.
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

  public override suspend fun insertTabs(configs: List<AppConfig>): Unit {
    a_2.d(database, false, true) { _connection ->
      configInsertAdapter.c(_connection, configs)
    }
  }

  public override suspend fun insertVideos(yueqiInfo: List<YueqiMoreInfo>): Unit {
    a_2.d(database, false, true) { _connection ->
      moreInfoInsertAdapter.c(_connection, yueqiInfo)
    }
  }

  public override suspend fun insertAppDataVersion(version: AppDataVersionEntity): Unit {
    a_2.d(database, false, true) { _connection ->
      appDataVersionInsertAdapter.d(_connection, version)
    }
  }

  // Returns the highest stored app data version, or 0 when there is none.
  public override suspend fun getAllTabs(): Int {
    val _sql: String = "SELECT max(current_version) FROM app_data_version"
    return a_2.d(database, true, false) { _connection ->
      val _stmt: d_2 = _connection.t0(_sql)
      try {
        val _result: Int
        if (_stmt.l0()) {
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

  public override suspend fun insertSplashImage(splash: SplashImageEntity): Unit {
    a_2.d(database, false, true) { _connection ->
      splashImageInsertAdapter.d(_connection, splash)
    }
  }

  public override suspend fun insertMoreInfo(yueqiInfo: YueqiMoreInfo): Unit {
    a_2.d(database, false, true) { _connection ->
      moreInfoInsertAdapter.d(_connection, yueqiInfo)
    }
  }

  /**
   * Returns a flow that re-runs this query whenever yueqi_more_info changes, emitting null while
   * no row matches.
   */
  public override fun observeMoreInfo(yueqiName: String, tabName: String): qg.e_2<YueqiMoreInfo?> {
    val _sql: String =
        "SELECT * FROM yueqi_more_info WHERE yueqi_name = ? AND  tab_name = ? ORDER by id DESC limit 1"
    // The table list drives invalidation; a query that read other tables would need them listed
    // here to refresh.
    return j_2.a(database, false, arrayOf("yueqi_more_info"), { _connection ->
      val _stmt: d_2 = _connection.t0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.D(_argIndex, yueqiName)
        _argIndex = 2
        _stmt.D(_argIndex, tabName)
        val _columnIndexOfId: Int = h_2.c(_stmt, "id")
        val _columnIndexOfTabName: Int = h_2.c(_stmt, "tab_name")
        val _columnIndexOfContent: Int = h_2.c(_stmt, "content")
        val _columnIndexOfYueqiName: Int = h_2.c(_stmt, "yueqi_name")
        val _columnIndexOfTitle: Int = h_2.c(_stmt, "title")
        val _columnIndexOfButtonText: Int = h_2.c(_stmt, "button_text")
        val _result: YueqiMoreInfo?
        if (_stmt.l0()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTabName: String
          _tmpTabName = _stmt.N(_columnIndexOfTabName)
          val _tmpContent: String
          _tmpContent = _stmt.N(_columnIndexOfContent)
          val _tmpYueqiName: String
          _tmpYueqiName = _stmt.N(_columnIndexOfYueqiName)
          val _tmpTitle: String
          _tmpTitle = _stmt.N(_columnIndexOfTitle)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.N(_columnIndexOfButtonText)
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
   * Replaces on id conflict; all text columns are bound without null checks, matching the non-null
   * reads above.
   */
  private class YueqiMoreInfoInsertAdapter : e_2<YueqiMoreInfo>() {
    protected override fun b(): String =
        "INSERT OR REPLACE INTO `yueqi_more_info` (`id`,`tab_name`,`content`,`yueqi_name`,`title`,`button_text`) VALUES (?,?,?,?,?,?)"

    public override fun a(statement: d_2, entity: YueqiMoreInfo) {
      statement.bindLong(1, entity.id)
      statement.D(2, entity.tabName)
      statement.D(3, entity.content)
      statement.D(4, entity.yueqiName)
      statement.D(5, entity.title)
      statement.D(6, entity.buttonText)
    }
  }

  private class AppConfigInsertAdapter : e_2<AppConfig>() {
    protected override fun b(): String =
        "INSERT OR REPLACE INTO `yueqi_configs` (`id`,`config_key`,`config_value`,`config_extra`) VALUES (?,?,?,?)"

    public override fun a(statement: d_2, entity: AppConfig) {
      statement.bindLong(1, entity.id)
      statement.D(2, entity.configKey)
      statement.D(3, entity.configValue)
      if (entity.configExtra == null) {
        statement.bindNull(4)
      } else {
        statement.D(4, entity.configExtra)
      }
    }
  }

  /**
   * Each version is stored under its own id; readers take the maximum, so older rows never lower
   * the reported version.
   */
  private class AppDataVersionInsertAdapter : e_2<AppDataVersionEntity>() {
    protected override fun b(): String =
        "INSERT OR REPLACE INTO `app_data_version` (`id`,`current_version`) VALUES (?,?)"

    public override fun a(statement: d_2, entity: AppDataVersionEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.currentVersion.toLong())
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
