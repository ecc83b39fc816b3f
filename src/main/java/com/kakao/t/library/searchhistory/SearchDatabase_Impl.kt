/*
 * Implements SearchDatabase on Room's runtime: it creates and validates the search_history and
 * route_history tables, wires up the open helper and hands out one lazily built DAO per interface.
 * Room calls createOpenHelper when the database is first used. Its delegate creates tables on a
 * new file, and runs migrations and schema validation on an older one. On every open it then
 * records the connection, starts invalidation tracking and forwards onOpen to registered
 * callbacks, which is where SearchDatabase installs its row-cap triggers. The schema version and
 * identity hash here must match the entity definitions, or opening fails validation.
 */
package com.kakao.t.library.searchhistory

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

public class SearchDatabase_Impl : SearchDatabase() {
  /**
   * Built on the first call to searchHistoryDao and reused after that; Kotlin's default lazy is
   * synchronized, so concurrent first calls still create only one instance.
   */
  private val _searchDao: Lazy<SearchDao> = lazy {
    SearchDao_Impl(this)
  }


  private val _routeHistoryDao: Lazy<RouteHistoryDao> = lazy {
    RouteHistoryDao_Impl(this)
  }


  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate version 3 must equal the @Database version, and the first hash string equals the
    // one written to room_master_table below, so a file created by this code passes the identity
    // check on later opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(3) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The primary key is product, type and id, so target is an ordinary column and does not
        // take part in uniqueness.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`product` TEXT NOT NULL, `target` TEXT NOT NULL, `selected_at` INTEGER NOT NULL, `type` TEXT NOT NULL, `id` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `flag` TEXT, `location` TEXT NOT NULL, PRIMARY KEY(`product`, `type`, `id`))")
        // Each route row embeds a full origin and a full destination entry, flattened with origin_
        // and destination_ prefixes; the seven-column primary key treats the same product plus
        // origin and destination product, type and location as one route.
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_history` (`product` TEXT NOT NULL, `selected_at` INTEGER NOT NULL, `origin_product` TEXT NOT NULL, `origin_target` TEXT NOT NULL, `origin_selected_at` INTEGER NOT NULL, `origin_type` TEXT NOT NULL, `origin_id` TEXT NOT NULL, `origin_title` TEXT NOT NULL, `origin_subtitle` TEXT, `origin_flag` TEXT, `origin_location` TEXT NOT NULL, `destination_product` TEXT NOT NULL, `destination_target` TEXT NOT NULL, `destination_selected_at` INTEGER NOT NULL, `destination_type` TEXT NOT NULL, `destination_id` TEXT NOT NULL, `destination_title` TEXT NOT NULL, `destination_subtitle` TEXT, `destination_flag` TEXT, `destination_location` TEXT NOT NULL, PRIMARY KEY(`product`, `origin_product`, `origin_type`, `origin_location`, `destination_product`, `destination_type`, `destination_location`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the schema identity hash that Room reads back on open to detect a schema
        // mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '154dc28f08ae794d5e8763b1754a88a7')")
      }

      // Called when Room rebuilds the schema destructively; dropping a table in SQLite also drops
      // its triggers, and the onOpen callback recreates them.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `search_history`")
        db.execSQL("DROP TABLE IF EXISTS `route_history`")
        // mCallbacks is null when the builder registered no callbacks, hence the null check before
        // each loop.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The connection and the invalidation tracker are set up before the callbacks run, so
        // callbacks that run SQL, such as the trigger setup, see the connection already recorded.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes Room's FTS sync triggers before migrations; the schema declares no FTS tables,
        // and the count-limit triggers are not among the triggers targeted.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the expected layout of each table with what TableInfo.read finds in the file,
      // checks search_history first, and returns on the first mismatch with both layouts in the
      // message. Each Column gives name, declared type, not-null flag and position in the primary
      // key, where 0 means not part of the key; for example, in search_history product is key
      // column 1, type is 2 and id is 3.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsSearchHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsSearchHistory.put("product", TableInfo.Column("product", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("target", TableInfo.Column("target", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("selected_at", TableInfo.Column("selected_at", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("type", TableInfo.Column("type", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("id", TableInfo.Column("id", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("subtitle", TableInfo.Column("subtitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("flag", TableInfo.Column("flag", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("location", TableInfo.Column("location", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSearchHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSearchHistory: TableInfo = TableInfo("search_history", _columnsSearchHistory,
            _foreignKeysSearchHistory, _indicesSearchHistory)
        val _existingSearchHistory: TableInfo = TableInfo.read(db, "search_history")
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return RoomOpenHelper.ValidationResult(false,
              "search_history(com.kakao.t.library.searchhistory.SearchEntity).\n Expected:\n${_infoSearchHistory}\n Found:\n${_existingSearchHistory}")
        }
        // route_history has 20 columns; key positions 1 to 7 follow the PRIMARY KEY clause in
        // createAllTables, with product first and destination_location last.
        val _columnsRouteHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(20)
        _columnsRouteHistory.put("product", TableInfo.Column("product", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("selected_at", TableInfo.Column("selected_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_product", TableInfo.Column("origin_product", "TEXT", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_target", TableInfo.Column("origin_target", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_selected_at", TableInfo.Column("origin_selected_at",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_type", TableInfo.Column("origin_type", "TEXT", true, 3,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_id", TableInfo.Column("origin_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_title", TableInfo.Column("origin_title", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_subtitle", TableInfo.Column("origin_subtitle", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_flag", TableInfo.Column("origin_flag", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("origin_location", TableInfo.Column("origin_location", "TEXT", true,
            4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_product", TableInfo.Column("destination_product",
            "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_target", TableInfo.Column("destination_target", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_selected_at", TableInfo.Column("destination_selected_at",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_type", TableInfo.Column("destination_type", "TEXT",
            true, 6, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_id", TableInfo.Column("destination_id", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_title", TableInfo.Column("destination_title", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_subtitle", TableInfo.Column("destination_subtitle",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_flag", TableInfo.Column("destination_flag", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteHistory.put("destination_location", TableInfo.Column("destination_location",
            "TEXT", true, 7, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRouteHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesRouteHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoRouteHistory: TableInfo = TableInfo("route_history", _columnsRouteHistory,
            _foreignKeysRouteHistory, _indicesRouteHistory)
        val _existingRouteHistory: TableInfo = TableInfo.read(db, "route_history")
        if (!_infoRouteHistory.equals(_existingRouteHistory)) {
          return RoomOpenHelper.ValidationResult(false,
              "route_history(com.kakao.t.library.searchhistory.RouteHistoryEntity).\n Expected:\n${_infoRouteHistory}\n Found:\n${_existingRouteHistory}")
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "154dc28f08ae794d5e8763b1754a88a7", "01d641dfa4de667c896da8f5c1e2eb51")
    // The file name comes from config, which is main.db as given in SearchDatabase.get, and the
    // factory in config decides which SQLite helper implementation is used.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Observers are notified of changes to these two tables only, since there are no FTS shadow
   * tables or views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_history",
        "route_history")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both deletes share one transaction, so neither table is cleared unless the other is
      // cleared too.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `search_history`")
      _db.execSQL("DELETE FROM `route_history`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // After the transaction ends, a full WAL checkpoint writes changes into the main file.
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open; for example, it is skipped when clearAllTables was called from inside another
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation lists.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> =
        HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(SearchDao::class.java, SearchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RouteHistoryDao::class.java, RouteHistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so upgrades rely only on the migrations added in
   * SearchDatabase.get.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list for the same reason and ignores the specs map.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Both accessors return the single lazily created DAO for their interface.
   */
  public override fun searchHistoryDao(): SearchDao = _searchDao.value

  public override fun routeHistoryDao(): RouteHistoryDao = _routeHistoryDao.value
}
