package com.kakao.t.library.searchhistory

/**
 * One route of the history: the origin and destination picked together for a product.
 */
data class RouteHistoryData(
    val product: String,
    val selectedAt: Long,
    val origin: SearchHistoryData,
    val destination: SearchHistoryData,
)

/**
 * The route_history table as [RouteHistoryData]. Products are mapped as in SearchHistoryRepository,
 * so the taxi group shares one history.
 */
class RouteHistoryRepository(private val dao: RouteHistoryDao) {

    suspend operator fun get(product: String): List<RouteHistoryData> =
        dao.get(mapToQueryProduct(product)).map {
            RouteHistoryData(it.product, it.selected_at, it.origin.toData(), it.destination.toData())
        }

    suspend fun remove(list: List<RouteHistoryData>) {
        dao.remove(
            list.map {
                RouteHistoryEntity(mapToQueryProduct(it.product), it.selectedAt, it.origin.toEntity(), it.destination.toEntity())
            }.toTypedArray()
        )
    }
}
