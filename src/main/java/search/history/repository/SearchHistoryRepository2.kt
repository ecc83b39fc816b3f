package search.history.repository

import app.search5.PluginSearchHistoryInfo
import app.search5.PluginSearchSuggestionInfo
import app.search5.SearchKeywordInfo

/**
 * 검색 히스토리 관련 역할을 수행하는 Repository
 */
interface SearchHistoryRepository2 {
    /** 개수가 유효한지 확인 */
    fun validateCount(count: Int): Boolean

    /** 검색 히스토리 및 최근 목적지 가져옴 */
    suspend fun getSearchHistoryAndRecentDestination(): List<PluginSearchHistoryInfo>?

    /** 검색 히스토리만 가져옴 */
    suspend fun getSearchHistory(): List<PluginSearchHistoryInfo>?

    /** 최근 검색어 저장 */
    suspend fun saveRecentSearchKeyword(searchKeyword: String)

    /** 최근목적지 삭제 */
    suspend fun removeRecentDest(recentDestinations: List<PluginSearchHistoryInfo>)

    /** 검색 키워드 추천도 받기 */
    suspend fun getSearchKeywordSuggests(searchKeyword: String): List<String>

    /** 검색 히스토리 삭제 */
    suspend fun deleteSearchHistory(historyList: List<PluginSearchHistoryInfo>)

    /** 최근 목적지 모두 삭제 */
    suspend fun removeAllRecentDest()

    /** 키워드로 검색 */
    suspend fun searchByKeyword(keyword: String, x: Int, y: Int, pageNo: Int, pageSize: Int): SearchKeywordInfo

    /** 검색 키워드 추천도 받고 장소 정보도 받기*/
    suspend fun getSuggestionPlace(
        keyword: String,
        keywordMaxCount: Int,
        placeMaxCount: Int
    ): List<PluginSearchSuggestionInfo>

    /** 삭제 제한 개수 가져옴 */
    fun getDeleteLimitationCount(): Int
}
