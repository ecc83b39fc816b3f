package com.kakao.t.library.searchhistory

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

/**
 * The search_history table; SearchDao_Impl holds the statements.
 */
@Dao
interface SearchDao {
    suspend fun add(vararg data: SearchEntity)

    suspend fun clear()

    suspend fun get(productCode: String, target: String): List<SearchEntity>

    fun getFlow(productCode: String, target: String): Flow<List<SearchEntity>>

    suspend fun remove(vararg data: SearchEntity)

    fun getFlow(productCode: String): Flow<List<SearchEntity>>

    suspend fun get(productCode: String): List<SearchEntity>
}
