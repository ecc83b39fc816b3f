/*
 * Saves, deletes and lists recently searched destinations in recent_search_destination_table
 * through Room. It can delete by one id or by a list of ids, and it lists every row newest first.
 * Each public method passes a Callable to CoroutinesRoom.execute and returns through the
 * continuation, as a compiled suspend function does. Writes run with the transaction flag set and
 * open an explicit transaction around their SQL, while the read runs without it and with a
 * cancellation signal. The insertion adapter and the single-id delete statement are built once in
 * the constructor and shared by every call on this instance.
 */
package app.electro.recentsearch;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchDestinationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class RecentSearchDestinationDaoImpl implements RecentSearchDestinationDao {
  /**
   * Every operation uses this database: the writes open and end their transactions on it, and the
   * read queries it.
   */
  private final RoomDatabase database;

  /**
   * Built once and reused for every save; its bind fills the six placeholders of the INSERT OR
   * REPLACE below.
   */
  private final EntityInsertionAdapter<RecentSearchDestinationData> insertionAdapter;

  /**
   * Shared single-id delete: a caller must acquire it, bind, execute and then release it, so
   * repeated deletes reuse one compiled statement.
   */
  private final SharedSQLiteStatement deleteStatement;

  public RecentSearchDestinationDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RecentSearchDestinationData>(database) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentSearchDestinationData entity) {
        // Bind positions 1 to 6 follow the column list in createQuery, and the poi id goes into
        // the `id` column; reordering either side alone writes values into the wrong columns. Null
        // text fields are bound as SQL NULL instead of being passed to bindString.
        if (entity.getPoiId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPoiId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAddress());
        }
        // Coordinates and date are primitives, so they are bound as longs with no null check.
        statement.bindLong(4, entity.getX());
        statement.bindLong(5, entity.getY());
        statement.bindLong(6, entity.getDate());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary
        // key and insert this one, so a save never fails on such a conflict.
        return "INSERT OR REPLACE INTO `recent_search_destination_table` (`id`,`name`,`address`,`x`,`y`,`date`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // With one placeholder, IN (?) matches the same rows as id = ?; a NULL id matches no row
        // because NULL never compares equal.
        final String _query = "DELETE FROM recent_search_destination_table WHERE id IN (?)";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to a String, int or long, so no type converter is needed.
    return Collections.emptyList();
  }

  @Override
  public Object saveRecentSearchDestination(final RecentSearchDestinationData recentSearchDestinationData,
      Continuation<? super Unit> continuation) {
    // The true flag runs the Callable as a transaction-bound write; CoroutinesRoom suspends the
    // caller until it finishes.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, so an exception from insert rolls back the change.
        database.beginTransaction();
        try {
          insertionAdapter.insert(recentSearchDestinationData);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRecentSearchDestinationById(final String recentSearchDestinationId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // The acquire happens before binding, and the outer finally releases the statement even if
        // the update or the transaction throws, so later calls can acquire it again.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        if (recentSearchDestinationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, recentSearchDestinationId);
        }
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRecentSearchDestinationByIds(final List<String> recentSearchDestinationIdList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // The statement is compiled on each call because the number of placeholders follows the
        // list size; for ["a","b","c"] the SQL ends in "IN (?,?,?)". A null list throws at size().
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM recent_search_destination_table WHERE id IN (");
        final int _inputSize = recentSearchDestinationIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Bind positions start at 1, and each element takes exactly one position, a null one as
        // NULL, so the bound values stay in step with the placeholders.
        for (String _item : recentSearchDestinationIdList) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRecentSearchDestinations(
      Continuation<? super List<RecentSearchDestinationData>> continuation) {
    final String _sql = "SELECT * FROM recent_search_destination_table ORDER BY date DESC";
    // Zero bind arguments because the query has no placeholders; the statement is released in the
    // finally block after the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read without Room's transaction dispatch; the cancellation signal
    // goes to CoroutinesRoom.execute.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<RecentSearchDestinationData>>() {
      @Override
      @NonNull
      public List<RecentSearchDestinationData> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // Pre-sized to the row count; an empty table yields an empty list, not null.
          final List<RecentSearchDestinationData> _result = new ArrayList<RecentSearchDestinationData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentSearchDestinationData _item;
            final String _tmpPoiId;
            // Only the text columns are checked with isNull; x, y and date are read directly as
            // int, int and long.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpPoiId = null;
            } else {
              _tmpPoiId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpX;
            _tmpX = _cursor.getInt(_cursorIndexOfX);
            final int _tmpY;
            _tmpY = _cursor.getInt(_cursorIndexOfY);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            // Argument order poiId, name, address, x, y, date mirrors the bind order used by the
            // insertion adapter.
            _item = new RecentSearchDestinationData(_tmpPoiId,_tmpName,_tmpAddress,_tmpX,_tmpY,_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when reading a row throws, so the cursor is closed and the pooled query is
          // returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
