/*
 * Retrofit suspend endpoints for the melneno service. They register a payment method, list
 * catalogs for a total distance, verify, start and complete a tracked drive, read drive status,
 * and check renewable insurance contracts. Drive calls use a numeric id, while completion and
 * status also use a string transaction id.
 */
package melneno.api2

import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoRenewableResp
import app.melneno.MelneNoStatusInfoResp
import app.melneno.CreateTrackingRequest
import app.payment7.PaymentParam
import app.payment7.VerifyResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MelneNoApi {

    /**
     * This returns nothing, so success is known only because no exception is thrown.
     */
    @POST("/api/v1/melneno/payment/{id}")
    suspend fun postPaymentMethod(@Path("id") id: String, @Body param: PaymentParam)

    @GET("/api/v1/melneno/catalogs")
    suspend fun getCatalogs(@Query("total_distance") totalDistance: Long): List<MelneNoCatalogItem>

    @POST("/api/v1/melneno/verify/{id}")
    suspend fun verifyMelneNo(@Path("id") id: Long): VerifyResult

    @POST("/api/v1/melneno/tracking/{id}")
    suspend fun startTrackingDrive(@Path("id") id: Long, @Body params: CreateTrackingRequest)

    @PUT("/api/v1/melneno/tracking/{id}/complete")
    suspend fun endTrackingDrive(@Path("id") id: Long, @Query("trans_id") transId: String)

    @GET("/api/v1/melneno/tracking/{transId}")
    suspend fun getMelneNoStatus(@Path("transId") transId:String):MelneNoStatusInfoResp

    /**
     * Because the path starts with a slash, it resolves against the host and replaces any path set
     * in the base URL.
     */
    @GET("/proxy/marill/gateway/navi/v1/insurance-contracts/renewable")
    suspend fun getMelneNoRenewable(@Query("leafletCode")leafletCode:String):MelneNoRenewableResp
}
