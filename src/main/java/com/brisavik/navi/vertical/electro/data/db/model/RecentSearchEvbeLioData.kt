package com.brisavik.navi.vertical.electro.data.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A charging station the user searched for, newest first by date (recent_search_electro_station_table).
 */
@Entity(tableName = "recent_search_electro_station_table")
data class RecentSearchEvbeLioData(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "address")
    val address: String,
    @ColumnInfo(name = "date", defaultValue = "CURRENT_TIMESTAMP")
    val date: Long,
)
