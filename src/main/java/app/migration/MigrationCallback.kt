/*
 * One database hook with an empty default body, so overriding is optional.
 */
package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase

interface MigrationCallback {
    fun onPostMigrate(db: SupportSQLiteDatabase) {}
}
