/*
 * Declares the Retrofit endpoints for location and simulation data. Each method maps its arguments
 * to query parameters, and the return type picks the call adapter: Observable goes through RxJava,
 * and the GPS/INS request returns a plain Call.
 */
package app.api4

import app.location6.LocationBundle
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("data/location")
    fun getRawGPSData(
        @Query("day") date: String,
        @Query("reqId") reqId: String,
        @Query("source") source: String
    ): Observable<List<Any>>

    /**
     * Overload that also sends the provider as the query parameter "additional".
     */
    @GET("data/location")
    fun getRawGPSData(
        @Query("day") date: String,
        @Query("reqId") reqId: String,
        @Query("source") source: String,
        @Query("additional") provider: String
    ): Observable<List<Any>>

    @GET("gpsimu")
    fun getGPSINSData(
        @Query("day") date: String,
        @Query("reqId") reqId: String,
        @Query("source") connection: String
    ): Call<Any>

    @GET("data/v1/test_set_info")
    fun getSimulationIds(@Query("id") id: String): Observable<List<Any>>

    /**
     * Retrofit sends one "data" parameter per list element, so an empty list sends none.
     */
    @GET("data/v2/simdata")
    fun getSimulationData(
        @Query("day") date: String,
        @Query("reqId") reqId: String,
        @Query("source") connection: String,
        @Query("data") dataList: List<String>,
    ): Observable<LocationBundle>

    /**
     * Same shape as getSimulationData, but the request id goes out as "req_id" instead of "reqId".
     */
    @GET("data/simdata/v1")
    fun getSimulationDataFromLTP(
        @Query("day") date: String,
        @Query("req_id") reqId: String,
        @Query("source") source: String,
        @Query("data") dataList: List<String>,
    ): Observable<LocationBundle>
}
