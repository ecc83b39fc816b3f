/*
 * Suspending data-access contract for recent search destinations: list all of them, save one, or
 * delete by a single string id or a list of ids.
 */
package app.electro.recentsearch

import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchDestinationData

interface RecentSearchDestinationDao {

    suspend fun getRecentSearchDestinations(): List<RecentSearchDestinationData>

    suspend fun saveRecentSearchDestination(station: RecentSearchDestinationData)

    suspend fun deleteRecentSearchDestinationById(id: String)

    suspend fun deleteRecentSearchDestinationByIds(ids: List<String>)

}
