/*
 * Stores, reads and removes search-history rows in the `search_history` table through Room. The
 * three statement fields are built once in the constructor and shared by all calls. Each
 * suspending write goes through CoroutinesRoom.execute and runs inside its own transaction, so a
 * failed batch leaves the table unchanged. Reads come either as a Flow that re-queries whenever
 * the table changes, or as a blocking list. Both read paths return rows newest first by
 * `search_time`.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.brisavik.navi.data.source.local.db.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
   private final RoomDatabase database;
   /**
    * Fills the three placeholders in column order: title, id, then search_time.
    */
   private final EntityInsertionAdapter<SearchHistoryEntity> insertionAdapter;
   /**
    * Binds only the title, so deleting one entity removes every row that has the same title,
    * whatever its id or time.
    */
   private final EntityDeletionOrUpdateAdapter<SearchHistoryEntity> deletionAdapter;
   /**
    * Borrowed by clear() through acquire and given back through release, so one compiled statement
    * can serve repeated calls.
    */
   private final SharedSQLiteStatement deleteAllStatement;

   public SearchHistoryDaoImpl(@NonNull RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<SearchHistoryEntity>(database) {
         @Override
         protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull SearchHistoryEntity entity) {
            // A null title or id is bound as SQL NULL rather than passed to bindString.
            if (entity.getTitle() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getTitle());
            }

            if (entity.getId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getId());
            }

            // search_time is a primitive long, so it needs no null branch.
            statement.bindLong(3, entity.getSearchTime());
         }

         @Override
         @NonNull
         protected String createQuery() {
            // An insert that conflicts with an existing row's unique constraint replaces that row
            // instead of failing.
            return "INSERT OR REPLACE INTO `search_history` (`title`,`id`,`search_time`) VALUES (?,?,?)";
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(database) {
         @Override
         protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull SearchHistoryEntity entity) {
            if (entity.getTitle() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getTitle());
            }

         }

         @Override
         @NonNull
         protected String createQuery() {
            // A null title binds NULL, and `title = NULL` is never true in SQL, so an entity with
            // a null title deletes nothing.
            return "DELETE FROM `search_history` WHERE `title` = ?";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(database) {
         @Override
         @NonNull
         public String createQuery() {
            return "DELETE FROM search_history";
         }
      };
   }

   /**
    * Returns an empty list because every column maps to a plain text or integer value.
    */
   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object clear(Continuation<? super Unit> $completion) {
      // The `true` argument makes the callable run as a transaction; the caller suspends until the
      // delete finishes and gets Unit.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() {
            // The outer finally releases this statement even when the delete throws, so the shared
            // statement is not left held.
            SupportSQLiteStatement _stmt = SearchHistoryDaoImpl.this.deleteAllStatement.acquire();

            Unit result;
            try {
               // endTransaction commits only if setTransactionSuccessful ran first; if the delete
               // throws, the delete is rolled back.
               SearchHistoryDaoImpl.this.database.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  SearchHistoryDaoImpl.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  SearchHistoryDaoImpl.this.database.endTransaction();
               }
            } finally {
               SearchHistoryDaoImpl.this.deleteAllStatement.release(_stmt);
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Flow<List<SearchHistoryEntity>> getHistory() {
      // Acquired once outside the callable and reused on every re-run of the flow, which is why it
      // is released in finalize and not after each query.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history ORDER BY search_time DESC", 0);
      // Passing the table name makes Room run the callable again after any write to
      // `search_history`. Each run emits a new list, and the `false` argument means the query is
      // not wrapped in a transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {
         @Override
         @NonNull
         public List<SearchHistoryEntity> call() {
            Cursor _cursor = DBUtil.query(SearchHistoryDaoImpl.this.database, _statement, false, null);

            List<SearchHistoryEntity> list;
            try {
               // Columns are found by name, so their order in `SELECT *` does not matter; a
               // missing column throws instead of reading the wrong data.
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "search_time");
               // Sized to the row count, so an empty table yields an empty list, never null.
               List<SearchHistoryEntity> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpTitle;
                  if (_cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  }

                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  long _tmpSearchTime = _cursor.getLong(_cursorIndexOfSearchTime);
                  // Constructor arguments follow the order title, id, search time.
                  _result.add(new SearchHistoryEntity(_tmpTitle, _tmpId, _tmpSearchTime));
               }

               list = _result;
            } finally {
               // Only the cursor is closed here, because the query object outlives this run.
               _cursor.close();
            }

            return list;
         }

         // The query is shared by every run of the flow, so it is released only when the callable is collected
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public List<SearchHistoryEntity> getHistoryList() {
      // A new query is acquired on each call and released with the cursor in the finally block
      // below.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history ORDER BY search_time DESC", 0);
      // This call blocks its thread, so Room rejects it when the thread is inside a suspending
      // transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<SearchHistoryEntity> list;
      try {
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "search_time");
         // The loop body matches the Flow version: a NULL title or id becomes a null field.
         List<SearchHistoryEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               _tmpTitle = null;
            } else {
               _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }

            String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
               _tmpId = null;
            } else {
               _tmpId = _cursor.getString(_cursorIndexOfId);
            }

            long _tmpSearchTime = _cursor.getLong(_cursorIndexOfSearchTime);
            _result.add(new SearchHistoryEntity(_tmpTitle, _tmpId, _tmpSearchTime));
         }

         list = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return list;
   }

   @Override
   public Object delete(final SearchHistoryEntity entity, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() {
            // A single-row delete still runs in a transaction, so a failure rolls back cleanly.
            SearchHistoryDaoImpl.this.database.beginTransaction();

            Unit result;
            try {
               // The count of deleted rows returned by handle is dropped; callers only get Unit.
               SearchHistoryDaoImpl.this.deletionAdapter.handle(entity);
               SearchHistoryDaoImpl.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SearchHistoryDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Object delete(final List<? extends SearchHistoryEntity> entity, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() {
            SearchHistoryDaoImpl.this.database.beginTransaction();

            Unit result;
            try {
               // Every entity is deleted in this one transaction. If any delete throws, none are
               // kept, and an empty list changes nothing.
               SearchHistoryDaoImpl.this.deletionAdapter.handleMultiple(entity);
               SearchHistoryDaoImpl.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SearchHistoryDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Object insert(final SearchHistoryEntity entity, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() {
            SearchHistoryDaoImpl.this.database.beginTransaction();

            Unit result;
            try {
               // Any conflicting row is replaced, as set by the insert query.
               SearchHistoryDaoImpl.this.insertionAdapter.insert(entity);
               SearchHistoryDaoImpl.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SearchHistoryDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Object insert(final SearchHistoryEntity[] entity, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() {
            SearchHistoryDaoImpl.this.database.beginTransaction();

            Unit result;
            try {
               // All array elements are inserted in one transaction, so they either all apply or
               // none do.
               SearchHistoryDaoImpl.this.insertionAdapter.insert(entity);
               SearchHistoryDaoImpl.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SearchHistoryDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Object insert(final List<? extends SearchHistoryEntity> entity, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() {
            SearchHistoryDaoImpl.this.database.beginTransaction();

            Unit result;
            try {
               // The list overload uses the same transaction handling as the array overload.
               SearchHistoryDaoImpl.this.insertionAdapter.insert(entity);
               SearchHistoryDaoImpl.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SearchHistoryDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }, $completion);
   }
}
