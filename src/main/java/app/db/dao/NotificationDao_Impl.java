package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brisavik.navi.data.source.local.db.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of NotificationDao over NotificationTable, written by hand in the form Room
 * 2.6.1 generates (this build runs no annotation processor). Every call runs on Room's executor.
 */
public final class NotificationDao_Impl implements NotificationDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;
   private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationIsNew;
   private final SharedSQLiteStatement __preparedStmtOfDeleteOldItem;

   public NotificationDao_Impl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
         @Override
         @NonNull
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `NotificationTable` (`id`,`code`,`title`,`msg`,`uri`,`isNew`,`postedDateTime`) VALUES (?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NotificationEntity entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getCode());
            statement.bindString(3, entity.getTitle());
            statement.bindString(4, entity.getMsg());
            statement.bindString(5, entity.getUri());
            final int _tmp = entity.isNew() ? 1 : 0;
            statement.bindLong(6, _tmp);
            statement.bindLong(7, entity.getCreatedAt());
         }
      };
      this.__preparedStmtOfUpdateNotificationIsNew = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "UPDATE NotificationTable SET isNew = ? WHERE id = ?";
         }
      };
      this.__preparedStmtOfDeleteOldItem = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "DELETE FROM NotificationTable WHERE postedDateTime < ?";
         }
      };
   }

   @Override
   public Object saveNotification(final NotificationEntity notification, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               __insertionAdapterOfNotificationEntity.insert(notification);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object updateNotificationIsNew(final String id, final boolean isNew, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationIsNew.acquire();
            int _argIndex = 1;
            final int _tmp = isNew ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindString(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateNotificationIsNew.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteOldItem(final long time, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldItem.acquire();
            _stmt.bindLong(1, time);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteOldItem.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object getAllNotifications(final Continuation<? super List<NotificationEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotificationTable", 0);
      return queryList(_statement, $completion);
   }

   @Override
   public Object getNotificationById(final String id, final Continuation<? super NotificationEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotificationTable WHERE id = ?", 1);
      _statement.bindString(1, id);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NotificationEntity>() {
         @Override
         @Nullable
         public NotificationEntity call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final List<NotificationEntity> _result = readEntities(_cursor);
               return _result.isEmpty() ? null : _result.get(0);
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Object getNewNotifications(final Continuation<? super List<NotificationEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotificationTable WHERE isNew = 1", 0);
      return queryList(_statement, $completion);
   }

   @Override
   public Object deleteNotificationsByIds(final List<String> notificationIds, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM NotificationTable WHERE id IN (");
            final int _inputSize = notificationIds.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            final String _sql = _stringBuilder.toString();
            final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;
            for (String _item : notificationIds) {
               _stmt.bindString(_argIndex, _item);
               _argIndex++;
            }
            __db.beginTransaction();
            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   private Object queryList(final RoomSQLiteQuery _statement, final Continuation<? super List<NotificationEntity>> $completion) {
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NotificationEntity>>() {
         @Override
         @NonNull
         public List<NotificationEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               return readEntities(_cursor);
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @NonNull
   private static List<NotificationEntity> readEntities(@NonNull final Cursor _cursor) {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "postedDateTime");
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
         final NotificationEntity _item = new NotificationEntity(
               _cursor.getString(_cursorIndexOfId),
               _cursor.getString(_cursorIndexOfCode),
               _cursor.getString(_cursorIndexOfTitle),
               _cursor.getString(_cursorIndexOfMsg),
               _cursor.getString(_cursorIndexOfUri),
               _cursor.getInt(_cursorIndexOfIsNew) != 0,
               _cursor.getLong(_cursorIndexOfCreatedAt));
         _result.add(_item);
      }
      return _result;
   }

   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
