/*
 * Retrofit endpoints for the user's folders and favorites. They list folders, validate a folder
 * request, save a favorite, rename a folder and look up folders for given favorite ids.
 */
package app.network.api

import app.beehive.dto.BeehiveResp
import app.beehive.dto.DefaultBeehiveResp
import app.beehive.dto.UserFolderResp
import app.params.SaveBeehiveReq
import app.params.UpdateFolderReq
import app.params.ValidateFolderReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BeehiveFolderApi {
    @GET("/api/v1/folders")
    suspend fun getUserFolder(): UserFolderResp

    /**
     * No response body is read. A non-2xx status is the only outcome visible to the caller, thrown
     * as an HttpException from the suspend call.
     */
    @POST("/api/v1/folder/valid")
    suspend fun validateFolder(@Body req: ValidateFolderReq)

    @POST("/api/v1/favorite")
    suspend fun saveBeehive(@Body param: SaveBeehiveReq): BeehiveResp

    @PUT("/api/v1/folder/name")
    suspend fun updateFolderName(@Body req: UpdateFolderReq): DefaultBeehiveResp

    /**
     * Each id becomes a separate favorites query parameter.
     */
    @GET("/api/v1/beehive/user")
    suspend fun getFoldersByBeehive(@Query("favorites") ids: List<String>): List<BeehiveResp>
}
