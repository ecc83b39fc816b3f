package com.kakao.t.library.searchhistory

import androidx.room.Dao

/**
 * The route_history table; RouteHistoryDao_Impl holds the statements.
 */
@Dao
interface RouteHistoryDao {
    suspend fun add(data: Array<RouteHistoryEntity>)

    suspend fun remove(data: Array<RouteHistoryEntity>)

    suspend fun clear()

    suspend fun get(productCode: String): List<RouteHistoryEntity>
}
