package com.obbedor.base.app.db

import b8.a_2
import b8.h_2
import com.obbedor.base.app.db.entity.TonesEntity
import f8.d_2
import app.schema.e_2
import app.schema.q_2

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ToneDaoImpl(
  __db: q_2,
) : TonesDao {
  private val __db: q_2

  private val __insertionAdapterOfTonesEntity: e_2<TonesEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfTonesEntity = object : e_2<TonesEntity>() {
      // INSERT OR REPLACE means a row whose id already exists is overwritten, so inserting the
      // same list twice leaves one row per id.
      protected override fun b(): String = "INSERT OR REPLACE INTO `yueqi_tone` (`id`,`yueqi_name`,`yueqi_pinyin`,`yueqi_json`) VALUES (?,?,?,?)"

      // Placeholders are bound in column order, 1 to 4, matching the column list in the INSERT
      // statement above.
      public override fun a(statement: d_2, entity: TonesEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.D(2, entity.yueqiName)
        statement.D(3, entity.yueqiPinyin)
        statement.D(4, entity.yueqiJson)
      }
    }
  }

  public override fun queryByName(key: String): TonesEntity? {
    return a_2.c(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM yueqi_tone WHERE yueqi_pinyin = ? limit 1"
      _connection.t0(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.D(_argIndex, key)
        // Column positions are looked up by name, so the SELECT * column order does not matter.
        val _columnIndexOfId: Int = h_2.c(_stmt, "id")
        val _columnIndexOfYueqiName: Int = h_2.c(_stmt, "yueqi_name")
        val _columnIndexOfYueqiPinyin: Int = h_2.c(_stmt, "yueqi_pinyin")
        val _columnIndexOfYueqiJson: Int = h_2.c(_stmt, "yueqi_json")
        val _result: TonesEntity?
        if (_stmt.l0()) {
          val _tmpId: Int
          // The id is read as a long and narrowed to Int, matching how it was bound on insert.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpYueqiName: String
          _tmpYueqiName = _stmt.N(_columnIndexOfYueqiName)
          val _tmpYueqiPinyin: String
          _tmpYueqiPinyin = _stmt.N(_columnIndexOfYueqiPinyin)
          val _tmpYueqiJson: String
          _tmpYueqiJson = _stmt.N(_columnIndexOfYueqiJson)
          _result = TonesEntity(_tmpId, _tmpYueqiName, _tmpYueqiPinyin, _tmpYueqiJson)
        } else {
          // No matching row yields null rather than an exception.
          _result = null
        }
        _result
      }
    }
  }

  public override fun insertAll(toneList: List<TonesEntity>): Unit {
    // All rows are written inside one transactional call, so the list is stored together.
    a_2.c(__db, false, true) { __connection ->
      __insertionAdapterOfTonesEntity.c(__connection, toneList)
    }
  }

  public companion object {
    // This DAO needs no type converters.
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
