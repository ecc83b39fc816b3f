/*
 * Wraps the recent-search DAO. Each save is followed by a trim of entries over the DAO's limit,
 * while reads and deletions by id pass straight through.
 */
package app.electro.db

import app.electro.recentsearch.RecentSearchEvbeLioDao
import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchEvbeLioData

class RecentSearchElectroRepository(private val dao: RecentSearchEvbeLioDao) {
    suspend fun saveRecentSearchEvbeLio(station: RecentSearchEvbeLioData) {
        dao.saveRecentSearchEvbeLio(station)
        // This runs after the insert, so the entry just saved is already counted when the
        // over-limit rows are removed.
        dao.deleteRecentSearchElectroStationsOverLimitation()
    }
    suspend fun getRecentSearchElectroStations(): List<RecentSearchEvbeLioData> {
        return dao.getRecentSearchElectroStations()
    }
    suspend fun deleteRecentSearchElectroStationsByIds(ids: List<Int>) {
        dao.deleteRecentSearchElectroStationsByIds(ids)
    }
}
