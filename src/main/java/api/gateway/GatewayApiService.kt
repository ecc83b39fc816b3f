/*
 * Declares the gateway endpoints as Retrofit methods, and each one returns a Flowable of a
 * Response, so callers get the status code along with the parsed body. The config, drive id and
 * fin location calls carry timeout headers, which the provider's interceptor turns into per-call
 * timeouts; the other calls keep the 60-second client defaults.
 */
package api.gateway

import app.config2.AbnormalDetectReportRequest
import app.config2.ConfigGetRequest
import app.config2.ConfigGetResponse
import app.config2.DriveIdGenerateRequest
import app.config2.DriveIdGenerateResponse
import app.config2.FinPatternRequest
import app.config2.FinPositionRequest
import app.config2.FinPositionResponse
import app.config2.FinRegionRequest
import app.config2.FinRegionResponse
import app.config2.IndoorRegionProviderResponse
import app.config2.IndoorRegionRequest
import app.config2.IndoorRegionResponseV3
import app.config2.LocationRequest2
import app.config2.LogUploadRequest
import app.config2.MotionActivityReportRequest
import app.config2.RapidChangeReportRequest
import app.config2.RapidChangeReportRequestV3
import app.config2.SignedTenthUrlResponse
import app.config2.TripReportRequest
import io.reactivex.Flowable
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Paths that start with a slash resolve against the host root of the base URL, so any path segment
 * in a demo base URL is dropped.
 */
interface GatewayApiService {
    /* 공통 */
    @POST("/api/v2/config")
    @Headers(
        "CONNECT_TIMEOUT:10000",
        "READ_TIMEOUT:10000",
        "WRITE_TIMEOUT:10000",
    )
    /**
     * The interceptor reads 10000 as milliseconds, so connect, read and write are each limited to
     * 10 seconds instead of 60.
     */
    fun config(@Body configGetRequest: ConfigGetRequest): Flowable<Response<ConfigGetResponse>>

    @POST("/api/v2/driveId")
    @Headers(
        "CONNECT_TIMEOUT:10000",
        "READ_TIMEOUT:10000",
        "WRITE_TIMEOUT:10000",
    )
    fun generateDriveId(@Body driveIdGenerateRequest: DriveIdGenerateRequest): Flowable<Response<DriveIdGenerateResponse>>

    /**
     * Retrofit leaves out query parameters whose value is null, so passing vps = null drops vps
     * from the URL, while the default sends false.
     */
    @GET("/api/v2/signedTenthUrl")
    @Suppress("LongParameterList")
    fun getSignedTenthURL(
        @Query("userId") userId: String,
        @Query("transId") transId: String,
        @Query("fileName") fileName: String,
        @Query("startTime") startTime: Long,
        @Query("appId") appId: String,
        @Query("telecomCode") telecomCode: Int,
        @Query("vps") vps: Boolean? = false,
    ): Flowable<Response<SignedTenthUrlResponse>>

    @POST("/api/v2/logs")
    fun uploadLog(@Body logUploadRequest: LogUploadRequest): Flowable<Response<Any>>

    /**
     * This uses the same path as the JSON overload above but sends a multipart body with a request
     * part and a file part.
     */
    @POST("/api/v2/logs")
    @Multipart
    fun uploadLog(
        @Part request: MultipartBody.Part,
        @Part file: MultipartBody.Part,
    ): Flowable<Response<Any>>

    /* 위치 */
    @POST("/indoor/v2/regions")
    fun getIndoorRegion(@Body regionRequest: IndoorRegionRequest): Flowable<Response<Any>>

    /**
     * This returns a typed V3 response, while the v2 call above declares Any, which Gson parses
     * into generic maps and lists.
     */
    @POST("/indoor/v3/regions")
    fun getIndoorRegionV3(@Body regionRequest: IndoorRegionRequest): Flowable<Response<IndoorRegionResponseV3>>

    @GET("/indoor/v3/regions/{regionId}")
    fun getIndoorRegionProvider(
        @Path("regionId") regionId: Int,
        @Query("indoorRegionsRequest") regionRequest: IndoorRegionRequest,
    ): Flowable<Response<IndoorRegionProviderResponse>>

    @POST("/fin/v2/regions")
    fun getFinRegion(@Body regionRequest: FinRegionRequest): Flowable<Response<FinRegionResponse>>

    /**
     * The 500 ms limits make this call fail after half a second instead of waiting for the
     * 60-second default.
     */
    @POST("/fin/v2/location")
    @Headers(
        "CONNECT_TIMEOUT:500",
        "READ_TIMEOUT:500",
        "WRITE_TIMEOUT:500",
    )
    fun getFinLocation(@Body finLocationRequest: FinPositionRequest): Flowable<Response<FinPositionResponse>>

    /**
     * This has the same body, response type and 500 ms limits as the v2 location call; only the
     * path differs.
     */
    @POST("/fin/v3/location")
    @Headers(
        "CONNECT_TIMEOUT:500",
        "READ_TIMEOUT:500",
        "WRITE_TIMEOUT:500",
    )
    fun getFinLocationV3(@Body finLocationRequest: FinPositionRequest): Flowable<Response<FinPositionResponse>>

    /* Tenth 이벤트 리포트 */
    @POST("/api/v2/report/motionActivity")
    fun reportMotionActivity(
        @Body motionActivityReportRequest: MotionActivityReportRequest,
    ): Flowable<Response<Any>>

    @POST("/api/v2/report/rapidChange")
    fun reportRapidChange(
        @Body rapidChangeReportRequest: RapidChangeReportRequest,
    ): Flowable<Response<Any>>

    /**
     * This takes its own RapidChangeReportRequestV3 body, unlike the v2 report.
     */
    @POST("/api/v3/report/rapidChange")
    fun reportRapidChangeV3(
        @Body rapidChangeReportRequest: RapidChangeReportRequestV3,
    ): Flowable<Response<Any>>

    @POST("/api/v2/report/indoor/location")
    fun reportIndoorLocation(
        @Body locationRequest: LocationRequest2,
    ): Flowable<Response<Any>>

    @POST("/api/v2/report/trans")
    fun reportTrans(
        @Body tripReport: TripReportRequest,
    ): Flowable<Response<Any>>

    @POST("/api/v2/report/abnormalDetect")
    fun reportAbnormalDetect(
        @Body abnormalDetectReportRequest: AbnormalDetectReportRequest,
    ): Flowable<Response<Any>>

    @POST("/api/v2/report/fin/event/pattern")
    fun reportFinPattern(
        @Body finPatternRequest: FinPatternRequest,
    ): Flowable<Response<Any>>

    @Multipart
    @POST
    fun logUploadTenthURL(
        @Url url: String,
        @Part type: MultipartBody.Part,
        @Part file: MultipartBody.Part,
    ): Flowable<Response<Any>>
}
