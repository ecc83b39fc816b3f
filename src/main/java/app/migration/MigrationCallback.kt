package app.migration

import app.db.MigrationDatabase

interface MigrationCallback {
    /**
     * Empty default body, so implementers override it only when they need post-migration work.
     */
    fun onPostMigrate(db: MigrationDatabase) {}
}
