/*
 * Declares the Retrofit endpoints for beehive items and their tags. Each method returns an RxJava
 * Single, which sends the request when it is subscribed and emits the decoded response. Every call
 * except getBeehive sends its arguments as a JSON body. The two deleteTag methods share a name but
 * go to different paths, and the argument type decides which one runs.
 */
package app.api

import app.beehive.dto.BeehiveResp
import app.beehive.dto.DefaultBeehiveResp
import app.beehive.dto.DownloadBeehiveResp
import app.beehive.dto.ExportTagResp
import app.params.DeleteBeehiveParams
import app.params.DeleteTagParams
import app.params.DeleteTagsParams
import app.params.DownloadBeehiveParams
import app.params.ExportTagParams
import app.params.RenameTagParams
import app.params.SaveBeehiveReq
import app.params.TagBeehiveParams
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BeehiveApi {

    /**
     * At WARNING level, callers still compile but get a notice pointing them to
     * BookmarkService.saveBeehive().
     */
    @Deprecated(
        "Observable 쓰는 코드때문에 만든 임시 interface. BookmarkService.saveBeehive() 이용하도록 바꿔야함.",
        level = DeprecationLevel.WARNING
    )
    @POST("/api/v1/favorite")
    fun saveBeehive(@Body param: SaveBeehiveReq): Single<BeehiveResp>

    /**
     * A null syncTime drops that query parameter from the URL, because Retrofit omits null query
     * values. The Kotlin name deleteInclude is sent as "deletedInclude".
     */
    @GET("/api/v1/beehive")
    fun getBeehive(@Query("syncTime") syncTime : Long?, @Query("maxCount") maxCount : Int, @Query("deletedInclude") deleteInclude : Boolean): Single<DownloadBeehiveResp>

    @POST("/api/v1/dn-beehive")
    fun downloadBeehive(@Body params : DownloadBeehiveParams): Single<DownloadBeehiveResp>

    @POST("/api/v1/del-beehive")
    fun deleteBeehive(@Body params: DeleteBeehiveParams): Single<DefaultBeehiveResp>

    @POST("/api/v1/del-tag")
    fun deleteTag(@Body params: DeleteTagParams): Single<DefaultBeehiveResp>

    /**
     * Passing DeleteTagsParams calls /tag/delete, while DeleteTagParams calls /del-tag.
     */
    @POST("/api/v1/tag/delete")
    fun deleteTag(@Body params: DeleteTagsParams): Single<DefaultBeehiveResp>

    @POST("/api/v1/rename-tag")
    fun renameTag(@Body params: RenameTagParams): Single<DefaultBeehiveResp>

    @POST("/api/v1/favorite/folder")
    fun tagBeehive(@Body params: TagBeehiveParams): Single<DefaultBeehiveResp>

    @POST("/api/v1/export-tag")
    fun exportTag(@Body params : ExportTagParams):Single<ExportTagResp>
}
