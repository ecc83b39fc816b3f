/*
 * Wraps the LorveRio client for parking endpoints in suspend calls. Each method builds its target
 * URL through ParkingUrls and passes the request body or parameters straight to the matching api
 * call. Nothing is caught here, so callers see client exceptions directly, and no state is kept
 * beyond the api reference.
 */
package data.remote.parking

import api.retrofit.LorveRio
import api.urls.ParkingUrls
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

class ParkingRemoteDataSource(
    private val api: LorveRio,
) {
    suspend fun getParkingLotInfoDialog(
        id: Int,
    ): GetParkingLotInfoDialogResp = api.getParkingLotInfoDialog(
        ParkingUrls.getUrlOfGetParkingLotInfoDialog(id)
    )

    /**
     * The lot id is used twice: once to build the URL and again as a separate call argument.
     */
    suspend fun getParkingLotOccupancy(
        parkingLotId: Long,
    ): LotOccupancyResp = api.getParkingLotOccupancy(
        url = ParkingUrls.getParkingLotOccupancy(parkingLotId),
        parkingLotId = parkingLotId
    )

    /**
     * currentTime and origin are forwarded exactly as given, with no formatting or validation.
     */
    suspend fun getParkingLotOccupancyPredict(
        parkingLotId: Long,
        currentTime: String,
        origin: String
    ): LotPredictResp = api.getParkingLotOccupancyPredict(
        url = ParkingUrls.getParkingLotOccupancyPredict(parkingLotId),
        currentTime = currentTime,
        origin = origin
    )


    /**
     * Returns nothing to the caller, as do the cancel, barcode and block-exit calls, so success is
     * signalled only by returning without throwing.
     */
    suspend fun productRequest(param: ProductRequest) {
        api.productRequest(ParkingUrls.urlOfProductRequest, param)
    }

    /**
     * bookingId selects the URL while param carries the body, and the barcode and block-exit
     * updates below split their inputs the same way.
     */
    suspend fun cancelParkingPick(
        bookingId: String,
        param: CancelParkingPickRequest
    ) {
        api.cancelParkingPick(ParkingUrls.getUrlOfPutPickCancel(bookingId), param)
    }

    suspend fun registerParkingBarcode(
        bookingId : String,
        param : RegisterParkingBarcodeRequest
    ) {
        api.registerParkingBarcode(ParkingUrls.getUrlOfPutPickBarcode(bookingId), param)
    }

    suspend fun updateParkingPickBlockExit(
        bookingId: String,
        param: UpdateParkingPickBlockExit
    ) {
        api.updateParkingPickBlockExit(ParkingUrls.getUrlOfPutPickBlockExit(bookingId), param)
    }

    suspend fun getParkingPassRegisterDialogString(): List<ParkingPassRegisterDialogStringResp>
        = api.getParkingPassRegisterDialogString(ParkingUrls.urlOfGetPassDiscount)

    suspend fun postParkingPassRegister(
        parkingPassRegisterRequest: ParkingPassRegisterRequest
    ): ParkingPassRegisterResponse
        = api.postParkingPassRegister(ParkingUrls.urlOfPostAutoPickUsersRegister,parkingPassRegisterRequest)

    /**
     * Unlike the booking calls, carId goes as a separate argument instead of being built into the
     * URL.
     */
    suspend fun getParkingPassRegisterCheck(
        carId:String
    ): ParkingPassRegisterCheckResp
        = api.getParkingPassRegisterCheck(ParkingUrls.urlOfGetAutoPickUsersRegisterCheckCar, carId)
}
