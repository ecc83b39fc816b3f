package app.vertical.bridge

import app.search.model.KeywordSearchResult

/**
 * searchByKeyword may return null, while getSearchKeywordSuggests always returns a list, possibly
 * empty.
 */
interface KeywordSearcher {

    /**
     * 좌표 기반 POI 키워드 검색
     * @param keyword 키워드
     * @param x X 좌표
     * @param y Y 좌표
     * @param pageNo 페이지 번호
     * @param pageSize 페이지 사이즈
     */
    suspend fun searchByKeyword(
        keyword: String,
        x : Int,
        y : Int,
        pageNo: Int,
        pageSize: Int
    ): KeywordSearchResult?

    suspend fun getSearchKeywordSuggests(
        searchKeyword: String
    ): List<String>

}
