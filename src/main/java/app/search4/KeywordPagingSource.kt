package app.search4

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.torravan.ApiContainer
import app.poi.domain.PoiSearchResult
import app.search.model.KeywordSearchResult
import app.poi.mapper.toDomainModel

class KeywordPagingSource(
	private val pluginContext: ApiContainer,
	private val query: String,
	private val x: Int,
	private val y: Int,
) : PagingSource<Int, PoiSearchResult>() {
	companion object {
		private const val FIRST_ROW_MAX_COUNT = 30
	}

	/**
	 * Set once a page comes back with fewer than a full page of results;
	 * every later append load then returns no data.
	 */
	private var endReached: Boolean = false

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PoiSearchResult> {
		// A null key marks the first load; pages are numbered from 1.
		val pageNumber = params.key ?: 1
		return try {
			val searchKeywordInfo = pluginContext.searchApi.searchByKeyword(
				keyword = query,
				x = x,
				y = y,
				pageNo = pageNumber,
				pageSize = FIRST_ROW_MAX_COUNT,
			)
			val searchResult = KeywordSearchResult(
				poiList = searchKeywordInfo.poiList?.map {
					KeywordSearchResult.Poi(
						poiId = it.poiId,
						name = it.name,
						x = it.x,
						y = it.y,
						addr = it.addr,
						rnAddr = it.rnAddr,
						tel = it.tel,
						guideList = it.guideList?.map { ex ->
							KeywordSearchResult.Poi.Guide(
								name = ex.name,
								x = ex.x,
								y = ex.y,
								rpflag = ex.rpflag
							)
						},
						distance = it.distance
					)
				}
			).toDomainModel()
			val nextKey = if (!endReached && searchResult.isNotEmpty()) {
				// Advances by whole pages covered by loadSize: loadSize 90 moves from page 1 to
				// page 4.
				pageNumber + (params.loadSize / FIRST_ROW_MAX_COUNT)
			} else {
				// 마지막 페이지입니다
				null
			}
			val resultData = if (endReached && params is LoadParams.Append) {
				emptyList()
			} else {
				searchResult
			}
			val result = LoadResult.Page(
				data = resultData,
				prevKey = if (pageNumber == 1) null else pageNumber - 1,
				nextKey = nextKey
			)
			// Set only after the page is built, so a short final page still returns its own
			// results. The following append load then returns empty data and no next key.
			if (searchResult.size < FIRST_ROW_MAX_COUNT) {
				endReached = true
			}
			result
		} catch (e: Exception) {
			// Any failure from the search call or mapping becomes an error page instead of
			// propagating.
			LoadResult.Error(e)
		}
	}

	override fun getRefreshKey(state: PagingState<Int, PoiSearchResult>): Int? {
		return state.anchorPosition?.let { anchorPosition ->
			state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
		}
	}

	enum class SearchStatus(val value: String) {
		UNKNOWN("unknown"),
		EMPTY_RESULT("empty result"),
		OVERSEAS("overseas"),
		EMPTY_KEYWORD("empty_keyword"),
	}
}
