/*
 * Stores and reads recent search entries in recent_search_electro_station_table through Room. It
 * saves one entry, deletes a list of ids, trims the table to the 100 newest rows by date, and
 * lists every row newest first. Each method passes a Callable to CoroutinesRoom.execute; writes
 * run with the transaction flag set and open an explicit transaction. The insertion adapter and
 * the trim statement are built once and shared across calls. Saving never removes rows by itself,
 * so the table stays bounded only if a caller runs the trim after saving.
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

import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchEvbeLioData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class RecentSearchEvbeLioDaoImpl implements RecentSearchEvbeLioDao {
  /**
   * Every operation uses this database, for its transactions and for its queries.
   */
  private final RoomDatabase database;

  /**
   * Reused for every save; its bind fills the four placeholders in column order.
   */
  private final EntityInsertionAdapter<RecentSearchEvbeLioData> insertionAdapter;

  /**
   * Shared trim statement with no parameters; each use is an acquire, execute and release.
   */
  private final SharedSQLiteStatement deleteOverLimitStatement;

  public RecentSearchEvbeLioDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RecentSearchEvbeLioData>(database) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentSearchEvbeLioData entity) {
        // The id is a primitive bound with bindLong, so unlike name and address it is never NULL;
        // positions 1 to 4 match the column list in createQuery.
        statement.bindLong(1, entity.getId());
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
        statement.bindLong(4, entity.getDate());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a save whose key conflicts with an existing row replace that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `recent_search_electro_station_table` (`id`,`name`,`address`,`date`) VALUES (?,?,?,?)";
      }
    };
    this.deleteOverLimitStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The subquery keeps the ids of the 100 rows with the latest dates, and every other row is
        // deleted. With 105 rows the 5 oldest go, and with 100 or fewer nothing is deleted; rows
        // with equal dates at the cut-off may be kept or dropped in any order.
        final String _query = "DELETE FROM recent_search_electro_station_table WHERE id NOT IN (SELECT id from recent_search_electro_station_table ORDER BY date DESC LIMIT 100)";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column is an int, long or String, which need no type converter.
    return Collections.emptyList();
  }

  @Override
  public Object saveRecentSearchEvbeLio(
      final RecentSearchEvbeLioData recentSearchEvbeLioData, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // endTransaction commits only after setTransactionSuccessful, so a failed insert rolls
        // back.
        database.beginTransaction();
        try {
          insertionAdapter.insert(recentSearchEvbeLioData);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRecentSearchElectroStationsByIds(final List<Integer> recentSearchEvbeLioIdList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // Placeholders are generated per call from the list size, e.g. [3, 7] gives "IN (?,?)",
        // which is why the statement is compiled fresh instead of shared.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM recent_search_electro_station_table WHERE id IN (");
        final int _inputSize = recentSearchEvbeLioIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Unboxed ids bind as longs and null elements as NULL; each element takes one position,
        // starting at 1.
        for (Integer _item : recentSearchEvbeLioIdList) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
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
  public Object deleteRecentSearchElectroStationsOverLimitation(
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // The outer finally releases the statement even if the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = deleteOverLimitStatement.acquire();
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
          deleteOverLimitStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getRecentSearchElectroStations(
      Continuation<? super List<RecentSearchEvbeLioData>> continuation) {
    final String _sql = "SELECT * FROM recent_search_electro_station_table ORDER BY date DESC";
    // No bind arguments; the query is released together with the cursor in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read without Room's transaction dispatch.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<RecentSearchEvbeLioData>>() {
      @Override
      @NonNull
      public List<RecentSearchEvbeLioData> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are resolved by name, so the column order of SELECT * is irrelevant; a missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final List<RecentSearchEvbeLioData> _result = new ArrayList<RecentSearchEvbeLioData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentSearchEvbeLioData _item;
            final int _tmpId;
            // id, and date below, are read without an isNull check; name and address may come back
            // as null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            // Argument order id, name, address, date matches the insertion adapter's bind order.
            _item = new RecentSearchEvbeLioData(_tmpId,_tmpName,_tmpAddress,_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
