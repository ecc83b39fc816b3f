package app.core

import app.navigation.model2.SuggestItem

/**
 * 검색 제안 관리를 위한 Repository 인터페이스
 * 검색어 자동완성 및 검색어 히스토리 기능
 */
interface SearchSuggestRepository {
    suspend fun getSearchTextSuggestList(recentDestinationSize: Int, searchKeyword: String): List<SuggestItem>
    suspend fun getSearchSuggestList(): List<SuggestItem>
    suspend fun initSearchSuggestList()
    suspend fun saveRecentSearchKeyword(searchKeyword: String)
    /**
     * Nullable, unlike getSearchSuggestList, so callers reading the cache directly must handle
     * null.
     */
    val searchSuggestListCache: List<SuggestItem>?
}
