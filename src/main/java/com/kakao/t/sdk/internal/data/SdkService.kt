/*
 * Declares the SDK's HTTP endpoints as Retrofit suspend functions, which Retrofit turns into
 * requests whose replies are decoded into the returned models. They cover terms agreements, the
 * current user, service and vertical mappings, SDK init info and active calls. The delete
 * endpoints return Unit, so any response body is discarded.
 */
package com.kakao.t.sdk.internal.data

import com.kakao.t.library.user.data.model.remote.Agreement
import com.kakao.t.library.user.data.model.remote.AgreementInfoWithCode
import com.kakao.t.library.user.data.model.remote.UserDto
import com.kakao.t.sdk.model.ActiveCall
import com.kakao.t.sdk.model.SdkInfo
import com.kakao.t.sdk.model.ServiceMapping
import com.kakao.t.sdk.model.UserMapping
import com.kakao.t.sdk.model.VerticalMapping
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface SdkService {

    /**
     * Retrofit sends one form field per list element: codes ["a","b"] become code[]=a&code[]=b,
     * with the brackets URL-encoded; an empty list sends no code field.
     */
    @FormUrlEncoded
    @PUT("v2/agreement")
    suspend fun agree(@Field("code[]") codes: List<String>): List<AgreementInfoWithCode>

    /**
     * With the default null, Retrofit omits product_code from the query and sends no filter.
     */
    @GET("agreement")
    suspend fun userAgreements(
        @Query("product_code") productCode: String? = null,
    ): List<Agreement>

    @GET("agreements/showing_at")
    suspend fun agreementShowingAt(
        @Query("showing_at") showingAt: String,
    ): List<Agreement>

    @GET("tuser")
    suspend fun getUser(): UserDto

    @GET("mapping")
    suspend fun getServiceMapping(): ServiceMapping

    @PUT("mapping")
    suspend fun putServiceMapping(): UserMapping

    @DELETE("mapping")
    suspend fun deleteServiceMapping()

    /**
     * Both values fill the path segments, so id 7 with code X targets mapping/vertical/7/X.
     */
    @PUT("mapping/vertical/{mapping_id}/{product_code}")
    suspend fun putVerticalMapping(
        @Path("mapping_id") mappingId: Long,
        @Path("product_code") productCode: String,
    ): VerticalMapping

    @DELETE("mapping/vertical/{mapping_id}/{product_code}")
    suspend fun deleteVerticalMapping(
        @Path("mapping_id") mappingId: Long,
        @Path("product_code") productCode: String,
    )

    @GET("init")
    suspend fun getSdkInfo(): SdkInfo

    @GET("calls/active")
    suspend fun activeCalls(): List<ActiveCall>
}
