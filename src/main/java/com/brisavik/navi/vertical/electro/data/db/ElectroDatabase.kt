package com.brisavik.navi.vertical.electro.data.db

import androidx.room.RoomDatabase
import app.electro.recentsearch.RecentSearchDestinationDao
import app.electro.recentsearch.RecentSearchEvbeLioDao

/**
 * Room database of the EV-charging screens (version 1): the recent station searches and the
 * recent destination searches. ElectroDatabase_Impl is its generated implementation.
 */
internal abstract class ElectroDatabase : RoomDatabase() {
    abstract fun electroDao(): RecentSearchEvbeLioDao

    abstract fun naviDao(): RecentSearchDestinationDao
}
