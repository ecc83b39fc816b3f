/*
 * Opens one shared Room database file that holds search and route history at schema version 3, and
 * upgrades older files with the two registered migrations. Callers go through get, which builds
 * the instance once and then returns it. On each open, a callback drops an older search-history
 * cap trigger and installs two SQLite triggers that trim history after every insert.
 */
package com.kakao.t.library.searchhistory

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.kakao.t.library.searchhistory.migration.MigrationFrom1To2
import com.kakao.t.library.searchhistory.migration.MigrationFrom2To3

@Database(entities = [SearchEntity::class, RouteHistoryEntity::class], version = 3, exportSchema = true)
abstract class SearchDatabase : RoomDatabase() {

    abstract fun routeHistoryDao(): RouteHistoryDao

    abstract fun searchHistoryDao(): SearchDao

    companion object {
        private const val NAME = "main.db"

        private lateinit var instance: SearchDatabase

        @Synchronized
        fun get(context: Context): SearchDatabase {
            if (!Companion::instance.isInitialized) {
                // Using applicationContext keeps the singleton from holding a short-lived context
                // passed in by a caller, and main-thread queries are allowed on this instance.
                instance = Room.databaseBuilder(context.applicationContext,
                    SearchDatabase::class.java,
                    NAME)
                    .allowMainThreadQueries()
                    .addMigrations(MigrationFrom1To2)
                    .addMigrations(MigrationFrom2To3)
                    .addCallback(object : Callback() {
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // Runs on every open, not only on create, so files upgraded from
                            // earlier versions also get the current triggers; the IF EXISTS and IF
                            // NOT EXISTS clauses make repeated opens harmless.
                            updateTrigger(db)
                        }

                        fun updateTrigger(db: SupportSQLiteDatabase) {
                            clearOldTrigger(db)
                            addNewTrigger(db)
                        }

                        fun addNewTrigger(db: SupportSQLiteDatabase) {
                            db.execSQL(SQL_CREATE_NEW_SEARCH_HISTORY_COUNT_LIMIT_TRIGGER)
                            db.execSQL(SQL_CREATE_ROUTE_HISTORY_COUNT_LIMIT_TRIGGER)
                        }

                        fun clearOldTrigger(db: SupportSQLiteDatabase) {
                            db.execSQL(SQL_DROP_ORIGIN_SEARCH_HISTORY_COUNT_LIMIT_TRIGGER)
                        }
                    })
                    .build()
            }
            return instance
        }

        internal const val SQL_DROP_ORIGIN_SEARCH_HISTORY_COUNT_LIMIT_TRIGGER = "DROP TRIGGER IF EXISTS limit_row_count_to_10_by_product_and_target"

        /**
         * After each insert into search_history, keeps only the 50 rows with the newest
         * selected_at for the inserted row's product and target pair; for example, a 51st row for
         * one pair deletes that pair's oldest row, while rows of other pairs stay.
         */
        internal const val SQL_CREATE_NEW_SEARCH_HISTORY_COUNT_LIMIT_TRIGGER = """CREATE TRIGGER IF NOT EXISTS limit_row_count_to_50_by_product_and_target 
                   AFTER INSERT ON search_history 
                BEGIN 
                   DELETE FROM search_history 
                       WHERE id NOT IN (
                           SELECT id FROM search_history 
                               WHERE product = NEW.product AND target = NEW.target 
                               ORDER BY selected_at DESC 
                               LIMIT 50
                       ) AND product = NEW.product AND target = NEW.target; 
                END"""

        /**
         * Applies the same rule to route_history, capped at 10 rows per product and matched by
         * selected_at values rather than by a key column.
         */
        internal const val SQL_CREATE_ROUTE_HISTORY_COUNT_LIMIT_TRIGGER = """CREATE TRIGGER IF NOT EXISTS route_history_limit_row_count_to_10_by_product 
                   AFTER INSERT ON route_history 
                BEGIN 
                   DELETE FROM route_history 
                       WHERE selected_at NOT IN (
                           SELECT selected_at FROM route_history 
                               WHERE product = NEW.product 
                               ORDER BY selected_at DESC 
                               LIMIT 10
                       ) AND product = NEW.product;
                END"""
    }
}
