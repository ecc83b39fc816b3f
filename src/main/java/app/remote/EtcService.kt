package app.remote

import app.parking9.ReviewResp
import app.route7.GPSLogParams
import app.route7.ReviewReq
import app.route7.RouteFeedbackReq
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Drive reports sent after guidance: the route feedback, the GPS log and the service review.
 */
interface EtcService {

    @POST("/api/v1/route-feedback")
    suspend fun routeFeedback(@Body params: RouteFeedbackReq)

    @POST("/api/v1/gps-log")
    suspend fun uploadGpslog(@Body params: GPSLogParams)

    @POST("/api/v1/review/{service}/{type}")
    suspend fun review(@Path("service") service: String, @Path("type") type: String, @Body params: ReviewReq): ReviewResp
}
