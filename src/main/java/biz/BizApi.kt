/*
 * Declares Retrofit suspend calls for the biz endpoints. Each must run in a coroutine and parses
 * its response into the returned DTO type, except the two POSTs, which return nothing.
 */
package biz

import com.kakao.t.library.biz.data.model.BizEmailDto
import com.kakao.t.library.biz.data.model.BizGroupDaldeTroDto
import com.kakao.t.library.biz.data.model.BizPayInitInfoDto
import com.kakao.t.library.biz.data.model.ZenriRaDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BizApi {
    @GET("biz/pay_init_info")
    suspend fun payInitInfo(
        @Query("group_id")
        groupId: String,
        @Query("product_code")
        productCode: String,
    ): BizPayInitInfoDto

    /**
     * With a Unit return only the HTTP status matters: Retrofit throws HttpException on a non-2xx
     * reply.
     */
    @FormUrlEncoded
    @POST("biz/validate")
    suspend fun validate(
        @Field("group_id")
        groupId: String,
        @Field("product_code")
        productCode: String,
    )

    @FormUrlEncoded
    @POST("biz/verify_password")
    suspend fun verifyPassword(
        @Field("password")
        password: String,
    )

    @GET("biz/profile/detail")
    suspend fun profileDetail(): ZenriRaDto

    /**
     * The email goes in the URL query, not a request body.
     */
    @PUT("biz/profile")
    suspend fun updateProfileEmail(
        @Query("email")
        email: String,
    ): BizEmailDto

    @GET("biz/use_reason/{group_id}")
    suspend fun daldeTro(
        @Path("group_id")
        groupId: String,
    ): BizGroupDaldeTroDto
}
