/*
 * Defines one row of search_history, keyed by product, type and id. Its selected_at value orders
 * rows for the 50-row cap trigger, and subtitle and flag are the only nullable columns.
 */
package com.kakao.t.library.searchhistory

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "search_history", primaryKeys = ["product", "type", "id"])
@Keep
data class SearchEntity(
        @ColumnInfo(name = "product") val product: String,
        @ColumnInfo(name = "target") val target: String,
        @ColumnInfo(name = "selected_at") val selected_at: Long,
        @ColumnInfo(name = "type") val type: String,
        @ColumnInfo(name = "id") val id: String,
        @ColumnInfo(name = "title") val title: String,
        @ColumnInfo(name = "subtitle") val subtitle: String?,
        @ColumnInfo(name = "flag") val flag: String?,
        @ColumnInfo(name = "location") val location: String
)
