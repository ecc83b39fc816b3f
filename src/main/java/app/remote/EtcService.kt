package app.remote

import app.route7.GPSLogParams
import app.route7.RouteFeedbackReq
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Drive reports sent after guidance: the route feedback and the GPS log.
 */
interface EtcService {

    @POST("/api/v1/route-feedback")
    suspend fun routeFeedback(@Body params: RouteFeedbackReq)

    @POST("/api/v1/gps-log")
    suspend fun uploadGpslog(@Body params: GPSLogParams)
}
