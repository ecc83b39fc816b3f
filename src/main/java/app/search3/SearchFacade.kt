/*
 * Thin pass-through over the search repository. Paged keyword and category searches, the result
 * meta flow, and around-goal lookups are forwarded unchanged, so callers never touch the
 * repository directly. Only the category-filter check adds behavior, by turning failures into
 * null.
 */
package app.search3

import androidx.paging.PagingData
import app.config.server.KatecPoint
import app.data.api.SearchRepository
import app.search2.CategoryFilter
import app.search2.PlaceCategory
import app.search2.PoiItem
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow

class SearchFacade(private val repository: SearchRepository) {

    /**
     * Any exception from the repository other than cancellation becomes null, so callers cannot tell a failed lookup from
     * a keyword that has no category filter.
     */
    suspend fun getCategoryFilter(keyword: String): CategoryFilter? = try {
        repository.checkCategory(keyword)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled caller stops instead
        // of receiving null.
        throw e
    } catch (e: Exception) {
        null
    }

    fun observeMeta(): Flow<SearchResultMeta?> = repository.getSearchResultMeta()

    fun searchByCategory(request: SearchRequest.CategoryRequest): Flow<PagingData<PoiItem>> =
        repository.searchByCategory(request)

    /**
     * errorOnEmpty defaults to true and is forwarded as is, so callers must pass false explicitly
     * to allow an empty result.
     */
    fun searchByKeyword(request: SearchRequest.KeywordRequest, errorOnEmpty: Boolean = true): Flow<PagingData<PoiItem>> =
        repository.searchByKeyword(request, errorOnEmpty = errorOnEmpty)

    /**
     * Unlike the paged searches, this suspends and returns one complete list.
     */
    suspend fun searchAroundGoal(
        category: PlaceCategory,
        katec: KatecPoint,
    ): List<PoiItem.Poi> =
        repository.searchAroundGoal(category, katec)
}
