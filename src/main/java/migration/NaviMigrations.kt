package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room migrations of NaviDatabase. Version 2 holds NotificationTable, search_history and
 * HomeFloatingBannerTable: the step from 1 creates whichever of them is absent.
 */
class NaviMigrations {

    fun migrations(): Array<Migration> = arrayOf(migration1To2)

    private val migration1To2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationTable` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `title` TEXT NOT NULL, `msg` TEXT NOT NULL, `uri` TEXT NOT NULL, `isNew` INTEGER NOT NULL, `postedDateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`title` TEXT NOT NULL, `id` TEXT, `search_time` INTEGER NOT NULL, PRIMARY KEY(`title`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `HomeFloatingBannerTable` (`id` TEXT NOT NULL, `contents` TEXT NOT NULL, `keyImgLandingUrl` TEXT NOT NULL, `skipAble` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }
}
