/*
 * Suspending contract for recently searched stations stored as RecentSearchEvbeLioData: list them,
 * save one, delete those past a limit, or delete by integer ids. The companion object is empty.
 */
package app.electro.recentsearch

import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchEvbeLioData

interface RecentSearchEvbeLioDao {

    suspend fun getRecentSearchElectroStations(): List<RecentSearchEvbeLioData>

    suspend fun saveRecentSearchEvbeLio(station: RecentSearchEvbeLioData)

    suspend fun deleteRecentSearchElectroStationsOverLimitation()

    suspend fun deleteRecentSearchElectroStationsByIds(ids: List<Int>)

    companion object

}
