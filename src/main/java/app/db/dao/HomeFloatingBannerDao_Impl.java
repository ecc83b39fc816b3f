package app.db.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brisavik.navi.data.source.local.db.entity.HomeFloatingBannerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of HomeFloatingBannerDao over HomeFloatingBannerTable, written by hand in the
 * form Room 2.6.1 generates (this build runs no annotation processor). Every call runs on Room's executor.
 */
public final class HomeFloatingBannerDao_Impl implements HomeFloatingBannerDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<HomeFloatingBannerEntity> __insertionAdapterOfHomeFloatingBannerEntity;
   private final SharedSQLiteStatement __preparedStmtOfClear;

   public HomeFloatingBannerDao_Impl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfHomeFloatingBannerEntity = new EntityInsertionAdapter<HomeFloatingBannerEntity>(__db) {
         @Override
         @NonNull
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `HomeFloatingBannerTable` (`id`,`contents`,`keyImgLandingUrl`,`skipAble`,`createdAt`) VALUES (?,?,?,?,?)";
         }

         @Override
         protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final HomeFloatingBannerEntity entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getContents());
            statement.bindString(3, entity.getKeyImgLandingUrl());
            final int _tmp = entity.getSkipAble() ? 1 : 0;
            statement.bindLong(4, _tmp);
            statement.bindLong(5, entity.getCreatedAt());
         }
      };
      this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "DELETE FROM HomeFloatingBannerTable";
         }
      };
   }

   @Override
   public Object saveHomeFloatingBanner(final HomeFloatingBannerEntity homeFloatingBannerEntity, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               __insertionAdapterOfHomeFloatingBannerEntity.insert(homeFloatingBannerEntity);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object clear(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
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
               __preparedStmtOfClear.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object getAllHomeFloatingBanners(final Continuation<? super List<HomeFloatingBannerEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *FROM HomeFloatingBannerTable", 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HomeFloatingBannerEntity>>() {
         @Override
         @NonNull
         public List<HomeFloatingBannerEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
               final int _cursorIndexOfKeyImgLandingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "keyImgLandingUrl");
               final int _cursorIndexOfSkipAble = CursorUtil.getColumnIndexOrThrow(_cursor, "skipAble");
               final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               final List<HomeFloatingBannerEntity> _result = new ArrayList<HomeFloatingBannerEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final HomeFloatingBannerEntity _item = new HomeFloatingBannerEntity(
                        _cursor.getString(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfContents),
                        _cursor.getString(_cursorIndexOfKeyImgLandingUrl),
                        _cursor.getInt(_cursorIndexOfSkipAble) != 0,
                        _cursor.getLong(_cursorIndexOfCreatedAt));
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
