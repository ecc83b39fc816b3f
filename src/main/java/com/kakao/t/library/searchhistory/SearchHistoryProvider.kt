/*
 * Reads a product's search history, optionally by target, as a Flow or once; either may be null.
 */
package com.kakao.t.library.searchhistory

import com.kakao.t.library.core.model.SearchTarget
import kotlinx.coroutines.flow.Flow

interface SearchHistoryProvider {

    fun getFlow(product: String, target: SearchTarget?): Flow<List<SearchHistoryData>?>

    suspend fun get(product: String, target: SearchTarget?): List<SearchHistoryData>?
}
