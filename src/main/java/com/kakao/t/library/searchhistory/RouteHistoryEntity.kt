package com.kakao.t.library.searchhistory

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

/**
 * One row of route_history: an origin and destination pair, flattened into origin_ and
 * destination_ columns. The key is product and each end's product, type and location.
 */
@Entity(
    tableName = "route_history",
    primaryKeys = [
        "product", "origin_product", "origin_type", "origin_location",
        "destination_product", "destination_type", "destination_location"
    ]
)
@Keep
data class RouteHistoryEntity(
    @ColumnInfo(name = "product") val product: String,
    @ColumnInfo(name = "selected_at") val selected_at: Long,
    @Embedded(prefix = "origin_") val origin: SearchEntity,
    @Embedded(prefix = "destination_") val destination: SearchEntity
)
