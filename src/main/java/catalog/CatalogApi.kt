/*
 * Declares the Retrofit suspend calls for catalog data: one fetches location-based vertical
 * popups, and the other two fetch tab categories together with agreements.
 */
package catalog

import com.kakao.t.library.catalog.data.model.DisplayTabCategoriesAndAgreementContainer
import com.kakao.t.library.catalog.data.model.VerticalPopupDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both display calls hit the same endpoint and differ only in the default tags value.
 */
internal interface CatalogApi {
    /**
     * Latitude and longitude are sent as query parameters, and the response is a JSON list.
     */
    @GET("catalogs/v2/vertical_popups")
    suspend fun verticalPopups(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): List<VerticalPopupDto>

    @GET("catalogs/display/v2/tab_with_agreements")
    suspend fun displayTabCategories(
        @Query("tags") tags: String = "T_V3_6.1"
    ): DisplayTabCategoriesAndAgreementContainer

    /**
     * Callers may pass their own tags to either method, which overrides the default.
     */
    @GET("catalogs/display/v2/tab_with_agreements")
    suspend fun totalCategories(
        @Query("tags") tags: String = "T_V3_ALL"
    ): DisplayTabCategoriesAndAgreementContainer
}
