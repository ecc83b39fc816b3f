package com.brisavik.navi.vertical.electro.data.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A destination the user searched for, with its KATEC x/y, newest first by date
 * (recent_search_destination_table).
 */
@Entity(tableName = "recent_search_destination_table")
data class RecentSearchDestinationData(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val poiId: String,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "address")
    val address: String,
    @ColumnInfo(name = "x")
    val x: Int,
    @ColumnInfo(name = "y")
    val y: Int,
    @ColumnInfo(name = "date", defaultValue = "CURRENT_TIMESTAMP")
    val date: Long,
)
