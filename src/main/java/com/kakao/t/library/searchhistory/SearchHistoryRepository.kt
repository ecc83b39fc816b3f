/*
 * Saves, deletes and reads search history through SearchDao, turning SearchHistoryData into
 * entities on write and back into data on read. Reads first pass the product through
 * mapToQueryProduct, and filter by target only when one is given.
 */
package com.kakao.t.library.searchhistory

import com.kakao.t.library.core.model.SearchTarget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SearchHistoryRepository(private val dao: SearchDao) : SearchHistoryProvider {

    suspend fun add(searchHistoryData: SearchHistoryData) {
        return dao.add(searchHistoryData.toEntity())
    }

    suspend fun addAll(list: List<SearchHistoryData>) {
        // Every item goes to the dao in one vararg call; an empty list makes a call with no
        // arguments.
        return dao.add(*list.map { it.toEntity() }.toTypedArray())
    }

    suspend fun clear() {
        return dao.clear()
    }

    override suspend operator fun get(product: String, target: SearchTarget?): List<SearchHistoryData> {
        val p = mapToQueryProduct(product)
        // A null target reads the product's history for all targets.
        return (if (target == null) {
            dao.get(p)
        } else {
            dao.get(p, target.name)
        }).map { it.toData() }
    }

    override fun getFlow(product: String, target: SearchTarget?): Flow<List<SearchHistoryData>> {
        val p = mapToQueryProduct(product)
        return (if (target != null) {
            dao.getFlow(p, target.name)
        } else {
            dao.getFlow(p)
        }).map { it.map { item -> item.toData() } }
    }

    suspend fun remove(searchHistoryData: List<SearchHistoryData>) {
        dao.remove(*searchHistoryData.map { it.toEntity() }.toTypedArray())
    }
}
