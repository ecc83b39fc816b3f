/*
 * Room data access for the route_history table, where each row holds a product code, a selection
 * time and an origin and a destination search entity flattened into prefixed columns. add, remove
 * and clear run through Room's coroutine executor, each inside its own transaction. get reads the
 * rows for one product, newest first, and rebuilds the two nested entities column by column. Bind
 * indexes must follow the column order in the SQL text, and the column names read in get must
 * match the table schema.
 */
package com.kakao.t.library.searchhistory

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class RouteHistoryDao_Impl(__db: RoomDatabase) : RouteHistoryDao {
    private val __db: RoomDatabase

    /**
     * Writes a whole row per entity; OR REPLACE means a row that conflicts on the table's unique
     * constraints overwrites the stored row instead of failing.
     */
    private val __insertionAdapterOfRouteHistoryEntity: EntityInsertionAdapter<RouteHistoryEntity>

    /**
     * Matches rows by product plus the product, type and location of both ends; id, title, flag
     * and times are not compared, so every row that agrees on those seven columns is deleted.
     */
    private val __deletionAdapterOfRouteHistoryEntity: EntityDeletionOrUpdateAdapter<RouteHistoryEntity>

    /**
     * Shared across clear calls: a statement is taken with acquire and must be handed back with
     * release.
     */
    private val __preparedStmtOfClear: SharedSQLiteStatement

    init {
        this.__db = __db
        this.__insertionAdapterOfRouteHistoryEntity = object : EntityInsertionAdapter<RouteHistoryEntity>(__db) {
            override fun createQuery(): String {
                // Parameter positions follow this column list: 1 is product, 2 is selected_at, 3
                // to 11 are the origin's nine fields and 12 to 20 repeat them for the destination.
                return "INSERT OR REPLACE INTO `route_history` (`product`,`selected_at`,`origin_product`,`origin_target`,`origin_selected_at`,`origin_type`,`origin_id`,`origin_title`,`origin_subtitle`,`origin_flag`,`origin_location`,`destination_product`,`destination_target`,`destination_selected_at`,`destination_type`,`destination_id`,`destination_title`,`destination_subtitle`,`destination_flag`,`destination_location`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            override fun bind(statement: SupportSQLiteStatement, entity: RouteHistoryEntity) {
                statement.bindString(1, entity.product)
                statement.bindLong(2, entity.selected_at)
                val _tmpOrigin: SearchEntity = entity.origin
                statement.bindString(3, _tmpOrigin.product)
                statement.bindString(4, _tmpOrigin.target)
                statement.bindLong(5, _tmpOrigin.selected_at)
                statement.bindString(6, _tmpOrigin.type)
                statement.bindString(7, _tmpOrigin.id)
                statement.bindString(8, _tmpOrigin.title)
                val _tmpSubtitle: String? = _tmpOrigin.subtitle
                // Subtitle and flag are the only nullable fields of an end, so they alone need the
                // bindNull branch.
                if (_tmpSubtitle == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, _tmpSubtitle)
                }
                val _tmpFlag: String? = _tmpOrigin.flag
                if (_tmpFlag == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpFlag)
                }
                statement.bindString(11, _tmpOrigin.location)
                // The destination uses the same field order as the origin, shifted by nine: origin
                // product is 3, destination product is 12.
                val _tmpDestination: SearchEntity = entity.destination
                statement.bindString(12, _tmpDestination.product)
                statement.bindString(13, _tmpDestination.target)
                statement.bindLong(14, _tmpDestination.selected_at)
                statement.bindString(15, _tmpDestination.type)
                statement.bindString(16, _tmpDestination.id)
                statement.bindString(17, _tmpDestination.title)
                val _tmpSubtitle_1: String? = _tmpDestination.subtitle
                if (_tmpSubtitle_1 == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, _tmpSubtitle_1)
                }
                val _tmpFlag_1: String? = _tmpDestination.flag
                if (_tmpFlag_1 == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, _tmpFlag_1)
                }
                statement.bindString(20, _tmpDestination.location)
            }
        }
        this.__deletionAdapterOfRouteHistoryEntity = object : EntityDeletionOrUpdateAdapter<RouteHistoryEntity>(__db) {
            override fun createQuery(): String {
                return "DELETE FROM `route_history` WHERE `product` = ? AND `origin_product` = ? AND `origin_type` = ? AND `origin_location` = ? AND `destination_product` = ? AND `destination_type` = ? AND `destination_location` = ?"
            }

            // Positions 1 to 7 follow the seven placeholders of the WHERE clause in order.
            override fun bind(statement: SupportSQLiteStatement, entity: RouteHistoryEntity) {
                statement.bindString(1, entity.product)
                val _tmpOrigin: SearchEntity = entity.origin
                statement.bindString(2, _tmpOrigin.product)
                statement.bindString(3, _tmpOrigin.type)
                statement.bindString(4, _tmpOrigin.location)
                val _tmpDestination: SearchEntity = entity.destination
                statement.bindString(5, _tmpDestination.product)
                statement.bindString(6, _tmpDestination.type)
                statement.bindString(7, _tmpDestination.location)
            }
        }
        // Deletes every row, whatever its product.
        this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM route_history"
                return _query
            }
        }
    }

    /**
     * Wrapping the whole array in one transaction makes it all or nothing: if an insert throws,
     * endTransaction runs without setTransactionSuccessful and the earlier rows of the same call
     * roll back.
     */
    override suspend fun add(data: Array<RouteHistoryEntity>) {
        CoroutinesRoom.execute(this.__db, true, Callable<Unit> {
            this@RouteHistoryDao_Impl.__db.beginTransaction()
            try {
                this@RouteHistoryDao_Impl.__insertionAdapterOfRouteHistoryEntity.insert(data)
                this@RouteHistoryDao_Impl.__db.setTransactionSuccessful()
            } finally {
                this@RouteHistoryDao_Impl.__db.endTransaction()
            }
        })
    }

    override suspend fun remove(data: Array<RouteHistoryEntity>) {
        CoroutinesRoom.execute(this.__db, true, Callable<Unit> {
            this@RouteHistoryDao_Impl.__db.beginTransaction()
            try {
                // handleMultiple runs the delete once per entity; an empty array runs none and the
                // transaction commits with no change.
                this@RouteHistoryDao_Impl.__deletionAdapterOfRouteHistoryEntity.handleMultiple(data)
                this@RouteHistoryDao_Impl.__db.setTransactionSuccessful()
            } finally {
                this@RouteHistoryDao_Impl.__db.endTransaction()
            }
        })
    }

    override suspend fun clear() {
        CoroutinesRoom.execute(this.__db, true, Callable<Unit> {
            // Acquired outside the transaction so the outer finally returns it to the shared
            // statement even when the transaction throws.
            val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
            try {
                this@RouteHistoryDao_Impl.__db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    this@RouteHistoryDao_Impl.__db.setTransactionSuccessful()
                } finally {
                    this@RouteHistoryDao_Impl.__db.endTransaction()
                }
            } finally {
                __preparedStmtOfClear.release(_stmt)
            }
        })
    }

    /**
     * productCode is compared exactly; no taxi-group folding happens here. Passing false marks
     * this as a read outside a transaction, and the cancellation signal ties the query to the
     * calling coroutine.
     */
    override suspend fun get(productCode: String): List<RouteHistoryEntity> {
        val _sql: String = "SELECT * from route_history WHERE product = ? ORDER BY selected_at DESC"
        // The 1 is the number of placeholders; the statement is released in the finally below once
        // the cursor is closed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, productCode)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<RouteHistoryEntity>> {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                // Each column position is looked up once by name before the loop, and a missing
                // column throws instead of reading the wrong one.
                val _cursorIndexOfProduct: Int = getColumnIndexOrThrow(_cursor, "product")
                val _cursorIndexOfSelectedAt: Int = getColumnIndexOrThrow(_cursor, "selected_at")
                val _cursorIndexOfProduct_1: Int = getColumnIndexOrThrow(_cursor, "origin_product")
                val _cursorIndexOfTarget: Int = getColumnIndexOrThrow(_cursor, "origin_target")
                val _cursorIndexOfSelectedAt_1: Int = getColumnIndexOrThrow(_cursor, "origin_selected_at")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "origin_type")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "origin_id")
                val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "origin_title")
                val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "origin_subtitle")
                val _cursorIndexOfFlag: Int = getColumnIndexOrThrow(_cursor, "origin_flag")
                val _cursorIndexOfLocation: Int = getColumnIndexOrThrow(_cursor, "origin_location")
                val _cursorIndexOfProduct_2: Int = getColumnIndexOrThrow(_cursor, "destination_product")
                val _cursorIndexOfTarget_1: Int = getColumnIndexOrThrow(_cursor, "destination_target")
                val _cursorIndexOfSelectedAt_2: Int = getColumnIndexOrThrow(_cursor, "destination_selected_at")
                val _cursorIndexOfType_1: Int = getColumnIndexOrThrow(_cursor, "destination_type")
                val _cursorIndexOfId_1: Int = getColumnIndexOrThrow(_cursor, "destination_id")
                val _cursorIndexOfTitle_1: Int = getColumnIndexOrThrow(_cursor, "destination_title")
                val _cursorIndexOfSubtitle_1: Int = getColumnIndexOrThrow(_cursor, "destination_subtitle")
                val _cursorIndexOfFlag_1: Int = getColumnIndexOrThrow(_cursor, "destination_flag")
                val _cursorIndexOfLocation_1: Int = getColumnIndexOrThrow(_cursor, "destination_location")
                // Sized from the row count, so the list is filled without growing.
                val _result: MutableList<RouteHistoryEntity> = ArrayList<RouteHistoryEntity>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: RouteHistoryEntity
                    val _tmpProduct: String = _cursor.getString(_cursorIndexOfProduct)
                    val _tmpSelectedAt: Long = _cursor.getLong(_cursorIndexOfSelectedAt)
                    val _tmpOrigin: SearchEntity
                    val _tmpProduct_1: String = _cursor.getString(_cursorIndexOfProduct_1)
                    val _tmpTarget: String = _cursor.getString(_cursorIndexOfTarget)
                    val _tmpSelectedAt_1: Long = _cursor.getLong(_cursorIndexOfSelectedAt_1)
                    val _tmpType: String = _cursor.getString(_cursorIndexOfType)
                    val _tmpId: String = _cursor.getString(_cursorIndexOfId)
                    val _tmpTitle: String = _cursor.getString(_cursorIndexOfTitle)
                    val _tmpSubtitle: String?
                    if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                        _tmpSubtitle = null
                    } else {
                        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle)
                    }
                    val _tmpFlag: String?
                    if (_cursor.isNull(_cursorIndexOfFlag)) {
                        _tmpFlag = null
                    } else {
                        _tmpFlag = _cursor.getString(_cursorIndexOfFlag)
                    }
                    val _tmpLocation: String = _cursor.getString(_cursorIndexOfLocation)
                    // Arguments go to SearchEntity by position: product, target, selected_at,
                    // type, id, title, subtitle, flag, location.
                    _tmpOrigin = SearchEntity(_tmpProduct_1, _tmpTarget, _tmpSelectedAt_1, _tmpType, _tmpId, _tmpTitle, _tmpSubtitle, _tmpFlag, _tmpLocation)
                    val _tmpDestination: SearchEntity
                    val _tmpProduct_2: String = _cursor.getString(_cursorIndexOfProduct_2)
                    val _tmpTarget_1: String = _cursor.getString(_cursorIndexOfTarget_1)
                    val _tmpSelectedAt_2: Long = _cursor.getLong(_cursorIndexOfSelectedAt_2)
                    val _tmpType_1: String = _cursor.getString(_cursorIndexOfType_1)
                    val _tmpId_1: String = _cursor.getString(_cursorIndexOfId_1)
                    val _tmpTitle_1: String = _cursor.getString(_cursorIndexOfTitle_1)
                    val _tmpSubtitle_1: String?
                    if (_cursor.isNull(_cursorIndexOfSubtitle_1)) {
                        _tmpSubtitle_1 = null
                    } else {
                        _tmpSubtitle_1 = _cursor.getString(_cursorIndexOfSubtitle_1)
                    }
                    val _tmpFlag_1: String?
                    if (_cursor.isNull(_cursorIndexOfFlag_1)) {
                        _tmpFlag_1 = null
                    } else {
                        _tmpFlag_1 = _cursor.getString(_cursorIndexOfFlag_1)
                    }
                    val _tmpLocation_1: String = _cursor.getString(_cursorIndexOfLocation_1)
                    _tmpDestination = SearchEntity(_tmpProduct_2, _tmpTarget_1, _tmpSelectedAt_2, _tmpType_1, _tmpId_1, _tmpTitle_1, _tmpSubtitle_1, _tmpFlag_1, _tmpLocation_1)
                    // The outer product and time come first, then the two rebuilt ends.
                    _item = RouteHistoryEntity(_tmpProduct, _tmpSelectedAt, _tmpOrigin, _tmpDestination)
                    _result.add(_item)
                }
                // Rows keep the query's order, so the first element is the most recent
                // selected_at.
                return@Callable _result
            } finally {
                // Runs on both the normal return and an exception, so the cursor is closed and the
                // query statement is handed back either way.
                _cursor.close()
                _statement.release()
            }
        })
    }

    companion object {
        /**
         * Every column is read and written as a String or a Long, so no type converters are
         * listed.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> {
            return emptyList<Class<*>>()
        }
    }
}
