/*
 * Retrofit endpoints for place search. They check the category for a keyword, return autocomplete
 * suggestions, run paged keyword and category searches, and fetch category trees, address lists
 * and product packages for a place. When a caller leaves out an argument that has a Kotlin
 * default, the default value is sent. Nullable parameters left null are left out of the URL by
 * Retrofit.
 */
package app.network.api

import api.response.AddListResp
import api.response.CategoryFilterResp
import api.response.SearchCategoryResp
import api.response.SearchPackageResp
import api.response.SearchResultRespV3
import api.response.SearchSuggestPlaceResp
import api.response.SearchSuggestResp
import app.params.AddListParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PlaceSearchApi {
    @GET("/proxy/sandslash/api/v2/landing-category")
    suspend fun checkCategory(
        @Query("searchWord") keyword: String
    ): CategoryFilterResp

    /**
     * 자동완성 리스트 조회
     */
    @GET("/api/v1/search/suggest")
    suspend fun getPoiSearchSuggest(
        @Query("keyword") keyword: String
    ): SearchSuggestResp

    /**
     * 장소 정보 조회
     */
    @GET("/api/v1/search/suggest/place")
    suspend fun getPoiSearchSuggestPlace(
        @Query("keyword") keyword: String,
        @Query("x") x: Int? = null,
        @Query("y") y: Int? = null
    ): SearchSuggestPlaceResp

    /**
     * radiusFilter, rectFilter and filter are sent only when they are not null. ref and sort
     * default to navi_app and POPULAR, while autoExpand has no default and must always be passed.
     */
    @GET("/proxy/sandslash/api/v3/place/category")
    @Headers("Content-Type: application/json")
    suspend fun searchByCategory(
        @Query("category") category: Int,
        @Query("x") x: Int,
        @Query("y") y: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("ref") ref: String = "navi_app",
        @Query("sort") sortOption: String = "POPULAR",
        @Query("radiusFilter") radiusFilter: String? = null,
        @Query("rectFilter") rectFilter: String? = null,
        @Query("filter") filter: String? = null,
        @Query("autoExpand") autoExpand: Boolean
    ): SearchResultRespV3

    /**
     * cidx is nullable but has no default, so callers must pass it explicitly. Passing null leaves
     * it out of the query.
     */
    @GET("/proxy/sandslash/api/v3/place/keyword")
    suspend fun searchByKeyword(
        @Query("keyword") keyword: String,
        @Query("x") x: Int,
        @Query("y") y: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sort") sortOption: String = "POPULAR",
        @Query("cidx") cidx: Int?,
        @Query("ref") ref: String = "navi_app",
        @Query("radiusFilter") radiusFilter: String? = null,
        @Query("rectFilter") rectFilter: String? = null
    ): SearchResultRespV3

    /**
     * The aim value fills the path. A null parentCode leaves that query parameter out.
     */
    @GET("/api/v1/search/child-categories/{aim}")
    suspend fun getCategories(
        @Path("aim") aim: String,
        @Query("parentCode") parentCode: Int? = null
    ): List<SearchCategoryResp>

    @GET("/proxy/sandslash/api/v2/category-info")
    suspend fun getCategory(
        @Query("code") code: Int
    ): SearchCategoryResp

    @POST("/api/v1/addr-list")
    suspend fun getAddrList(@Body params: AddListParams): AddListResp

    /**
     * The Long confirmId goes into the path as its decimal string.
     */
    @GET("/api/v2/product/available/{confirmId}")
    suspend fun getPackageList(
        @Path("confirmId") confirmId: Long
    ): SearchPackageResp
}
