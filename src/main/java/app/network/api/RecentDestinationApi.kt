/*
 * Retrofit endpoints that read, post and delete the user's recent destinations. They also look up
 * dam info by id and import tags.
 */
package app.network.api

import api.response.DamInfoResp
import app.beehive.dto.ImportTagResp
import app.beehive.dto.UserRecentlyResp
import app.params.ImportTagParams
import app.params.UserRecentlyPostParams
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RecentDestinationApi {

    @GET("/api/v1/recently")
    suspend fun getRecentDestinations(): UserRecentlyResp

    /**
     * The return type is Any, so the response body is not bound to a specific response class.
     */
    @POST("/api/v1/recently")
    suspend fun setRecentDestinations(
        @Body params: UserRecentlyPostParams
    ): Any

    /**
     * Each entry of recentlyList becomes its own recently_list query parameter, and delete_all is
     * always sent with it.
     */
    @DELETE("/api/v1/recently")
    suspend fun deleteRecentDestination(
        @Query("recently_list") recentlyList: List<String>,
        @Query("delete_all") deleteAll: Boolean
    )

    @GET("/api/v1/navi-data/dam/{id}")
    suspend fun getDamInfo(
        @Path("id") id: String
    ) : DamInfoResp

    /**
     * Only importTag returns Single here; the other calls suspend.
     */
    @POST("/api/v1/import-tag")
    fun importTag(
        @Body params: ImportTagParams
    ): Single<ImportTagResp>

}
