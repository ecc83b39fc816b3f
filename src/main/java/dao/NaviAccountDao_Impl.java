package dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of NaviAccountDao, written by hand in the form Room 2.6.1 generates (this
 * build runs no annotation processor). The DAO has no queries, so it only keeps the database.
 */
public final class NaviAccountDao_Impl implements NaviAccountDao {
   private final RoomDatabase __db;

   public NaviAccountDao_Impl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
   }

   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
