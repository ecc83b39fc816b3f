/*
 * Backs a Room database of two recent-search tables: it creates and validates their schema, hands
 * out one lazily built object per DAO type, and empties both tables on request. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates the tables on a fresh file, drops them on
 * destructive migration, and compares the on-disk schema with the expected columns when the
 * database opens. The delegate also passes each lifecycle event on to any registered callbacks.
 * The invalidation tracker watches the same two table names, so writes to either table can notify
 * observers. The schema version, the CREATE statements, the validation maps and the identity hash
 * must change together.
 */
package com.brisavik.navi.vertical.electro.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;
import app.electro.recentsearch.RecentSearchDestinationDao;
import app.electro.recentsearch.RecentSearchDestinationDaoImpl;
import app.electro.recentsearch.RecentSearchEvbeLioDao;
import app.electro.recentsearch.RecentSearchEvbeLioDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ElectroDatabase_Impl extends ElectroDatabase {
  /**
   * Set once by electroDao and then reused; volatile so that a thread reading it outside the lock
   * sees a fully built instance.
   */
  private volatile RecentSearchEvbeLioDao electroDaoInstance;

  private volatile RecentSearchDestinationDao naviDaoInstance;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, and the first hash passed after the delegate is
    // compared with the one stored in room_master_table, so any schema change needs a new version,
    // a new hash and matching SQL here.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The date default applies only when an insert leaves that column out, and SQLite's
        // CURRENT_TIMESTAMP yields a UTC date-time in text form.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_electro_station_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `date` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`id`))");
        // Unlike the station table, rows here are keyed by a TEXT id, and both coordinate columns
        // are required integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_destination_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `date` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps a single row with id 42 that holds the identity hash; OR REPLACE overwrites it on
        // re-creation, and the string must equal the first hash passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1dfe49edeb18908ada1c12ee46637cfd')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the two entity tables and leaves room_master_table for createAllTables to
        // rewrite, then tells each callback that the data was destroyed.
        db.execSQL("DROP TABLE IF EXISTS `recent_search_electro_station_table`");
        db.execSQL("DROP TABLE IF EXISTS `recent_search_destination_table`");
        // mCallbacks is null when no callbacks were registered, so every loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only after createAllTables has built a new database, so callbacks here see empty
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the user callbacks run, so onOpen
        // callbacks already find both in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers before migrations alter tables; neither table here is an
        // FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected schema of the station table. Column takes the name, the type, a not-null flag,
        // the primary-key position (1 for id, 0 otherwise), the default text and a created-from
        // flag.
        final HashMap<String, TableInfo.Column> _columnsRecentSearchEvbeLioTable = new HashMap<String, TableInfo.Column>(4);
        _columnsRecentSearchEvbeLioTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecentSearchEvbeLioTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsRecentSearchEvbeLioTable.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsRecentSearchEvbeLioTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearchEvbeLioTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearchEvbeLioTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearchEvbeLioTable = new TableInfo("recent_search_electro_station_table", _columnsRecentSearchEvbeLioTable, _foreignKeysRecentSearchEvbeLioTable, _indicesRecentSearchEvbeLioTable);
        // Reads the table's actual columns, foreign keys and indices from the open database, so
        // the whole table can be compared with equals.
        final TableInfo _existingRecentSearchEvbeLioTable = TableInfo.read(db, "recent_search_electro_station_table");
        // Any difference, such as a missing column or a changed default, fails validation with a
        // message that prints both schemas.
        if (!_infoRecentSearchEvbeLioTable.equals(_existingRecentSearchEvbeLioTable)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_search_electro_station_table(com.brisavik.navi.vertical.electro.data.db.model.RecentSearchEvbeLioData).\n"
                  + " Expected:\n" + _infoRecentSearchEvbeLioTable + "\n"
                  + " Found:\n" + _existingRecentSearchEvbeLioTable);
        }
        // This check runs only when the station table matched, so a failure reports only the first
        // table that differs.
        final HashMap<String, TableInfo.Column> _columnsRecentSearchDestinationTable = new HashMap<String, TableInfo.Column>(6);
        _columnsRecentSearchDestinationTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRecentSearchDestinationTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsRecentSearchDestinationTable.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsRecentSearchDestinationTable.put("x", new TableInfo.Column("x", "INTEGER", true, 0, null, 1));
        _columnsRecentSearchDestinationTable.put("y", new TableInfo.Column("y", "INTEGER", true, 0, null, 1));
        _columnsRecentSearchDestinationTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearchDestinationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearchDestinationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearchDestinationTable = new TableInfo("recent_search_destination_table", _columnsRecentSearchDestinationTable, _foreignKeysRecentSearchDestinationTable, _indicesRecentSearchDestinationTable);
        final TableInfo _existingRecentSearchDestinationTable = TableInfo.read(db, "recent_search_destination_table");
        if (!_infoRecentSearchDestinationTable.equals(_existingRecentSearchDestinationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_search_destination_table(com.brisavik.navi.vertical.electro.data.db.model.RecentSearchDestinationData).\n"
                  + " Expected:\n" + _infoRecentSearchDestinationTable + "\n"
                  + " Found:\n" + _existingRecentSearchDestinationTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1dfe49edeb18908ada1c12ee46637cfd", "e193c005ee98e995c9c07113e28f8a24");
    // Builds the SQLite helper configuration with the database name and the callback above, so the
    // delegate's hooks run on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the builder decides which SQLite implementation
    // is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views; the observed names
    // must match the CREATE statements.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_search_electro_station_table","recent_search_destination_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deletes from both tables in one transaction, so either both are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recent_search_electro_station_table`");
      _db.execSQL("DELETE FROM `recent_search_destination_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint is forced and its cursor is closed at
      // once; VACUUM then reclaims file space, but only when no outer transaction is still open,
      // since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, for each DAO interface, the converter classes that its implementation reports
    // needing, so Room can check they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecentSearchEvbeLioDao.class, RecentSearchEvbeLioDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecentSearchDestinationDao.class, RecentSearchDestinationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty, so no version change is handled by an auto-migration.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked lazy init: the unlocked read serves the usual case, and the second check under
   * the lock stops two threads from each building a DAO.
   */
  @Override
  public RecentSearchEvbeLioDao electroDao() {
    if (electroDaoInstance != null) {
      return electroDaoInstance;
    } else {
      synchronized(this) {
        if(electroDaoInstance == null) {
          electroDaoInstance = new RecentSearchEvbeLioDaoImpl(this);
        }
        return electroDaoInstance;
      }
    }
  }

  /**
   * Follows the same pattern as electroDao with its own field; both lock on this instance, so the
   * two getters can block each other only while creating their DAO.
   */
  @Override
  public RecentSearchDestinationDao naviDao() {
    if (naviDaoInstance != null) {
      return naviDaoInstance;
    } else {
      synchronized(this) {
        if(naviDaoInstance == null) {
          naviDaoInstance = new RecentSearchDestinationDaoImpl(this);
        }
        return naviDaoInstance;
      }
    }
  }
}
