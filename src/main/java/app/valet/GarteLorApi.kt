/*
 * Declares suspending Retrofit calls for valet pass registration, deletion and listing, plus a
 * paged zone list, with every request path under /api/v1/valet.
 */
package app.valet

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import valet2.GarteLorRegisterRequest
import valet2.GarteLorRegisterResp
import valet2.GarteLorResp
import valet2.ValetZonesResp

/**
 * Deletion sends the id as the valet_pass_id query parameter and returns nothing, while zones are
 * fetched by page_number and page_size.
 */
interface GarteLorApi {

    // 주차발렛 패스 등록 요청
    @POST("/api/v1/valet/valet-pass")
    suspend fun registerGarteLor(
        @Body garteLorRequest: GarteLorRegisterRequest,
    ): GarteLorRegisterResp

    // 주차발렛 패스 삭제 요청
    @DELETE("/api/v1/valet/valet-pass")
    suspend fun deleteGarteLor(
        @Query("valet_pass_id") garteLorId: Int,
    )

    // 사용자 주차발렛 패스 목록
    @GET("/api/v1/valet/valet-pass")
    suspend fun getValetPasses(): List<GarteLorResp>

    // 주차발렛 존 목록
    @GET("/api/v1/valet/zone")
    suspend fun getValetZoneList(
        @Query("page_number") page_number: Int,
        @Query("page_size") page_size: Int,
    ): ValetZonesResp

}
