/*
 * Forwards saving, listing and deleting of recent search destinations straight to the DAO, adding
 * no logic of its own.
 */
package app.navi.recentsearch

import app.electro.recentsearch.RecentSearchDestinationDao
import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchDestinationData

class RecentSearchRepository(private val dao: RecentSearchDestinationDao) {
    suspend fun saveRecentSearchDestination(station: RecentSearchDestinationData) {
        dao.saveRecentSearchDestination(station)
    }

    suspend fun getRecentSearchDestinations(): List<RecentSearchDestinationData> =
        dao.getRecentSearchDestinations()

    /**
     * Passes the whole id list to the DAO in a single call.
     */
    suspend fun deleteRecentSearchDestinationByIds(ids: List<String>) {
        dao.deleteRecentSearchDestinationByIds(ids)
    }
}
