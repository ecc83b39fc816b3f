/*
 * Retrofit service for the user account: wake-up, agreements, scheme and API auth, profile, home
 * and work places, phone number, server health, drive themes and ID cards.
 */
package app.network.api

import api.response.AgreementResp
import api.response.IdCardsResp
import api.response.SchemeAuthResp
import api.response.UserDriveThemeRespContainer
import api.response.UserMeResp
import app.beehive.dto.BeehiveResp
import app.navigation.param.SchemeApiAuthParams
import app.navigation.param.SchemeAuthParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserApi {
    /**
     * As with the other Unit-returning calls here, the response body is discarded and a
     * non-success status surfaces as an exception.
     */
    @PUT("/api/v1/user/wake-up")
    suspend fun wakeUp()

    /**
     * A null serviceCode makes Retrofit leave the service parameter out.
     */
    @GET("/api/v1/user/agreement")
    suspend fun agreement(
        @Query("service") serviceCode: String?
    ): List<AgreementResp>?

    @POST("/api/v1/scheme-auth")
    suspend fun schemeAuth(
        @Body params: SchemeAuthParams
    ): SchemeAuthResp

    @GET("/api/v2/user/me")
    suspend fun userMe(
    ): UserMeResp

    @GET("/api/v1/user/t-place")
    suspend fun getUserHomeWorkPlaceFromT(): List<BeehiveResp>?

    @PUT("/api/v1/user/me/phone")
    suspend fun updateUserPhoneNum(
        @Query("code") code: String
    )

    @POST("/api/v1/api-auth")
    suspend fun schemeApiAuth(
        @Body params: SchemeApiAuthParams
    ): SchemeAuthResp

    @GET("/api/v1/health/status")
    suspend fun serverHealthCheck(
    )

    /**
     * Each list element becomes its own themes parameter, and an empty list sends none.
     */
    @GET("/api/v1/user/theme/available")
    suspend fun userDriveThemeAvailable(
        @Query("themes") themes: List<String>
    ): UserDriveThemeRespContainer

    @GET("/api/v1/id-cards")
    suspend fun idCards(
    ): IdCardsResp

    /**
     * The codes list is sent the same way, with one codes parameter per element.
     */
    @POST("/api/v1/user/agreement/agree")
    suspend fun updateAgreement(
        @Query("codes") codes: List<String>
    )
}
