package com.brisavik.navi.data.source.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.HomeFloatingBannerDao;
import app.db.dao.HomeFloatingBannerDao_Impl;
import app.db.dao.NotificationDao;
import app.db.dao.NotificationDao_Impl;
import app.db.dao.SearchHistoryDao;
import app.db.dao.SearchHistoryDaoImpl;
import dao.NaviAccountDao;
import dao.NaviAccountDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of NaviDatabase (schema version 2: NotificationTable, search_history and HomeFloatingBannerTable),
 * written by hand in the form Room 2.6.1 generates, since this build runs no annotation
 * processor. Room.databaseBuilder finds it by its name.
 */
public final class NaviDatabase_Impl extends NaviDatabase {
   private static final String IDENTITY_HASH = "6f1c2d3a9b8e4c70a5d2e1f03b4c5d6e";

   private volatile NotificationDao _notificationDao;

   private volatile SearchHistoryDao _searchHistoryDao;

   private volatile NaviAccountDao _naviAccountDao;

   private volatile HomeFloatingBannerDao _homeFloatingBannerDao;

   @Override
   @NonNull
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
         @Override
         public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationTable` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `title` TEXT NOT NULL, `msg` TEXT NOT NULL, `uri` TEXT NOT NULL, `isNew` INTEGER NOT NULL, `postedDateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`title` TEXT NOT NULL, `id` TEXT, `search_time` INTEGER NOT NULL, PRIMARY KEY(`title`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `HomeFloatingBannerTable` (`id` TEXT NOT NULL, `contents` TEXT NOT NULL, `keyImgLandingUrl` TEXT NOT NULL, `skipAble` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
         }

         @Override
         public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `NotificationTable`");
            db.execSQL("DROP TABLE IF EXISTS `search_history`");
            db.execSQL("DROP TABLE IF EXISTS `HomeFloatingBannerTable`");
            final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : _callbacks) {
                  _callback.onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : _callbacks) {
                  _callback.onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(@NonNull final SupportSQLiteDatabase db) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
            final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : _callbacks) {
                  _callback.onOpen(db);
               }
            }
         }

         @Override
         public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
         }

         @Override
         @NonNull
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
            final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(7);
            _columnsNotificationTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsNotificationTable.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsNotificationTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsNotificationTable.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsNotificationTable.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsNotificationTable.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsNotificationTable.put("postedDateTime", new TableInfo.Column("postedDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoNotificationTable = new TableInfo("NotificationTable", _columnsNotificationTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existingNotificationTable = TableInfo.read(db, "NotificationTable");
            if (!_infoNotificationTable.equals(_existingNotificationTable)) {
               return new RoomOpenHelper.ValidationResult(false, "NotificationTable(com.brisavik.navi.data.source.local.db.entity.NotificationEntity).\n"
                     + " Expected:\n" + _infoNotificationTable + "\n"
                     + " Found:\n" + _existingNotificationTable);
            }
            final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
            _columnsSearchHistory.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSearchHistory.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSearchHistory.put("search_time", new TableInfo.Column("search_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existingSearchHistory = TableInfo.read(db, "search_history");
            if (!_infoSearchHistory.equals(_existingSearchHistory)) {
               return new RoomOpenHelper.ValidationResult(false, "search_history(com.brisavik.navi.data.source.local.db.entity.SearchHistoryEntity).\n"
                     + " Expected:\n" + _infoSearchHistory + "\n"
                     + " Found:\n" + _existingSearchHistory);
            }
            final HashMap<String, TableInfo.Column> _columnsHomeFloatingBannerTable = new HashMap<String, TableInfo.Column>(5);
            _columnsHomeFloatingBannerTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsHomeFloatingBannerTable.put("contents", new TableInfo.Column("contents", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsHomeFloatingBannerTable.put("keyImgLandingUrl", new TableInfo.Column("keyImgLandingUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsHomeFloatingBannerTable.put("skipAble", new TableInfo.Column("skipAble", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsHomeFloatingBannerTable.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoHomeFloatingBannerTable = new TableInfo("HomeFloatingBannerTable", _columnsHomeFloatingBannerTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existingHomeFloatingBannerTable = TableInfo.read(db, "HomeFloatingBannerTable");
            if (!_infoHomeFloatingBannerTable.equals(_existingHomeFloatingBannerTable)) {
               return new RoomOpenHelper.ValidationResult(false, "HomeFloatingBannerTable(com.brisavik.navi.data.source.local.db.entity.HomeFloatingBannerEntity).\n"
                     + " Expected:\n" + _infoHomeFloatingBannerTable + "\n"
                     + " Found:\n" + _existingHomeFloatingBannerTable);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   @NonNull
   protected InvalidationTracker createInvalidationTracker() {
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NotificationTable", "search_history", "HomeFloatingBannerTable");
   }

   @Override
   public void clearAllTables() {
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `NotificationTable`");
         _db.execSQL("DELETE FROM `search_history`");
         _db.execSQL("DELETE FROM `HomeFloatingBannerTable`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   @NonNull
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
      _typeConvertersMap.put(NaviAccountDao.class, NaviAccountDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(HomeFloatingBannerDao.class, HomeFloatingBannerDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   @NonNull
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<Class<? extends AutoMigrationSpec>>();
   }

   @Override
   @NonNull
   public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      return new ArrayList<Migration>();
   }

   @Override
   public NotificationDao notificationDao() {
      if (_notificationDao != null) {
         return _notificationDao;
      } else {
         synchronized (this) {
            if (_notificationDao == null) {
               _notificationDao = new NotificationDao_Impl(this);
            }
            return _notificationDao;
         }
      }
   }

   @Override
   public SearchHistoryDao searchHistoryDao() {
      if (_searchHistoryDao != null) {
         return _searchHistoryDao;
      } else {
         synchronized (this) {
            if (_searchHistoryDao == null) {
               _searchHistoryDao = new SearchHistoryDaoImpl(this);
            }
            return _searchHistoryDao;
         }
      }
   }

   @Override
   public NaviAccountDao naviAccountDao() {
      if (_naviAccountDao != null) {
         return _naviAccountDao;
      } else {
         synchronized (this) {
            if (_naviAccountDao == null) {
               _naviAccountDao = new NaviAccountDao_Impl(this);
            }
            return _naviAccountDao;
         }
      }
   }

   @Override
   public HomeFloatingBannerDao homeFloatingBannerDao() {
      if (_homeFloatingBannerDao != null) {
         return _homeFloatingBannerDao;
      } else {
         synchronized (this) {
            if (_homeFloatingBannerDao == null) {
               _homeFloatingBannerDao = new HomeFloatingBannerDao_Impl(this);
            }
            return _homeFloatingBannerDao;
         }
      }
   }
}
