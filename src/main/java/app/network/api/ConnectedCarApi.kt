/*
 * Retrofit endpoints that address one vehicle of a connected-car partner, with partner and
 * vehicleId placed in the path of every call. They read summary, link and option data, post a
 * trick command and send a destination.
 */
package app.network.api

import api.response.ConnectedCarLinkResp
import api.response.ConnectedCarOptionResp
import api.response.ConnectedCarSummaryResp
import app.navigation.param.SendDestinationReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConnectedCarApi {
    /**
     * Retrofit URL-encodes path values before it puts them in the path, so a vehicleId that
     * contains a slash stays in one segment.
     */
    @GET("/api/v1/connected-car/partner/{partner}/vehicle/{vehicleId}/summary")
    suspend fun summary(
        @Path("partner") partner: String,
        @Path("vehicleId") vehicleId: String
    ) : ConnectedCarSummaryResp

    @GET("/api/v1/connected-car/partner/{partner}/vehicle/{vehicleId}/link")
    suspend fun link(
        @Path("partner") partner: String,
        @Path("vehicleId") vehicleId: String
    ) : ConnectedCarLinkResp

    /**
     * The action goes in the do query parameter. There is no return type, so only a failure is
     * visible: a non-2xx status throws an HttpException.
     */
    @POST("/api/v1/connected-car/partner/{partner}/vehicle/{vehicleId}/trick")
    suspend fun trick(
        @Path("partner") partner: String,
        @Path("vehicleId") vehicleId: String,
        @Query("do") behavior: String
    )

    /**
     * Unlike the other calls here, this one uses the v2 path and sends SendDestinationReq as the
     * request body.
     */
    @POST("/api/v2/connected-car/partner/{partner}/vehicle/{vehicleId}/send-destination")
    suspend fun sendDestination(
        @Path("partner") partner: String,
        @Path("vehicleId") vehicleId: String,
        @Body body: SendDestinationReq
    )

    @GET("/api/v1/connected-car/partner/{partner}/vehicle/{vehicleId}/option")
    suspend fun option(
        @Path("partner") partner: String,
        @Path("vehicleId") vehicleId: String
    ) : ConnectedCarOptionResp
}
