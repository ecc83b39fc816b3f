package app.migration

import app.db.MigrationDatabase

abstract class Migration(@JvmField val startVersion: Int,
                         @JvmField val endVersion: Int) {

    abstract fun migrate(db: MigrationDatabase)

}
