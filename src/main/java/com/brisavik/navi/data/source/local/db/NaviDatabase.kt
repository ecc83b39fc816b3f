/*
 * Defines the Room database type: subclasses supply the notification, search history, account and
 * floating banner DAOs, and the companion holds the database file name and schema version
 * constants.
 */
package com.brisavik.navi.data.source.local.db

import androidx.room.RoomDatabase
import dao.NaviAccountDao
import app.db.dao.HomeFloatingBannerDao
import app.db.dao.NotificationDao
import app.db.dao.SearchHistoryDao

abstract class NaviDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun naviAccountDao(): NaviAccountDao
    abstract fun homeFloatingBannerDao(): HomeFloatingBannerDao


    companion object {
        const val NAME = "dortalor.db"
        const val VERSION = 2
    }
}
