/*
 * Declares the DLC endpoints in two styles. availableDlc suspends and returns the body directly,
 * throwing on failure. The other calls return Singles. queryDlc and checkDlc emit untyped Any
 * results.
 */
package app.api

import app.beehive.dto.AvailableDlcResp
import app.beehive.dto.BuyDlcResp
import app.params.BuyDlcParams
import app.params.CheckDlcParams
import app.params.QueryDlcParams
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DlcApi {

    @GET("/api/v1/dlc/available/{dlcId}")
    suspend fun availableDlc(@Path("dlcId")dlcId : String): AvailableDlcResp

    @POST("/api/v1/query-dlc")
    fun queryDlc(@Body params : QueryDlcParams): Single<Any>

    @POST("/api/v1/check-dlc")
    fun checkDlc(@Body params: CheckDlcParams): Single<Any>

    @POST("/api/v1/buy-dlc")
    fun buyDlc(@Body params: BuyDlcParams): Single<BuyDlcResp>

    /**
     * This overload sends the id in the URL path, while the one above sends a JSON body to another
     * path.
     */
    @POST("/api/v1/dlc/buy/{dlcId}")
    fun buyDlc(@Path("dlcId") dlcId: String): Single<BuyDlcResp>



}
