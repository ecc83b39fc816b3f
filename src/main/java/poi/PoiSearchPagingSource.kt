package poi

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.poi.domain.PoiSearchResult
import app.poi.mapper.toDomainModel

class PoiSearchPagingSource(
    private val remote: PoiRepository,
    private val query: String,
    private val x: Int,
    private val y: Int
) : PagingSource<Int, PoiSearchResult>() {

    /**
     * Set once a page returns fewer than 30 items and never reset here; after that every load
     * returns no data and no next key.
     */
    private var loadAllDown = false

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PoiSearchResult> {
        // Pages are 1-based; a null key means the initial load.
        val pageNumber = params.key ?: 1
        val response = try {
            remote.getPoiSearches(query, pageNumber, 30,x,y)
        } catch (exception: Exception) {
            // Request failures are returned as an Error result instead of being thrown.
            return LoadResult.Error(exception)
        }
        return try {
            val poiList = response.toDomainModel()
            val nextKey = if (loadAllDown) {
                null
            } else if (poiList.isEmpty()) null else pageNumber + params.loadSize / 30
            LoadResult.Page(
                data = if (loadAllDown) {
                    emptyList()
                } else {
                    poiList
                },
                prevKey = if (pageNumber == 1) null else pageNumber - 1,
                nextKey = nextKey
            ).apply {
                // Runs after the Page is built, so this short page still returns its items; only
                // later loads come back empty.
                if (poiList.size < 30) {
                    loadAllDown = true
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, PoiSearchResult>): Int? {
        // Try to find the page key of the closest page to anchorPosition, from
        // either the prevKey or the nextKey, but you need to handle nullability
        // here:
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey null -> anchorPage is the initial page, so
        //    just return null.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Gives the anchor page's own key: prevKey 2 gives 3, or nextKey 4 gives 3.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    companion object
}
