/*
 * Implements RecordDao over two tables: yueqi_videos holds video rows, and yueqi_tone_videos links
 * a name and tone to a video id with a tone sequence. Both writers run blocking in a writable
 * transaction and use INSERT OR REPLACE through a prepared statement reused for each row. The
 * reads run blocking and read-only, and each closes its statement in a finally block.
 * queryByNameAndKey and countByTone select videos that have at least one matching link row.
 * countByNameAndKey counts the link rows themselves, and getCount counts videos by their own
 * yueqi_name column.
 */
package com.obbedor.base.app.db

import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import com.obbedor.base.app.db.entity.VideoEntity
import com.obbedor.base.app.db.entity.VideoToneEntity
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class YueqiVideoDaoImpl(
  __db: RoomDatabase,
) : RecordDao {
  private val database: RoomDatabase

  private val videoInsertAdapter: EntityInsertAdapter<VideoEntity>

  private val toneVideoInsertAdapter: EntityInsertAdapter<VideoToneEntity>
  init {
    this.database = __db
    this.videoInsertAdapter = YueqiVideoInsertAdapter()
    this.toneVideoInsertAdapter = YueqiToneVideoInsertAdapter()
  }

  /**
   * All videos go in one transaction, so a failure on any row rolls back the batch. A video whose
   * key conflicts with a stored row replaces that row.
   */
  public override fun insertAll(videos: List<VideoEntity>) {
    performBlocking(database, false, true) { _connection ->
      videoInsertAdapter.insert(_connection, videos)
    }
  }

  /**
   * Writes link rows with INSERT OR REPLACE, so it both adds new rows and overwrites rows whose
   * key conflicts, inside one transaction.
   */
  public override fun updateAll(videos: List<VideoToneEntity>) {
    performBlocking(database, false, true) { _connection ->
      toneVideoInsertAdapter.insert(_connection, videos)
    }
  }

  /**
   * Returns each video that at least one link row ties to the tone and name. EXISTS keeps a video
   * once even when two link rows point to it. An empty list means no match.
   */
  public override fun queryByNameAndKey(yueqiName: String, toneName: String): List<VideoEntity> {
    val _sql: String =
        "SELECT  *  FROM yueqi_videos as a  where exists ( select * from yueqi_tone_videos as b WHERE b.tone_name =? AND b.yueqi_name = ? AND a.id = b.video_id  ORDER BY  b.tone_sequence) "
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // toneName is bound first and yueqiName second, matching the placeholder order in the SQL,
        // which reverses the method's parameter order.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, toneName)
        _argIndex = 2
        _stmt.bindText(_argIndex, yueqiName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYueqiName: Int = getColumnIndexOrThrow(_stmt, "yueqi_name")
        val _columnIndexOfKaojiGroup: Int = getColumnIndexOrThrow(_stmt, "kaoji_group")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfVideoName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfUpdateVersion: Int = getColumnIndexOrThrow(_stmt, "update_version")
        val _columnIndexOfVideoType: Int = getColumnIndexOrThrow(_stmt, "video_type")
        val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
        val _columnIndexOfUpdateDate: Int = getColumnIndexOrThrow(_stmt, "updateDate")
        val _result: MutableList<VideoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VideoEntity
          val _tmpId: Int
          // Nullable text columns are checked with isNull so that NULL maps to Kotlin null.
          // Integer columns are read directly with getLong and narrowed with toInt.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpYueqiName: String?
          if (_stmt.isNull(_columnIndexOfYueqiName)) {
            _tmpYueqiName = null
          } else {
            _tmpYueqiName = _stmt.getText(_columnIndexOfYueqiName)
          }
          val _tmpKaojiGroup: String?
          if (_stmt.isNull(_columnIndexOfKaojiGroup)) {
            _tmpKaojiGroup = null
          } else {
            _tmpKaojiGroup = _stmt.getText(_columnIndexOfKaojiGroup)
          }
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpVideoName: String?
          if (_stmt.isNull(_columnIndexOfVideoName)) {
            _tmpVideoName = null
          } else {
            _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
          }
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAuthor: String?
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          }
          val _tmpUpdateVersion: Int
          _tmpUpdateVersion = _stmt.getLong(_columnIndexOfUpdateVersion).toInt()
          val _tmpVideoType: Int
          _tmpVideoType = _stmt.getLong(_columnIndexOfVideoType).toInt()
          // Dates stay Long on both read and write, with no conversion.
          val _tmpCreateDate: Long
          _tmpCreateDate = _stmt.getLong(_columnIndexOfCreateDate)
          val _tmpUpdateDate: Long
          _tmpUpdateDate = _stmt.getLong(_columnIndexOfUpdateDate)
          _item =
              VideoEntity(_tmpId,_tmpYueqiName,_tmpKaojiGroup,_tmpVideoUrl,_tmpImageUrl,_tmpVideoName,_tmpSequence,_tmpAuthor,_tmpUpdateVersion,_tmpVideoType,_tmpCreateDate,_tmpUpdateDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts link rows, not distinct videos. A video linked twice to the same name and tone counts 2
   * here but 1 in countByTone. yueqiName is bound first here, following this SQL's placeholder
   * order.
   */
  public override fun countByNameAndKey(yueqiName: String, toneName: String): Int {
    val _sql: String =
        "SELECT  count(*) FROM yueqi_tone_videos WHERE yueqi_name = ? AND tone_name = ?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, yueqiName)
        _argIndex = 2
        _stmt.bindText(_argIndex, toneName)
        val _result: Int
        // count(*) always returns one row, so the 0 branch is only a fallback.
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
   * Counts videos by their own yueqi_name column, whether or not any link row references them.
   */
  public override fun getCount(yueqiName: String): Int {
    val _sql: String = "SELECT   count(*) FROM  yueqi_videos WHERE yueqi_name = ? "
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, yueqiName)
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

  // Counts the videos linked to the given instrument and tone; nothing is deleted.
  public override fun countByTone(toneName: String, yueqiName: String): Int {
    // Uses the same EXISTS predicate and the same toneName-first binding as queryByNameAndKey. For
    // the same arguments, the result therefore equals the size of that method's list.
    val _sql: String =
        "SELECT  count(*)  FROM yueqi_videos as a  where exists ( select * from yueqi_tone_videos as b WHERE b.tone_name =? AND b.yueqi_name = ? AND a.id = b.video_id  ORDER BY  b.tone_sequence) "
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, toneName)
        _argIndex = 2
        _stmt.bindText(_argIndex, yueqiName)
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
   * Binds the twelve columns in the listed order. Each nullable text field becomes NULL when
   * absent, and Int fields are widened to Long.
   */
  private class YueqiVideoInsertAdapter : EntityInsertAdapter<VideoEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `yueqi_videos` (`id`,`yueqi_name`,`kaoji_group`,`url`,`image_url`,`name`,`sequence`,`author`,`update_version`,`video_type`,`createDate`,`updateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: VideoEntity) {
      statement.bindLong(1, entity.id.toLong())
      if (entity.yueqiName == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, entity.yueqiName)
      }
      if (entity.kaojiGroup == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, entity.kaojiGroup)
      }
      if (entity.videoUrl == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, entity.videoUrl)
      }
      if (entity.imageUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, entity.imageUrl)
      }
      if (entity.videoName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, entity.videoName)
      }
      statement.bindLong(7, entity.sequence.toLong())
      if (entity.author == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, entity.author)
      }
      statement.bindLong(9, entity.updateVersion.toLong())
      statement.bindLong(10, entity.videoType.toLong())
      statement.bindLong(11, entity.createDate)
      statement.bindLong(12, entity.updateDate)
    }
  }

  /**
   * Writes one link row per entity, binding the six columns in the listed order.
   */
  private class YueqiToneVideoInsertAdapter : EntityInsertAdapter<VideoToneEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `yueqi_tone_videos` (`id`,`yueqi_name`,`tone_name`,`video_id`,`tone_sequence`,`update_version`) VALUES (?,?,?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: VideoToneEntity) {
      statement.bindLong(1, entity.id.toLong())
      if (entity.yueqiName == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, entity.yueqiName)
      }
      if (entity.toneName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, entity.toneName)
      }
      // A null videoId stores NULL in video_id. Such a row still counts toward countByNameAndKey,
      // but it never satisfies a.id = b.video_id, so it adds nothing to queryByNameAndKey or
      // countByTone.
      if (entity.videoId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, entity.videoId.toLong())
      }
      statement.bindLong(5, entity.toneSequence.toLong())
      statement.bindLong(6, entity.updateVersion.toLong())
    }
  }

  /**
   * Reports no converter classes, because every column here is bound and read as plain text or an
   * integer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
