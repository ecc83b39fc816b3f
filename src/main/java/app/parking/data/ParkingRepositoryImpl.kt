package app.parking.data

import app.booking.api.ParkingPassApi
import app.parking.dialog.GetParkingLotInfoDialogResp
import app.parking.mapper.toDomain
import app.parking.mapper.toRequest
import app.parking4.CancelParkingPickRequest
import app.parking4.LotOccupancyResp
import app.parking4.LotPredictResp
import app.parking4.RegisterParkingBarcodeRequest
import app.parking4.UpdateParkingPickBlockExit
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import app.parking8.ParkingPassRegisterCheckResp
import app.parking8.ParkingPassRegisterDialogStringResp
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse
import app.parking8.RegisterRequest
import app.product.model.ProductRequest
import data.remote.parking.ParkingRemoteDataSource

class ParkingRepositoryImpl(
    private val remote: ParkingRemoteDataSource,
) : ParkingPassApi {
    override suspend fun getParkingLotOccupancy(parkingLotId: Long): LotOccupancy {
        val resp: LotOccupancyResp = remote.getParkingLotOccupancy(parkingLotId)
        return resp.toDomain()
    }

    override suspend fun getParkingLotOccupancyPredict(
        parkingLotId: Long,
        currentTime: String,
        origin: String,
    ): LotPredict {
        // currentTime and origin are passed by name, so the two same-typed strings cannot be
        // swapped by argument order.
        val resp: LotPredictResp = remote.getParkingLotOccupancyPredict(parkingLotId, currentTime = currentTime, origin = origin)
        return resp.toDomain()
    }

    /**
     * Returned as received, with no mapping, unlike the occupancy calls.
     */
    override suspend fun getParkingLotInfoDialog(id: Int): GetParkingLotInfoDialogResp {
        return remote.getParkingLotInfoDialog(id)
    }

    override suspend fun getParkingPassRegisterDialogString(): List<ParkingPassRegisterDialogStringResp> {
        return remote.getParkingPassRegisterDialogString()
    }

    override suspend fun getParkingPassRegisterCheck(carId: String): ParkingPassRegisterCheckResp {
        return remote.getParkingPassRegisterCheck(carId)
    }

    override suspend fun postParkingPassRegister(parkingPassRegisterRequest: ParkingPassRegisterRequest): ParkingPassRegisterResponse {
        return remote.postParkingPassRegister(parkingPassRegisterRequest)
    }

    override suspend fun cancelParkingPick(
        bookingId: String,
        reason: String,
    ) {
        // The reason is wrapped in a CancelParkingPickRequest, while bookingId is passed alongside
        // it.
        remote.cancelParkingPick(bookingId, CancelParkingPickRequest(reason))
    }

    override suspend fun registerParkingBarcode(
        bookingId: String,
        barcode: String,
    ) {
        remote.registerParkingBarcode(bookingId, RegisterParkingBarcodeRequest(barcode))
    }

    override suspend fun productRequest(domain: ProductRequest) {
        // The domain ProductRequest is converted by toRequest before sending, and nothing is
        // returned.
        remote.productRequest(domain.toRequest())
    }

    /**
     * Only isRegister is read from the RegisterRequest; any other fields it holds are not sent.
     */
    override suspend fun updateParkingPickBlockExit(
        bookingId: String,
        updateParkingPickBlockExitReq: RegisterRequest,
    ) {
        // isRegister is sent as block_exit in its toString() text, not as its typed value.
        remote.updateParkingPickBlockExit(
            bookingId,
            UpdateParkingPickBlockExit(updateParkingPickBlockExitReq.isRegister.toString()),
        )
    }
}
