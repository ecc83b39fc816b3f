/*
 * Declares the Retrofit service for the positioning server. Each method maps one endpoint path to
 * a request and returns an unexecuted Call, which a caller must execute or enqueue before anything
 * is sent. Most endpoints send a single object as the request body through the client's converter,
 * the /record endpoints send lists, and the two /rc lookups send only query parameters. No state
 * is held here; the base URL and converters come from whatever Retrofit instance creates this
 * interface.
 */
package seldenia.android.jupiter_android_v2.repository

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import seldenia.android.jupiter_android_v2.data.CoarseLevelDetectionInput
import seldenia.android.jupiter_android_v2.data.CoarseLevelDetectionOutput
import seldenia.android.jupiter_android_v2.data.CoarseLocationEstInput
import seldenia.android.jupiter_android_v2.data.CoarseLocationEstOutput
import seldenia.android.jupiter_android_v2.data.GeofenceInput
import seldenia.android.jupiter_android_v2.data.GeofenceOutput
import seldenia.android.jupiter_android_v2.data.GetRSSCompensationOutputList
import seldenia.android.jupiter_android_v2.data.InfoInput
import seldenia.android.jupiter_android_v2.data.InfoOutput
import seldenia.android.jupiter_android_v2.data.MobileDebugInput
import seldenia.android.jupiter_android_v2.data.MobileDebugOutput
import seldenia.android.jupiter_android_v2.data.MobileReportData
import seldenia.android.jupiter_android_v2.data.MobileResultData
import seldenia.android.jupiter_android_v2.data.MockRequestInput
import seldenia.android.jupiter_android_v2.data.MockRequestOutput
import seldenia.android.jupiter_android_v2.data.NeptuneInput
import seldenia.android.jupiter_android_v2.data.OnSpotRecognitionInput
import seldenia.android.jupiter_android_v2.data.OnSpotRecognitionOutput
import seldenia.android.jupiter_android_v2.data.ReceivedForceData
import seldenia.android.jupiter_android_v2.data.SaveRSSCompensationInput
import seldenia.android.jupiter_android_v2.data.SaveRSSNormalizationScaleInput
import seldenia.android.jupiter_android_v2.data.SectorInput
import seldenia.android.jupiter_android_v2.data.SectorOutput
import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingInput
import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.TrajectoryInput
import seldenia.android.jupiter_android_v2.data.TrajectoryOutput
import seldenia.android.jupiter_android_v2.data.UserInfo
import seldenia.android.jupiter_android_v2.data.UserVelocityData

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment that base URL carries.
 */
interface PostInput {
    @POST("/info")
    fun postInfoRequest(@Body input: InfoInput): Call<InfoOutput>

    @POST("/sector")
    fun postSectorInfo(@Body input: SectorInput): Call<SectorOutput>

    /**
     * Fetches RSS compensation for a sector and device model; all three values go into the query
     * string as sector_id, device_model and os_version, and no body is sent.
     */
    @GET("/rc")
    fun postRssCompensation(
        @Query("sector_id") sectorID: Int,
        @Query("device_model") deviceModel: String,
        @Query("os_version") osVersion: Int,
    ): Call<GetRSSCompensationOutputList>

    /**
     * Same /rc lookup without the os_version parameter, returning the same list type.
     */
    @GET("/rc")
    fun postRssCompensation2(
        @Query("sector_id") sectorID: Int,
        @Query("device_model") deviceModel: String,
    ): Call<GetRSSCompensationOutputList>

    /**
     * Returns Call<Any>, so no response model is declared; callers of this and the other Call<Any>
     * methods cannot rely on a typed body.
     */
    @POST("/OSA")
    fun postOnSpotAuthorization(@Body input: NeptuneInput): Call<Any>

    @POST("/OSR")
    fun postOnSpotRequest(@Body input: OnSpotRecognitionInput): Call<OnSpotRecognitionOutput>

    @POST("/CLD")
    fun postCoarseLevelDetection(@Body input: CoarseLevelDetectionInput): Call<CoarseLevelDetectionOutput>

    @POST("/CLE")
    fun postCoarseLocationDetection(@Body input: CoarseLocationEstInput): Call<CoarseLocationEstOutput>

    /**
     * Takes the same input type as /CLD but decodes the reply into the same output type as /FLT.
     */
    @POST("/recent")
    fun postRecentLocationDetection(@Body input: CoarseLevelDetectionInput): Call<TempFineLocationTrackingOutput>

    @POST("/FLT")
    fun postFineLocationDetection(@Body input: TempFineLocationTrackingInput): Call<TempFineLocationTrackingOutput>

    @POST("/rcr")
    fun saveRssCompensationResult(@Body input: SaveRSSCompensationInput): Call<Any>

    @POST("/ns")
    fun saveRssNormalizationScaleResult(@Body input: SaveRSSNormalizationScaleInput): Call<Any>

    @POST("/traj")
    fun postTrajectoryParameter(@Body input: TrajectoryInput): Call<TrajectoryOutput>

    @POST("/geo")
    fun postGeofenceRequest(@Body input: GeofenceInput): Call<GeofenceOutput>

    @POST("/MRS")
    fun postMockResultRequest(@Body input: MockRequestInput): Call<MockRequestOutput>

    /**
     * The whole list is sent as one request body, so an empty list still produces a request.
     */
    @POST("/recordMR")
    fun postMobileResultDataRecord(@Body input: List<MobileResultData>): Call<Any>

    @POST("/recordUV")
    fun postUVD(@Body input: List<UserVelocityData>): Call<Any>

    @POST("/recordRF")
    fun postRFD(@Body input: List<ReceivedForceData>): Call<Any>

    @POST("/recordMT")
    fun postMobileReportRecord(@Body input: MobileReportData): Call<Any>

    @POST("/md")
    fun postMobileDebug(@Body input: MobileDebugInput): Call<MobileDebugOutput>

    /**
     * Only the login call sets these headers explicitly; the others rely on what the converter and
     * client add.
     */
    @Headers(
        "accept: application/json",
        "content-type: application/json"
    )
    @POST("/login")
    fun postTJUser(@Body input: UserInfo): Call<Any>
}
