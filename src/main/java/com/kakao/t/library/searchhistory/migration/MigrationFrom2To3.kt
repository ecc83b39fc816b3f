package com.kakao.t.library.searchhistory.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 3 keeps both tables in the schema of SearchEntity and RouteHistoryEntity; a table that
 * is missing is created. The history triggers are set by SearchDatabase's open callback.
 */
object MigrationFrom2To3 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`product` TEXT NOT NULL, `target` TEXT NOT NULL, `selected_at` INTEGER NOT NULL, `type` TEXT NOT NULL, `id` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `flag` TEXT, `location` TEXT NOT NULL, PRIMARY KEY(`product`, `type`, `id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_history` (`product` TEXT NOT NULL, `selected_at` INTEGER NOT NULL, `origin_product` TEXT NOT NULL, `origin_target` TEXT NOT NULL, `origin_selected_at` INTEGER NOT NULL, `origin_type` TEXT NOT NULL, `origin_id` TEXT NOT NULL, `origin_title` TEXT NOT NULL, `origin_subtitle` TEXT, `origin_flag` TEXT, `origin_location` TEXT NOT NULL, `destination_product` TEXT NOT NULL, `destination_target` TEXT NOT NULL, `destination_selected_at` INTEGER NOT NULL, `destination_type` TEXT NOT NULL, `destination_id` TEXT NOT NULL, `destination_title` TEXT NOT NULL, `destination_subtitle` TEXT, `destination_flag` TEXT, `destination_location` TEXT NOT NULL, PRIMARY KEY(`product`, `origin_product`, `origin_type`, `origin_location`, `destination_product`, `destination_type`, `destination_location`))")
    }
}
