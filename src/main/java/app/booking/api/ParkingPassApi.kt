/*
 * Declares suspend calls for parking lots and passes: current and predicted lot occupancy, pass
 * registration with a pre-check by car id, dialog strings and lot info, and booking-level exit
 * blocking, barcode registration and cancellation.
 */
package app.booking.api

import app.parking.dialog.GetParkingLotInfoDialogResp
import app.product.model.ProductRequest
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import app.parking8.ParkingPassRegisterCheckResp
import app.parking8.ParkingPassRegisterDialogStringResp
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse
import app.parking8.RegisterRequest

interface ParkingPassApi {
    suspend fun getParkingLotOccupancy(parkingLotId: Long) : LotOccupancy

    /**
     * The current time and origin are passed as Strings, so this signature does not fix their
     * format.
     */
    suspend fun getParkingLotOccupancyPredict(parkingLotId: Long, currentTime: String, origin: String) : LotPredict

    suspend fun postParkingPassRegister(parkingPassRegisterRequest : ParkingPassRegisterRequest) : ParkingPassRegisterResponse

    suspend fun productRequest(domain: ProductRequest)

    suspend fun updateParkingPickBlockExit(bookingId : String, updateParkingPickBlockExitReq: RegisterRequest)

    suspend fun registerParkingBarcode(bookingId: String, barcode: String)

    /**
     * Takes a reason string along with the booking id.
     */
    suspend fun cancelParkingPick(bookingId: String, reason: String)

    suspend fun getParkingPassRegisterCheck(carId: String) : ParkingPassRegisterCheckResp

    suspend fun getParkingPassRegisterDialogString() : List<ParkingPassRegisterDialogStringResp>

    suspend fun getParkingLotInfoDialog(id: Int) : GetParkingLotInfoDialogResp
}
