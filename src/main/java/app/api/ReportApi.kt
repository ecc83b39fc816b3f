package app.api

import app.beehive.dto.UploadResp
import app.beehive.dto.VerificationCodeResp
import app.params.ReportParams
import app.params.RouteFeedbackParams
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ReportApi {

    /**
     * uploadImage and uploadImageSuspend hit the same endpoint. They differ only in returning Single
     * or suspending. The File overloads in ImageUpload.kt build the part.
     */
    @Multipart
    @POST("/up/upload-image")
    fun uploadImage(@Part part: MultipartBody.Part): Single<UploadResp>

    @Multipart
    @POST("/up/upload-image")
    suspend fun uploadImageSuspend(@Part part: MultipartBody.Part): UploadResp

    /**
     * The country code and the phone number go as query parameters, with no body.
     */
    @POST("/api/v1/verification-code")
    fun verificationCode(
        @Query("country_country") countryCountry: Int,
        @Query("phone") phone: String
    ): Single<VerificationCodeResp>

    @POST("/api/v1/report")
    fun report(@Body params: ReportParams): Completable

    @POST("/api/v1/route-feedback")
    fun routeFeedback(@Body params: RouteFeedbackParams): Completable

}
