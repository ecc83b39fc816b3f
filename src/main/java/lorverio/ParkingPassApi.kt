/*
 * Declares the suspending calls for parking lots, passes, picks, coupons and GarriVex items,
 * bills, waitings and subscriptions, so callers must invoke them from a coroutine. Most GarriVex
 * calls that act on one item are keyed by a token string, while the waiting calls use integer ids.
 * Bills have two overloads: one without arguments that returns a list, and one that takes a token
 * and returns a single bill.
 */
package lorverio

import app.parking.ParkingLotLocal
import app.parking.ParkingLotResp
import app.parking11.ChangePassPaymentRequest
import app.parking11.CreatePickRequest
import app.parking11.PassRegistrationRequest
import app.pass.model.PassGuideResp
import app.pass.model.PassUsageHistoryResp
import app.webview.popup.FrontPopup
import autopay.request.RegisterPassRequest
import app.coupon.domain.CouponList
import pass.PassUserInfoResp
import parking.garrivex.PurchaseGarriVexRequest
import parking.garrivex.GarriVexBillsRequest
import parking.garrivex.UpdateGarriVexLicenseNumberRequest
import parking.garrivex.UpdateGarriVexPaymentRequest
import parking3.InOutLog
import parking3.NearGarriVexItem
import parking3.Pick
import parking3.RegisterPass
import parking3.GarriVex
import parking3.GarriVexAvailableDates
import parking3.GarriVexBills
import parking3.GarriVexEstimatedPrice
import parking3.GarriVexWaiting

interface ParkingPassApi {
    /**
     * Searches lots for a required destination. Every other filter is nullable, and the price
     * limit and estimated parking time are passed as strings.
     */
    suspend fun getParkingLot(
        origin: String?,
        destination: String,
        carId: String?,
        inTime: String?,
        filtering: String?,
        sorting: String?,
        estimatedParkingTime: String?,
        priceLimit: String?
    ): List<ParkingLotResp>

    /**
     * Searches lots inside a map box given by its left-top and right-bottom corners, with a
     * separate center point also supplied.
     */
    suspend fun getParkingLotLocal(
        inTime: String?,
        filtering: String?,
        estimatedParkingTime: String?,
        priceLimit: String?,
        leftTopLat: Double,
        leftTopLng: Double,
        rightBottomLat: Double,
        rightBottomLng: Double,
        centerLat: Double,
        centerLng: Double,
    ): List<ParkingLotLocal>


    suspend fun getParkingFrontPopup(): FrontPopup

    suspend fun getInOutLogs(
        origin: String
    ): List<InOutLog>

    suspend fun getCallIdByToken(
        token: String,
    ): Pick

    suspend fun createPick(createPickRequest: CreatePickRequest)

    suspend fun registerPass(
        registerPassRequest: RegisterPassRequest
    ): RegisterPass

    suspend fun getPassUserInfo(): List<PassUserInfoResp>

    suspend fun deletePass(
        id: String
    )

    suspend fun registerPassAndCreatePick(
        registerPassAndCreatePickRequest: PassRegistrationRequest
    )

    suspend fun changePassPayment(
        id: String,
        changePassPaymentRequest: ChangePassPaymentRequest
    )

    suspend fun getParkingPassUsageHistory(
    ): PassUsageHistoryResp

    suspend fun getPassGuide(): List<PassGuideResp>

    /**
     * The vertical code is required. The group id, reserved-status flag, call id and product id
     * are all nullable.
     */
    suspend fun getCoupons(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?,
    ): CouponList

    /**
     * The estimated day is passed as a string, together with the item id.
     */
    suspend fun getGarriVexEstimatedPrice(
        id: String,
        estimatedDay: String,

    ): GarriVexEstimatedPrice

    suspend fun getGarriVexAvailableDates(
        id: String
    ): GarriVexAvailableDates

    suspend fun postGarriVexBills(
        request: GarriVexBillsRequest
    ): GarriVexBills

    /**
     * This overload takes no arguments and returns a list of bills. The token overload below
     * returns a single bill.
     */
    suspend fun getGarriVexBills(): List<GarriVexBills>

    suspend fun getGarriVexBills(
        token: String
    ): GarriVexBills

    suspend fun updateGarriVexPayment(
        token: String,
        updateGarriVexPaymentRequest: UpdateGarriVexPaymentRequest
    ): GarriVex

    suspend fun updateGarriVexLicenseNumber(
        token: String,
        updateGarriVexLicenseNumberRequest: UpdateGarriVexLicenseNumberRequest
    ): GarriVex

    suspend fun cancelGarriVex(
        token: String
    ): GarriVex

    /**
     * Deletes by integer waiting id, the same id type used when posting waitings by lot and item.
     */
    suspend fun deleteGarriVexWaiting(
        waitingId: Int
    )

    suspend fun getGarriVexWaiting(): List<GarriVexWaiting>

    /**
     * This lookup takes a String item id, while postGarriVexWaiting takes Int ids for the lot
     * and item.
     */
    suspend fun getNearGarriVex(
        garriVexItemId: String
    ): List<NearGarriVexItem>

    suspend fun getGarriVexWaitingByParkingLotId(
        parkingLotId: Int
    ): List<GarriVexWaiting>

    /**
     * Pairs an integer lot id with an integer item id and returns the created waiting.
     */
    suspend fun postGarriVexWaiting(
        parkingLotId: Int,
        garriVexItemId: Int
    ): GarriVexWaiting

    suspend fun purchaseGarriVex(
        purchaseGarriVexRequest: PurchaseGarriVexRequest
    ): GarriVex

    /**
     * Acts by token like cancelGarriVex and returns the same GarriVex type.
     */
    suspend fun cancelGarriVexSubscription(
        token: String
    ): GarriVex

    /**
     * Season tickets come back as GarriVex items, the same type that the purchase, update and
     * cancel calls return.
     */
    suspend fun getSeasonTickets(): List<GarriVex>

    suspend fun getGarriVex(
        token: String
    ): GarriVex
}
