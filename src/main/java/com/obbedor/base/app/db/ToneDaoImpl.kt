/*
 * Reads and writes tone rows in the yueqi_tone table through a RoomDatabase. findByName runs a
 * read-only query that matches the given key against yueqi_pinyin and maps that row to a
 * TonesEntity, or returns null. insertAll passes the whole list to an insert adapter built once in
 * init, whose statement replaces any row that conflicts on a unique constraint. Both methods block
 * the calling thread until the database work finishes.
 */
package com.obbedor.base.app.db

import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import com.obbedor.base.app.db.entity.TonesEntity
import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ToneDaoImpl(
  __db: RoomDatabase,
) : TonesDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfTonesEntity: EntityInsertAdapter<TonesEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfTonesEntity = object : EntityInsertAdapter<TonesEntity>() {
      // Placeholders are filled by position in bind, so the column order here must match indices 1
      // to 4 there.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `yueqi_tone` (`id`,`yueqi_name`,`yueqi_pinyin`,`yueqi_json`) VALUES (?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: TonesEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.yueqiName)
        statement.bindText(3, entity.yueqiPinyin)
        statement.bindText(4, entity.yueqiJson)
      }
    }
  }

  public override fun findByName(key: String): TonesEntity? {
    // Runs read-only and outside a transaction; the value of the lambda becomes the method's
    // return value.
    return performBlocking(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM yueqi_tone WHERE yueqi_pinyin = ? limit 1"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Indices are looked up by column name, so the column order of SELECT * does not matter; a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYueqiName: Int = getColumnIndexOrThrow(_stmt, "yueqi_name")
        val _columnIndexOfYueqiPinyin: Int = getColumnIndexOrThrow(_stmt, "yueqi_pinyin")
        val _columnIndexOfYueqiJson: Int = getColumnIndexOrThrow(_stmt, "yueqi_json")
        val _result: TonesEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpYueqiName: String
          _tmpYueqiName = _stmt.getText(_columnIndexOfYueqiName)
          val _tmpYueqiPinyin: String
          _tmpYueqiPinyin = _stmt.getText(_columnIndexOfYueqiPinyin)
          val _tmpYueqiJson: String
          _tmpYueqiJson = _stmt.getText(_columnIndexOfYueqiJson)
          _result = TonesEntity(_tmpId, _tmpYueqiName, _tmpYueqiPinyin, _tmpYueqiJson)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public override fun insertAll(toneList: List<TonesEntity>): Unit {
    // Runs writable and inside one transaction, so the rows of the list are committed together.
    performBlocking(__db, false, true) { __connection ->
      __insertionAdapterOfTonesEntity.insert(__connection, toneList)
    }
  }

  public companion object {
    // This DAO needs no type converters.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
