/*
 * Declares Retrofit suspend calls for parking lots and parking passes: occupancy and its
 * prediction, lot info, cancelling a pick, registering a barcode, product requests, updating the
 * exit block, and checking, describing and submitting a pass registration. Each method takes its
 * full endpoint through @Url, so the caller chooses the address on every call.
 */
package api.retrofit

import app.parking.dialog.GetParkingLotInfoDialogResp
import app.parking4.CancelParkingPickRequest
import app.parking4.LotOccupancyResp
import app.parking4.LotPredictResp
import app.parking4.ProductRequest
import app.parking4.RegisterParkingBarcodeRequest
import app.parking4.UpdateParkingPickBlockExit
import app.parking8.ParkingPassRegisterCheckResp
import app.parking8.ParkingPassRegisterDialogStringResp
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface LorveRio {
    /**
     * The lot id goes into the "id" query; the URL itself carries no lot id.
     */
    @GET
    suspend fun getParkingLotOccupancy(
        @Url url: String,
        @Query("id") parkingLotId: Long,
    ): LotOccupancyResp


    /**
     * currentTime is sent as the caller formats it, so any format the server expects must be built
     * before this call.
     */
    @GET
    suspend fun getParkingLotOccupancyPredict(
        @Url url: String,
        @Query("current-time") currentTime: String,
        @Query("origin") origin: String
    ): LotPredictResp

    /**
     * parkingLot 정보 조회
     */
    @GET
    suspend fun getParkingLotInfoDialog(@Url url: String): GetParkingLotInfoDialogResp

    /**
     * No return type, so the caller gets only success or an exception; there is no response body
     * to inspect.
     */
    @PUT
    suspend fun cancelParkingPick(
        @Url url: String,
        @Body param: CancelParkingPickRequest
    )

    /**
     * Like cancelParkingPick, this returns nothing, and success shows only as the absence of an
     * exception.
     */
    @PUT
    suspend fun registerParkingBarcode(
        @Url url: String,
        @Body param: RegisterParkingBarcodeRequest
    )

    @POST
    suspend fun productRequest(
        @Url url: String,
        @Body param: ProductRequest
    )

    /**
     * The block-exit change travels only in the body, so the body must say which pick it applies
     * to.
     */
    @PUT
    suspend fun updateParkingPickBlockExit(
        @Url url: String,
        @Body param: UpdateParkingPickBlockExit
    )

    /**
     * The car id goes into the "car_id" query, and the server's check result comes back as
     * ParkingPassRegisterCheckResp.
     */
    @GET
    suspend fun getParkingPassRegisterCheck(
        @Url url: String,
        @Query("car_id") carId: String
    ):ParkingPassRegisterCheckResp

    /**
     * Takes no parameters beyond the URL and returns a list of dialog strings.
     */
    @GET
    suspend fun getParkingPassRegisterDialogString(
        @Url url: String,
    ):List<ParkingPassRegisterDialogStringResp>

    /**
     * Unlike the PUT calls above, this returns a response body, which the caller can read after
     * submitting a registration.
     */
    @POST
    suspend fun postParkingPassRegister(
        @Url url: String,
        @Body parkingPassRegisterRequest: ParkingPassRegisterRequest
    ): ParkingPassRegisterResponse
}
