package repository

import app.coupon.domain.CouponList
import app.mapping5.toDomain
import lorverio.ParkingPassApi
import app.mapping3.toDomain
import mapper3.toDomain
import parking3.InOutLog
import parking3.NearGarriVexItem
import parking3.Pick
import parking3.RegisterPass
import parking3.GarriVex
import parking3.GarriVexAvailableDates
import parking3.GarriVexBills
import parking3.GarriVexEstimatedPrice
import parking3.GarriVexWaiting
import app.parking.ParkingLotLocal
import app.parking.ParkingLotResp
import app.pass.model.PassGuideResp
import app.pass.model.PassUsageHistoryResp
import app.autopay.mapper.toDomain
import autopay.request.RegisterPassRequest
import pass.PassUserInfoResp
import app.webview.popup.FrontPopup
import app.popup.mapper.toDomain
import parking.pass.api.ParkingPassRepository
import app.parking11.ChangePassPaymentRequest
import app.parking11.CreatePickRequest
import app.parking11.PassRegistrationRequest
import parking.garrivex.PurchaseGarriVexRequest
import parking.garrivex.GarriVexBillsRequest
import parking.garrivex.UpdateGarriVexLicenseNumberRequest
import parking.garrivex.UpdateGarriVexPaymentRequest

/**
 * remote is the only collaborator, and each method makes a single suspend call into it, so
 * threading and cancellation behave however that implementation defines them.
 */
class PassRepositoryImpl(
    private val remote: ParkingPassRepository
) : ParkingPassApi {
    /**
     * The request is forwarded untouched and the single response is mapped, so any validation of
     * the request happens remotely.
     */
    override suspend fun postGarriVexBills(request: GarriVexBillsRequest): GarriVexBills {
        return (
            remote.postGarriVexBills(request)
        ).toDomain()
    }
    override suspend fun cancelGarriVex(token: String): GarriVex {
        return (remote.cancelGarriVex(token)).toDomain()
    }

    override suspend fun cancelGarriVexSubscription(token: String): GarriVex {
        return (remote.cancelGarriVexSubscription(token)).toDomain()
    }

    /**
     * The remote result is not returned, so callers learn of a failure only through a thrown
     * exception; createPick, deletePass and deleteGarriVexWaiting below behave the same way.
     */
    override suspend fun changePassPayment(
        id: String,
        changePassPaymentRequest: ChangePassPaymentRequest
    ) {
        remote.changePassPayment(id, changePassPaymentRequest)
    }

    override suspend fun createPick(createPickRequest: CreatePickRequest) {
        remote.createPick(createPickRequest)
    }

    override suspend fun deletePass(id: String) {
        remote.deletePass(id)
    }

    override suspend fun deleteGarriVexWaiting(waitingId: Int) {
        remote.deleteGarriVexWaiting(waitingId)
    }

    /**
     * Calls the remote getPickIdByToken, and the Pick returned here is the mapping of that
     * response.
     */
    override suspend fun getCallIdByToken(token: String): Pick {
        return (remote.getPickIdByToken(token)).toDomain()
    }

    override suspend fun getCoupons(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?
    ): CouponList {
        // The nullable filters are passed through as they are, null included, so any defaulting of
        // groupId, includeReservedStatus, callId or productId is left to the remote side.
        return (
            remote.getCoupons(verticalCode,groupId,includeReservedStatus,callId,productId)
        ).toDomain()
    }

    override suspend fun getInOutLogs(origin: String): List<InOutLog> {
        val resp = remote.getInOutLogs(origin)
        // Entries are mapped one to one in remote order, and an empty response yields an empty
        // list.
        return resp.map { it.toDomain() }
    }

    override suspend fun getNearGarriVex(garriVexItemId: String): List<NearGarriVexItem> {
        return remote.getNearGarriVexItem(garriVexItemId).map {
            it.toDomain()
        }
    }

    override suspend fun getParkingFrontPopup(): FrontPopup {
        return remote.getParkingFrontPopup().toDomain()
    }

    override suspend fun getParkingLot(
        origin: String?,
        destination: String,
        carId: String?,
        inTime: String?,
        filtering: String?,
        sorting: String?,
        estimatedParkingTime: String?,
        priceLimit: String?
    ): List<ParkingLotResp> {
        return remote.getParkingLot(origin,destination,carId,inTime,filtering,sorting,estimatedParkingTime,priceLimit)
    }

    override suspend fun getParkingLotLocal(
        inTime: String?,
        filtering: String?,
        estimatedParkingTime: String?,
        priceLimit: String?,
        leftTopLat: Double,
        leftTopLng: Double,
        rightBottomLat: Double,
        rightBottomLng: Double,
        centerLat: Double,
        centerLng: Double
    ): List<ParkingLotLocal> {
        // The corner and center coordinates are all Doubles passed by position, so a swapped
        // latitude and longitude compiles silently; keep this order matched to the remote
        // signature.
        return remote.getParkingLotLocal(inTime,filtering,estimatedParkingTime,priceLimit,leftTopLat,leftTopLng,rightBottomLat,
            rightBottomLng,centerLat,centerLng)
    }

    /**
     * This getter and the two below return the remote responses unmapped, unlike the GarriVex
     * calls.
     */
    override suspend fun getParkingPassUsageHistory(): PassUsageHistoryResp {
        return remote.getParkingPassUsageHistory()
    }

    override suspend fun getPassGuide(): List<PassGuideResp> {
        return remote.getPassGuide()
    }

    override suspend fun getPassUserInfo(): List<PassUserInfoResp> {
        return remote.getPassUserInfo()
    }

    override suspend fun getGarriVex(token: String): GarriVex {
        val resp = remote.getGarriVex(token)
        return resp.toDomain()
    }

    /**
     * Each season ticket is mapped to a GarriVex, so callers see the same domain type as
     * getGarriVex returns.
     */
    override suspend fun getSeasonTickets(): List<GarriVex> {
        return remote.getSeasonTickets().map {
            it.toDomain()
        }
    }

    /**
     * This no-argument overload returns all bills as a list, while the token overload below
     * returns a single mapped GarriVexBills.
     */
    override suspend fun getGarriVexBills(): List<GarriVexBills> {
        return remote.getGarriVexBills().map { it.toDomain() }
    }

    override suspend fun getGarriVexBills(token: String): GarriVexBills {
        return (
            remote.getGarriVexBills(token)
        ).toDomain()
    }

    override suspend fun getGarriVexAvailableDates(id: String): GarriVexAvailableDates {
        val resp = remote.getGarriVexAvailableDates(id)
        return resp.toDomain()
    }

    override suspend fun getGarriVexEstimatedPrice(
        id: String,
        estimatedDay: String
    ): GarriVexEstimatedPrice {
        // id and estimatedDay are forwarded as raw strings with no parsing or format check here.
        val resp = remote.getGarriVexEstimatedPrice(id,estimatedDay)
        return resp.toDomain()
    }

    override suspend fun getGarriVexWaiting(): List<GarriVexWaiting> {
        return remote.getGarriVexWaiting().map {
            it.toDomain()
        }
    }

    override suspend fun getGarriVexWaitingByParkingLotId(parkingLotId: Int): List<GarriVexWaiting> {
        return remote.getGarriVexWaitingByParkingLotId(parkingLotId).map {
            it.toDomain()
        }
    }

    /**
     * The two ids go to the remote in this order, and the created entry comes back mapped.
     */
    override suspend fun postGarriVexWaiting(parkingLotId: Int, garriVexItemId: Int): GarriVexWaiting {
        return (remote.postGarriVexWaiting(parkingLotId, garriVexItemId)).toDomain()
    }

    override suspend fun purchaseGarriVex(purchaseGarriVexRequest: PurchaseGarriVexRequest): GarriVex {
        val resp = remote.purchaseGarriVex(purchaseGarriVexRequest)
        return resp.toDomain()
    }

    override suspend fun registerPass(registerPassRequest: RegisterPassRequest): RegisterPass {
        val resp = remote.registerPass(registerPassRequest)
        return resp.toDomain()
    }

    /**
     * Unlike registerPass, this returns nothing, so no RegisterPass result reaches the caller.
     */
    override suspend fun registerPassAndCreatePick(registerPassAndCreatePickRequest: PassRegistrationRequest) {
        remote.registerPassAndCreatePick(registerPassAndCreatePickRequest)
    }

    override suspend fun updateGarriVexLicenseNumber(
        token: String,
        updateGarriVexLicenseNumberRequest: UpdateGarriVexLicenseNumberRequest
    ): GarriVex {
        return (remote.updateGarriVexLicenseNumber(token, updateGarriVexLicenseNumberRequest)).toDomain()
    }

    override suspend fun updateGarriVexPayment(
        token: String,
        updateGarriVexPaymentRequest: UpdateGarriVexPaymentRequest
    ): GarriVex {
        // token selects the GarriVex to change, and the caller receives the mapped GarriVex from
        // the update response.
        return (remote.updateGarriVexPayment(token, updateGarriVexPaymentRequest)).toDomain()

    }

}
