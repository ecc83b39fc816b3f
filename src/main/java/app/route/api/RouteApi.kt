/*
 * Declares Retrofit suspend POST endpoints: one submits route parameters and returns a
 * PostRouteResp, and the other sends route feedback with no result.
 */
package app.route.api

import app.route3.PostRouteParams
import app.route3.RouteFeedbackParams
import checkin.PostRouteResp
import retrofit2.http.Body
import retrofit2.http.POST

interface RouteApi {
    @POST("/api/v1/post-route")
    suspend fun postRoute(@Body params: PostRouteParams): PostRouteResp

    @POST("/api/v1/route-feedback")
    suspend fun routeFeedback(@Body params: RouteFeedbackParams)
}
