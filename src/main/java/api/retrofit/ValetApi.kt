/*
 * Declares one Retrofit PUT that requests a car exit, sending the booking id as a query.
 */
package api.retrofit

import retrofit2.http.PUT
import retrofit2.http.Query

interface ValetApi{

    /*출차*/
    @PUT("/api/v2/valet/exit-pick")
    suspend fun requestExitCar(
        @Query("id") bookingId: String,
    )
}
