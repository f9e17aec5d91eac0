/*
 * Room data access for the yueqi_tabs table, implementing YueqiTabRepository on top of a
 * RoomDatabase. Reads go through getYueqiTab, which wraps queryTabs in a Room flow that runs the
 * query again whenever yueqi_tabs is written. Writes go through insertTabs, which runs
 * TabInsertAdapter inside a blocking write transaction. TabInsertAdapter and queryTabs share the
 * same eight-column layout, so a column added to one must also be added to the other and to the
 * TabsEntity constructor call.
 */
package com.obbedor.base.app.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.obbedor.base.app.db.entity.TabsEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

public class YueqiTabDaoImpl(
    __db: RoomDatabase,
) : YueqiTabRepository {

    private val db: RoomDatabase = __db

    /**
     * One adapter instance is reused for every insert: it prepares its statement from createQuery
     * and calls bind once for each entity.
     */
    private val insertAdapter: EntityInsertAdapter<TabsEntity> = TabInsertAdapter()

    /**
     * The flow watches only yueqi_tabs, so writes made through insertTabs make it emit again. The
     * query keeps rows for the given instrument name whose tab_type differs from tabType, that are
     * not deleted and that have a positive tab_id, in ascending tab_sort; with tabType 2, for
     * example, a row of type 2 is dropped while rows of types 0 and 1 stay.
     */
    override fun getYueqiTab(yueqiName: String, tabType: Int): Flow<List<TabsEntity>?> = createFlow(db, false, arrayOf("yueqi_tabs")) { _connection ->
        queryTabs("SELECT  * FROM  yueqi_tabs WHERE yueqi_name = ?  AND tab_type !=? AND deleted = 0 AND tab_id > 0 ORDER BY tab_sort", yueqiName, tabType, _connection)
    }

    override fun insertTabs(list: List<TabsEntity>) {
        // The write is not read-only and runs in a transaction, so the list is stored all or
        // nothing and the caller's thread blocks until it finishes; an empty list writes nothing.
        performBlocking(db, false, true) { _connection ->
            replaceTabs(list, _connection)
        }
    }

    private fun replaceTabs(tabs: List<TabsEntity>, connection: SQLiteConnection) {
        return this.insertAdapter.insert(connection, tabs)
    }

    internal class TabInsertAdapter() : EntityInsertAdapter<TabsEntity>() {
        /**
         * OR REPLACE makes a row that clashes with an existing one on a unique key overwrite it
         * instead of failing, so inserting the same tabs again updates them.
         */
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `yueqi_tabs` (`tab_id`,`yueqi_cn_name`,`yueqi_name`,`tab_cn_name`,`tab_name`,`tab_type`,`tab_sort`,`deleted`) VALUES (?,?,?,?,?,?,?,?)"

        /**
         * Placeholder positions 1 to 8 follow the column order in createQuery, and nullable text
         * fields are bound as SQL NULL rather than as an empty string.
         */
        protected override fun bind(statement: SQLiteStatement, entity: TabsEntity) {
            statement.bindLong(1, entity.id.toLong())
            val _tmpYueqiCnName: String? = entity.yueqiCnName
            if (_tmpYueqiCnName == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpYueqiCnName)
            }
            val _tmpYueqiName: String? = entity.yueqiName
            if (_tmpYueqiName == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpYueqiName)
            }
            val _tmpTabCnName: String? = entity.tabCnName
            if (_tmpTabCnName == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpTabCnName)
            }
            val _tmpTabName: String? = entity.tabName
            if (_tmpTabName == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpTabName)
            }
            statement.bindLong(6, entity.tabType.toLong())
            statement.bindLong(7, entity.tabSort.toLong())
            statement.bindLong(8, entity.deleted.toLong())
        }
    }

    public companion object {
        /**
         * Binds the two placeholders in sql, looks up every column index once before stepping,
         * then builds one TabsEntity per row; an empty result gives an empty list. Integer columns
         * are read as Long and narrowed with toInt.
         */
        private fun queryTabs(
            sql: String,
            yueqiName: String,
            tabType: Int,
            connection: SQLiteConnection,
        ): List<TabsEntity> {
            val statement = connection.prepare(sql)
            try {
                var _argIndex: Int = 1
                statement.bindText(_argIndex, yueqiName)
                _argIndex = 2
                statement.bindLong(_argIndex, tabType.toLong())
                // getColumnIndexOrThrow throws if a column is missing from the result, so a
                // renamed column fails here instead of producing a wrong value.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "tab_id")
                val _columnIndexOfYueqiCnName: Int = getColumnIndexOrThrow(statement, "yueqi_cn_name")
                val _columnIndexOfYueqiName: Int = getColumnIndexOrThrow(statement, "yueqi_name")
                val _columnIndexOfTabCnName: Int = getColumnIndexOrThrow(statement, "tab_cn_name")
                val _columnIndexOfTabName: Int = getColumnIndexOrThrow(statement, "tab_name")
                val _columnIndexOfTabType: Int = getColumnIndexOrThrow(statement, "tab_type")
                val _columnIndexOfTabSort: Int = getColumnIndexOrThrow(statement, "tab_sort")
                val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(statement, "deleted")
                val _result: MutableList<TabsEntity> = mutableListOf<TabsEntity>()
                while (statement.step()) {
                    val _item: TabsEntity
                    val _tmpId: Int = statement.getLong(_columnIndexOfId).toInt()
                    val _tmpYueqiCnName: String?
                    if (statement.isNull(_columnIndexOfYueqiCnName)) {
                        _tmpYueqiCnName = null
                    } else {
                        _tmpYueqiCnName = statement.getText(_columnIndexOfYueqiCnName)
                    }
                    val _tmpYueqiName: String?
                    if (statement.isNull(_columnIndexOfYueqiName)) {
                        _tmpYueqiName = null
                    } else {
                        _tmpYueqiName = statement.getText(_columnIndexOfYueqiName)
                    }
                    val _tmpTabCnName: String?
                    if (statement.isNull(_columnIndexOfTabCnName)) {
                        _tmpTabCnName = null
                    } else {
                        _tmpTabCnName = statement.getText(_columnIndexOfTabCnName)
                    }
                    val _tmpTabName: String?
                    if (statement.isNull(_columnIndexOfTabName)) {
                        _tmpTabName = null
                    } else {
                        _tmpTabName = statement.getText(_columnIndexOfTabName)
                    }
                    val _tmpTabType: Int = statement.getLong(_columnIndexOfTabType).toInt()
                    val _tmpTabSort: Int = statement.getLong(_columnIndexOfTabSort).toInt()
                    val _tmpDeleted: Int = statement.getLong(_columnIndexOfDeleted).toInt()
                    _item = TabsEntity(_tmpId, _tmpYueqiCnName, _tmpYueqiName, _tmpTabCnName, _tmpTabName, _tmpTabType, _tmpTabSort, _tmpDeleted)
                    _result.add(_item)
                }
                return _result
            } finally {
                statement.close()
            }
        }

        /**
         * Both helpers return fixed empty lists and keep no state.
         */
        public fun emptyTabs(): List<TabsEntity> = emptyList()

        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
