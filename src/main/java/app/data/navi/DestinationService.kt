package app.data.navi

import androidx.paging.PagingData
import app.destination.model.LocationSearch
import app.destination.model.PoiDetail
import app.poi.domain.PoiSearchResult
import app.destination.RecentDestination
import kotlinx.coroutines.flow.Flow

interface DestinationService {

    /**
     * Not suspending; results arrive over time as a Flow of PagingData, using integer x and
     * y rather than lat and lng.
     */
    fun getPoiSearchStream(keyword: String,
                           x: Int, y: Int):
            Flow<PagingData<PoiSearchResult>>

    suspend fun getPoiSearchSuggests(keyword: String): List<String>

    suspend fun getPoiDetail(poiIds: List<String>): PoiDetail

    suspend fun saveRecentSearchDestination(station: RecentDestination)

    suspend fun getRecentSearchDestinations(): List<RecentDestination>

    suspend fun getLocationSearch(lat: Double, lng: Double): LocationSearch

    /**
     * Deletes the recent destinations with these ids.
     */
    suspend fun deleteRecentSearchDestinationByIds(ids: List<String>)
}
