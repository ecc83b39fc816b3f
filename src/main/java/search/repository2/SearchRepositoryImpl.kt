/*
 * Implements DestinationService by sending POI, location and suggestion queries to the remote
 * repository, and recent-search reads, saves and deletes to the local one, converting between
 * models through mapper extensions. Keyword search returns a paged flow instead of a single
 * result.
 */
package search.repository2

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.data.navi.DestinationService
import app.navi.recentsearch.RecentSearchRepository
import kotlinx.coroutines.flow.Flow
import poi.PoiRepository
import poi.PoiSearchPagingSource
import app.destination.model.LocationSearch
import app.destination.model.PoiDetail
import app.poi.domain.PoiSearchResult
import app.destination.RecentDestination
import app.mapper3.toLocationSearch
import search.mapper.toDataModel
import search.mapper.toDomainModel

class SearchRepositoryImpl(
    private val remote: PoiRepository,
    private val local: RecentSearchRepository,
): DestinationService {

    companion object {
        /**
         * Serves as both the page size and the first load size, so the first load asks for 30
         * items instead of Paging's default of three pages.
         */
        const val NETWORK_PAGE_SIZE = 30
    }

    override suspend fun deleteRecentSearchDestinationByIds(ids: List<String>) {
        local.deleteRecentSearchDestinationByIds(ids)
    }

    override suspend fun getLocationSearch(lat: Double, lng: Double): LocationSearch {
        return remote.getLocationSearch(lat, lng).toLocationSearch()
    }

    override suspend fun getPoiDetail(poiIds: List<String>): PoiDetail {
        return remote.getPoiDetail(poiIds).toDomainModel()
    }

    override fun getPoiSearchStream(
        keyword: String,
        latitude: Int,
        longitude: Int
    ): Flow<PagingData<PoiSearchResult>> {
        // A new paging source is built on each invalidation with the same keyword and coordinates.
        // With placeholders off, the list holds only loaded items.
        return Pager(
            config = PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false, initialLoadSize = NETWORK_PAGE_SIZE),
            pagingSourceFactory = { PoiSearchPagingSource(remote, keyword, latitude, longitude) }
        ).flow
    }

    override suspend fun getPoiSearchSuggests(keyword: String): List<String> {
        return remote.getPoiSearchSuggests(keyword)
    }

    override suspend fun getRecentSearchDestinations(): List<RecentDestination> {
        // Each stored entry is mapped to the domain model, keeping the order the local repository
        // returns.
        return local.getRecentSearchDestinations().map { it.toDomainModel() }
    }

    override suspend fun saveRecentSearchDestination(station: RecentDestination) {
        local.saveRecentSearchDestination(station.toDataModel())
    }

}
