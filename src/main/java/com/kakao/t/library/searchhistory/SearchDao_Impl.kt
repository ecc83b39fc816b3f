/*
 * Implements SearchDao with Room for the search_history table. It adds, removes and clears
 * entries, and reads them by product, optionally narrowed by target, either as one-shot suspend
 * lists or as Flows. Writes go through three helpers built once in init and kept for the DAO's
 * life: SearchInsertionAdapter, SearchDeletionAdapter and SearchClearStatement. Each write runs
 * inside its own transaction, so a batch commits whole or not at all. Each read binds its
 * arguments into a pooled RoomSQLiteQuery and maps cursor rows to SearchEntity, newest selected_at
 * first; the one-shot reads return the query to the pool after their single run, while the Flow
 * reads keep it for re-runs when search_history changes.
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

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query

import androidx.sqlite.db.SupportSQLiteStatement

import java.util.concurrent.Callable

import kotlinx.coroutines.flow.Flow

@Suppress("ClassName")
public class SearchDao_Impl(
    private val __db: RoomDatabase) : SearchDao {
  /**
   * Its INSERT OR REPLACE statement binds all nine columns of each SearchEntity passed to add.
   */
  private val __insertionAdapterOfSearchEntity: EntityInsertionAdapter<SearchEntity>

  /**
   * Matches rows by product, type and id only, so remove needs just those three fields to agree
   * with a stored row.
   */
  private val __deletionAdapterOfSearchEntity: EntityDeletionOrUpdateAdapter<SearchEntity>

  /**
   * One compiled DELETE shared across calls; clear acquires it and releases it in a finally block
   * so the next call can reuse the same compiled statement.
   */
  private val __preparedStmtOfClear: SharedSQLiteStatement

  /**
   * The helpers are created eagerly, before any DAO method can run, so the vals are always set
   * when add, remove or clear use them.
   */
  init {
    this.__insertionAdapterOfSearchEntity = SearchInsertionAdapter(__db)
    this.__deletionAdapterOfSearchEntity = SearchDeletionAdapter(__db)
    this.__preparedStmtOfClear = SearchClearStatement(__db)
  }

  /**
   * Runs on Room's transaction path (the true flag) and inserts every given entity in one
   * transaction; an entity whose key already exists replaces the stored row. An empty vararg
   * commits an empty transaction.
   */
  public override suspend fun add(vararg data: SearchEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfSearchEntity.insert(data)
        // Reached only if every insert succeeded; if one throws, endTransaction below rolls back
        // the whole batch, so add(a, b) with b failing leaves a unstored too.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Empties search_history in one statement regardless of product or target, inside its own
   * transaction on Room's write path.
   */
  public override suspend fun clear(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // Acquired before the transaction and released in the outer finally, so the statement goes
      // back even if beginTransaction throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
      try {
        __db.beginTransaction()
        try {
          // Returns the count of deleted rows, which is discarded; an already empty table simply
          // deletes zero rows.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfClear.release(_stmt)
      }
    }
  })

  /**
   * One-shot read of one product's history for one target, newest first. The false flag runs it
   * outside a transaction.
   */
  public override suspend fun `get`(productCode: String, target: String): List<SearchEntity> {
    // DESC on selected_at puts the largest value first: rows with 100, 300 and 200 come back as
    // 300, 200, 100.
    val _sql: String = "SELECT * from search_history WHERE product = ? AND target = ? ORDER BY selected_at DESC"
    // Takes a pooled query with room for 2 arguments; it must be released exactly once, which the
    // finally in call does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    // Indices are 1-based and follow the ? order in _sql: productCode fills product, target fills
    // target.
    _statement.bindString(_argIndex, productCode)
    _argIndex = 2
    _statement.bindString(_argIndex, target)
    // Handed to execute so that cancelling the calling coroutine also cancels this signal.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<SearchEntity>> {
      public override fun call(): List<SearchEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Each column index is looked up by name once per query, not per row; a missing column
          // throws IllegalArgumentException before any row is read.
          val _cursorIndexOfProduct: Int = getColumnIndexOrThrow(_cursor, "product")
          val _cursorIndexOfTarget: Int = getColumnIndexOrThrow(_cursor, "target")
          val _cursorIndexOfSelectedAt: Int = getColumnIndexOrThrow(_cursor,
              "selected_at")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "subtitle")
          val _cursorIndexOfFlag: Int = getColumnIndexOrThrow(_cursor, "flag")
          val _cursorIndexOfLocation: Int = getColumnIndexOrThrow(_cursor, "location")
          // Sized to the row count up front; zero matching rows yields an empty list, never null.
          val _result: MutableList<SearchEntity> = ArrayList<SearchEntity>(_cursor.getCount())
          // Each row becomes one SearchEntity in cursor order, which keeps the newest-first
          // ordering from the query.
          while (_cursor.moveToNext()) {
            val _item: SearchEntity
            // Product, target, type, id, title and location are read without a NULL check into
            // non-null String locals, so a NULL in any of them throws on assignment.
            val _tmpProduct: String
            _tmpProduct = _cursor.getString(_cursorIndexOfProduct)
            val _tmpTarget: String
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget)
            val _tmpSelected_at: Long
            _tmpSelected_at = _cursor.getLong(_cursorIndexOfSelectedAt)
            val _tmpType: String
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            // Subtitle and flag are the only nullable columns: a NULL cell becomes null instead of
            // going through getString.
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
            val _tmpLocation: String
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
            // Arguments follow the same column order in which SearchInsertionAdapter binds them.
            _item = SearchEntity(_tmpProduct,_tmpTarget,_tmpSelected_at,_tmpType,_tmpId,_tmpTitle,_tmpSubtitle,_tmpFlag,_tmpLocation)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing the cursor and releasing the query in finally returns both even when mapping a
          // row throws; the query object must not be used after this.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Same query as the suspend get with product and target, but as a Flow that re-runs call and
   * emits a fresh list whenever search_history is invalidated, for example after add, remove or
   * clear.
   */
  public override fun getFlow(productCode: String, target: String): Flow<List<SearchEntity>> {
    val _sql: String = "SELECT * from search_history WHERE product = ? AND target = ? ORDER BY selected_at DESC"
    // Bound once here, so every emission of this Flow uses the productCode and target given to
    // this call; a new pair needs a new getFlow call.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, productCode)
    _argIndex = 2
    _statement.bindString(_argIndex, target)
    // search_history is the only table watched; changes to other tables never trigger a re-run.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("search_history"), object :
        Callable<List<SearchEntity>> {
      // The query is reused on every emission, so it is only released when the callable is collected.
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<SearchEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfProduct: Int = getColumnIndexOrThrow(_cursor, "product")
          val _cursorIndexOfTarget: Int = getColumnIndexOrThrow(_cursor, "target")
          val _cursorIndexOfSelectedAt: Int = getColumnIndexOrThrow(_cursor,
              "selected_at")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "subtitle")
          val _cursorIndexOfFlag: Int = getColumnIndexOrThrow(_cursor, "flag")
          val _cursorIndexOfLocation: Int = getColumnIndexOrThrow(_cursor, "location")
          val _result: MutableList<SearchEntity> = ArrayList<SearchEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: SearchEntity
            val _tmpProduct: String
            _tmpProduct = _cursor.getString(_cursorIndexOfProduct)
            val _tmpTarget: String
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget)
            val _tmpSelected_at: Long
            _tmpSelected_at = _cursor.getLong(_cursorIndexOfSelectedAt)
            val _tmpType: String
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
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
            val _tmpLocation: String
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
            _item = SearchEntity(_tmpProduct,_tmpTarget,_tmpSelected_at,_tmpType,_tmpId,_tmpTitle,_tmpSubtitle,_tmpFlag,_tmpLocation)
            _result.add(_item)
          }
          return _result
        } finally {
          // Only the cursor is closed per run; releasing _statement here would break the next
          // re-run, which reuses it.
          _cursor.close()
        }
      }
    })
  }

  /**
   * Deletes every given entity in one transaction; each is matched by product, type and id, and an
   * entity with no stored match deletes nothing without failing.
   */
  public override suspend fun remove(vararg data: SearchEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // handleMultiple binds and runs the DELETE once per entity; its affected-row total is not
        // used.
        __deletionAdapterOfSearchEntity.handleMultiple(data)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Flow over all targets of one product, newest first, re-emitted on each change to
   * search_history; unlike the two-argument overload it binds only the product.
   */
  public override fun getFlow(productCode: String): Flow<List<SearchEntity>> {
    val _sql: String = "SELECT * from search_history WHERE product = ? ORDER BY selected_at DESC"
    // 1 argument slot, matching the single ? in _sql.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, productCode)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("search_history"), object :
        Callable<List<SearchEntity>> {
      // The query is reused on every emission, so it is only released when the callable is collected.
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<SearchEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfProduct: Int = getColumnIndexOrThrow(_cursor, "product")
          val _cursorIndexOfTarget: Int = getColumnIndexOrThrow(_cursor, "target")
          val _cursorIndexOfSelectedAt: Int = getColumnIndexOrThrow(_cursor,
              "selected_at")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "subtitle")
          val _cursorIndexOfFlag: Int = getColumnIndexOrThrow(_cursor, "flag")
          val _cursorIndexOfLocation: Int = getColumnIndexOrThrow(_cursor, "location")
          val _result: MutableList<SearchEntity> = ArrayList<SearchEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: SearchEntity
            val _tmpProduct: String
            _tmpProduct = _cursor.getString(_cursorIndexOfProduct)
            val _tmpTarget: String
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget)
            val _tmpSelected_at: Long
            _tmpSelected_at = _cursor.getLong(_cursorIndexOfSelectedAt)
            val _tmpType: String
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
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
            val _tmpLocation: String
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
            _item = SearchEntity(_tmpProduct,_tmpTarget,_tmpSelected_at,_tmpType,_tmpId,_tmpTitle,_tmpSubtitle,_tmpFlag,_tmpLocation)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * Suspend read of every row for one product across all targets, newest first; like the other
   * get, it releases its pooled query after the single run.
   */
  public override suspend fun `get`(productCode: String): List<SearchEntity> {
    val _sql: String = "SELECT * from search_history WHERE product = ? ORDER BY selected_at DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, productCode)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<SearchEntity>> {
      public override fun call(): List<SearchEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfProduct: Int = getColumnIndexOrThrow(_cursor, "product")
          val _cursorIndexOfTarget: Int = getColumnIndexOrThrow(_cursor, "target")
          val _cursorIndexOfSelectedAt: Int = getColumnIndexOrThrow(_cursor,
              "selected_at")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSubtitle: Int = getColumnIndexOrThrow(_cursor, "subtitle")
          val _cursorIndexOfFlag: Int = getColumnIndexOrThrow(_cursor, "flag")
          val _cursorIndexOfLocation: Int = getColumnIndexOrThrow(_cursor, "location")
          val _result: MutableList<SearchEntity> = ArrayList<SearchEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: SearchEntity
            val _tmpProduct: String
            _tmpProduct = _cursor.getString(_cursorIndexOfProduct)
            val _tmpTarget: String
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget)
            val _tmpSelected_at: Long
            _tmpSelected_at = _cursor.getLong(_cursorIndexOfSelectedAt)
            val _tmpType: String
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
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
            val _tmpLocation: String
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
            _item = SearchEntity(_tmpProduct,_tmpTarget,_tmpSelected_at,_tmpType,_tmpId,_tmpTitle,_tmpSubtitle,_tmpFlag,_tmpLocation)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Reports the type converter classes this DAO needs; the list is empty because every column
   * binds as text or a long.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
