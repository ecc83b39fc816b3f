/*
 * Loads place search results from PlaceSearchApi page by page, moving forward only, for either a
 * keyword or a category request. load picks the loader by request type. Each loader calls the API
 * with the page index and a fixed page size, works out the next key, and passes the response to
 * buildPage, which turns it into one meta entry followed by address and POI entries. Keyword loads
 * save the response's selected category index in a field for later pages. On the first page they
 * may also attach package data, from a second call, to the first POI.
 */
package app.repository

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import api.response.PlaceResp
import api.response.SearchResultRespV3
import app.network.api.PlaceSearchApi
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import com.google.gson.JsonObject
import java.io.IOException

class SearchPagingSource(
    private val searchService: PlaceSearchApi,
    private val request: SearchRequest,
    private val errorOnEmpty: Boolean = true
) : PagingSource<Int, PlaceResp>() {

    /**
     * Set by each successful keyword load. A later keyword load uses it as the cidx when its
     * request has none, so it relies on pages of this instance being loaded in order.
     */
    private var selectedCidx: Int? = null

    enum class SearchErrorType(val value: String) {
        UNKNOWN("unknown"),
        EMPTY_RESULT("empty result"),
        OVERSEAS("overseas"),
        EMPTY_KEYWORD("empty_keyword");
    }

    /**
     * The loaders always leave prevKey null, so this usually falls back to nextKey - 1. For
     * example, a page loaded with key 3 and nextKey 4 gives 3. A last page, with nextKey null,
     * gives null, so the refresh starts again at STARTING_PAGE_INDEX.
     */
    override fun getRefreshKey(state: PagingState<Int, PlaceResp>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaceResp> {
        // The key is null on the first load, so paging starts at page 1.
        val index = params.key ?: STARTING_PAGE_INDEX

        return when(val req = request) {
            is SearchRequest.KeywordRequest -> loadKeywordPage(req, index)
            is SearchRequest.CategoryRequest -> loadCategoryPage(req, index)
        }
    }

    /**
     * The result always starts with exactly one Meta entry, even when both lists are null. The
     * addrList entries come next, then the poiList entries.
     */
    private fun buildPage(resp: SearchResultRespV3, request: SearchRequest): List<PlaceResp> {
        val otherCall = resp.otherCall
        val navbar = resp.nearByList?.run { map { it.toCategory() } }
        val page = mutableListOf<PlaceResp>()
        val empty: Boolean = resp.isEmpty()
        // other_cidx falls back to 0 when otherCall is absent. An empty other_region or
        // other_keyword is turned into null.
        val meta = SearchResultMeta(
            request = request,
            isEmpty = empty,
            nearByList = navbar,
            selectedCidx = resp.selectedCidx,
            other_cidx = otherCall?.cidx ?: 0,
            other_region = otherCall?.region?.takeIf(String::isNotEmpty),
            other_keyword = otherCall?.keyword?.takeIf(String::isNotEmpty),
            origin_word = resp.originWord,
            correct_word = resp.correctWord,
            filter = resp.filterList?.run { toSearchFilters() }
        )
        val placeCategory = resp.addrList ?: emptyList()
        val poiResps = resp.poiList ?: emptyList()
        page.add(PlaceResp.Meta(meta))
        page.addAll(placeCategory)
        page.addAll(poiResps)

        return page
    }

    private fun List<SearchResultRespV3.SearchFilterResp>.toSearchFilters() = map { it.toSearchFilter() }

    /**
     * Builds the filter string by hand. Only filters with at least one selected option are kept.
     * Their selected fieldValues are joined with ", ", so field f with values a and b gives
     * "f":"a, b". All kept filters are joined inside one pair of braces, as in {"f":"a, b",
     * "g":"c"}. A null searchFilters returns null, and an empty list returns "{}".
     */
    private fun SearchRequest.CategoryRequest.encodeFilters(): String? {
        return searchFilters?.run {
            this.filter { filter -> filter.optionList.any { it.selected } }.map { filter ->
                JsonObject().run {
                    val value = filter.optionList.filter { it.selected }.map { option -> option.fieldValue }
                        .toString()
                        .replace("[", "")
                        .replace("]", "")
                    addProperty(filter.fieldName, value)

                    toString()
                        .replace("{", "")
                        .replace("}", "")
                }
            }.toString()
                .replace("[", "{")
                .replace("]", "}")
        }
    }

    private suspend fun loadCategoryPage(
        req: SearchRequest.CategoryRequest,
        position: Int
    ): LoadResult<Int, PlaceResp> {
        return try {
            val category = req.category.code
            val x = req.x
            val y = req.y
            val sortOption = req.sortOption
            val radius = req.radiusFilter
            val filters = req.encodeFilters()
            val autoExpand = req.autoExpand
            val response: SearchResultRespV3 = searchService.searchByCategory(
                category = category,
                x = x,
                y = y,
                pageNo = position,
                pageSize = NETWORK_PAGE_SIZE,
                ref = "navi_app",
                sortOption = sortOption,
                radiusFilter = radius,
                filter = filters,
                autoExpand = autoExpand
            )
            // Paging stops when the server reports noMore or the response is empty. Otherwise the
            // next key is position + 1.
            val nextKey = if (response.noMore || response.isEmpty()) {
                null
            } else {
                position + 1
            }
            LoadResult.Page(
                data = buildPage(response, req),
                prevKey = null,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            // Any exception from the call or from building the page becomes an Error result, so it
            // does not propagate.
            LoadResult.Error(e)
        }
    }

    private suspend fun loadKeywordPage(
        req: SearchRequest.KeywordRequest,
        position: Int
    ): LoadResult<Int, PlaceResp> {

        return try {
            val keyword = req.keyword
            val x = req.x
            val y = req.y
            val sortOption = req.sortOption
            // An explicit cidx in the request takes priority over the one saved from the previous
            // keyword page.
            val cidx = req.cidx ?: selectedCidx
            val radius = req.radiusFilter
            val response: SearchResultRespV3 = searchService.searchByKeyword(
                keyword = keyword,
                x = x,
                y = y,
                pageNo = position,
                pageSize = NETWORK_PAGE_SIZE,
                sortOption = sortOption,
                cidx = cidx,
                ref = "navi_app",
                radiusFilter = radius
            )

            // This check runs for every page, not just the first. When both lists are null or
            // empty, the load fails with an IOException whose message is "empty result", and
            // selectedCidx is left unchanged.
            if (errorOnEmpty && response.addrList.isNullOrEmpty() && response.poiList.isNullOrEmpty()) {
                return LoadResult.Error(IOException(SearchErrorType.EMPTY_RESULT.value))
            }

            val nextKey = if (response.noMore || response.isEmpty()) {
                null
            } else {
                position + 1
            }
            selectedCidx = response.selectedCidx

            var packageList: Long? = null
            var packageInfoList = response.poiList

            // The package lookup is made only for the first page. A first poiId that is not
            // numeric leaves packageList null, and the lookup is skipped.
            if (position == STARTING_PAGE_INDEX) {
                try {
                    packageList = response.poiList?.getOrNull(0)?.poiId?.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            // An IOException from getPackageList is only logged, and the unmodified poiList is
            // kept. Other exceptions reach the outer catch.
            try {
                packageInfoList = (packageList?.let { searchService.getPackageList(it) }
                    ?.let { packages ->
                        response.poiList?.mapIndexed { index, poi ->
                            val packageId = if (packageList != null) packageList.toString() else null
                            // Only the first POI, and only when its poiId equals the id string
                            // that was looked up, gets the package response.
                            when (index == 0 && poi.poiId == packageId) {
                                true -> {
                                    poi.copy(packageResp = packages)
                                }

                                false -> poi
                            }
                        }
                    }) ?: response.poiList
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The enriched poiList goes into a copy of the response, so buildPage sees the
            // attached packages.
            val result = response.copy(
                poiList = packageInfoList
            )
            LoadResult.Page(
                data = buildPage(result, req),
                prevKey = null, // Only paging forward.
                nextKey = nextKey
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    companion object {
        const val STARTING_PAGE_INDEX = 1
        /**
         * This size is sent with every request. The next key does not depend on how many items
         * come back.
         */
        const val NETWORK_PAGE_SIZE = 30
    }
}
