/*
 * Forwards parking, pass, coupon and GarriVex requests to two remote clients. Each method picks an
 * endpoint from ParkingUrls or ProductUrls, puts any token or id into that URL, and passes the URL
 * and the caller's arguments to a client method with the same or a similar name. Only getCoupons
 * and getPickIdByToken go through tApi; every other method uses api. The class keeps no state
 * beyond the two clients and needs no call order, and since nothing is caught here, any exception
 * from a client reaches the caller unchanged.
 */
package parking.pass.api

import api.parking.CouponApi
import api.parking.LorveRio
import api.urls.ParkingUrls
import api.urls.ProductUrls
import app.parking11.ChangePassPaymentRequest
import app.parking11.CreatePickRequest
import app.parking11.PassRegistrationRequest
import app.pass.model.PassUsageHistoryResp
import autopay.request.RegisterPassRequest
import parking.inout.InOutLogResp
import parking.garrivex.PurchaseGarriVexRequest
import parking.garrivex.GarriVexBillsRequest
import parking.garrivex.GarriVexBillsResp
import parking.garrivex.GarriVexResp
import parking.garrivex.GarriVexWaitingRequest
import parking.garrivex.UpdateGarriVexLicenseNumberRequest
import parking.garrivex.UpdateGarriVexPaymentRequest
import pass.PassUserInfoResp

/**
 * Both clients arrive through the constructor, so wiring or test code decides which LorveRio and
 * CouponApi implementations back the repository; the class never creates them itself.
 */
class ParkingPassRepository(
    private val api: LorveRio,
    private val tApi: CouponApi,
) {

    /**
     * The cancel calls send no body. The token, placed in the path by its URL builder, is all that
     * selects the target, and the client's result is returned as is.
     */
    suspend fun cancelGarriVex(
        token: String,
    ) = api.cancelGarriVex(
        url = ParkingUrls.getUrlOfPutGarriVexCancel(token),
    )

    suspend fun cancelGarriVexSubscription(
        token: String,
    ) = api.cancelGarriVexSubscription(
        url = ParkingUrls.getUrlOfPutGarriVexUnSubscribe(token),
    )

    /**
     * Block-bodied methods like this one return Unit and drop whatever the client returns, so
     * callers learn of failure only through an exception. The same holds for createPick,
     * deletePass, deleteGarriVexWaiting and registerPassAndCreatePick.
     */
    suspend fun changePassPayment(
        id: String,
        changePassPaymentRequest: ChangePassPaymentRequest,
    ) {
        api.changePassPayment(
            url = ParkingUrls.getUrlOfPutAutoPickUsersPaymentById(id),
            params = changePassPaymentRequest,
        )
    }

    suspend fun createPick(
        createPickRequest: CreatePickRequest,
    ) {
        // The endpoint is a fixed URL with no id in it, so everything that identifies the pick
        // must travel inside createPickRequest.
        api.createPick(
            url = ParkingUrls.urlOfPostPick,
            params = createPickRequest,
        )
    }

    suspend fun deletePass(
        id: String,
    ) {
        api.deletePass(
            url = ParkingUrls.getUrlOfDeleteAutoPickUsersById(id),
        )
    }

    suspend fun deleteGarriVexWaiting(
        waitingId: Int,
    ) {
        // waitingId goes to getUrlOfDeleteGarriVexWaitingById, while
        // getGarriVexWaitingByParkingLotId passes a parking-lot id to
        // getUrlOfGetGarriVexWaitingById. Both are plain Int, so the compiler will not catch one
        // id passed in place of the other.
        api.deleteGarriVexWaiting(
            url = ParkingUrls.getUrlOfDeleteGarriVexWaitingById(waitingId),
        )
    }

    /**
     * Only verticalCode shapes the URL. The four nullable filters go to CouponApi as separate
     * arguments, nulls included, and the client decides how they are sent.
     */
    suspend fun getCoupons(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?,
    ) = tApi.getCoupons(
        url = ProductUrls.getUrlOfGetCouponsAvailable(verticalCode),
        groupId = groupId,
        includeReservedStatus = includeReservedStatus,
        callId = callId,
        productId = productId,
    )

    /**
     * Declaring List<InOutLogResp> here means a change to the client's return type fails to
     * compile in this file instead of reaching callers silently. The same holds for the other
     * methods that state their return type.
     */
    suspend fun getInOutLogs(
        origin: String,
    ): List<InOutLogResp> = api.getInOutLogs(
        url = ParkingUrls.urlOfGetInOutLogs,
        origin = origin,
    )

    suspend fun getNearGarriVexItem(
        garriVexItemId: String,
    ) = api.getNearGarriVexItem(
        url = ParkingUrls.getUrlOfGetGarriVexItemsNear(garriVexItemId),
    )

    suspend fun getParkingFrontPopup() = api.getParkingFrontPopup(
        url = ParkingUrls.urlOfGetFrontPopup,
    )

    /**
     * Despite its name, this calls getRecommendParkingLot on urlOfGetRecommend. destination is the
     * only required argument; the seven nullable ones are forwarded exactly as given.
     */
    suspend fun getParkingLot(
        origin: String?,
        destination: String,
        carId: String?,
        inTime: String?,
        filtering: String?,
        sorting: String?,
        estimatedParkingTime: String?,
        priceLimit: String?,
    ) = api.getRecommendParkingLot(
        url = ParkingUrls.urlOfGetRecommend,
        origin = origin,
        destination = destination,
        carId = carId,
        inTime = inTime,
        filtering = filtering,
        sorting = sorting,
        estimatedParkingTime = estimatedParkingTime,
        priceLimit = priceLimit,
    )

    /**
     * Unlike getParkingLot, this search takes a map viewport: a left-top corner, a right-bottom
     * corner and a center, all non-null Doubles. For example, corners (37.6, 126.9) and (37.5,
     * 127.0) with center (37.55, 126.95) are sent as those six numbers unchanged. Nothing here
     * checks that the corners are ordered or that the center lies inside the box.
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
    ) = api.getParkingLotLocal(
        url = ParkingUrls.urlOfGetSearch,
        inTime = inTime,
        filtering = filtering,
        estimatedParkingTime = estimatedParkingTime,
        priceLimit = priceLimit,
        leftTopLat = leftTopLat,
        leftTopLng = leftTopLng,
        rightBottomLat = rightBottomLat,
        rightBottomLng = rightBottomLng,
        centerLat = centerLat,
        centerLng = centerLng,
    )

    suspend fun getParkingPassUsageHistory(): PassUsageHistoryResp = api.getParkingPassUsageHistory(
        url = ParkingUrls.urlOfGetAutoPickUsersUsageHistory,
    )

    suspend fun getPassGuide() = api.getPassGuide(
        url = ParkingUrls.urlOfGetAutoPickUsersPassGuide,
    )

    suspend fun getPassUserInfo(): List<PassUserInfoResp> = api.getPassUserInfo(
        url = ParkingUrls.urlOfGetAutoPickUsers,
    )

    /**
     * This goes through tApi even though its URL comes from ParkingUrls, so replacing the
     * CouponApi client affects this lookup as well as getCoupons.
     */
    suspend fun getPickIdByToken(
        token: String,
    ) = tApi.getPickIdByToken(
        url = ParkingUrls.getUrlOfGetPickIdByToken(token),
    )

    suspend fun getGarriVex(
        token: String,
    ) = api.getGarriVex(
        url = ParkingUrls.getUrlOfGetGarriVexByToken(token),
    )

    suspend fun getGarriVexAvailableDates(
        id: String,
    ) = api.getGarriVexAvailableDates(
        url = ParkingUrls.getUrlOfGetGarriVexEstimatedDay(id),
    )

    /**
     * Token-based lookup that calls the client's singular getGarriVexBill. It is distinct from
     * the no-argument overload below.
     */
    suspend fun getGarriVexBills(
        token: String,
    ) = api.getGarriVexBill(
        url = ParkingUrls.getUrlOfGetGarriVexBillByToken(token),
    )

    suspend fun getGarriVexEstimatedPrice(
        id: String,
        estimatedDay: String,
    ) = api.getGarriVexEstimatedPrice(
        url = ParkingUrls.getUrlOfGetGarriVexEstimatedPrice(id),
        estimatedDay = estimatedDay,
    )

    suspend fun getGarriVexWaiting() = api.getGarriVexWaiting(
        url = ParkingUrls.urlOfGetGarriVexWaiting,
    )

    suspend fun getGarriVexWaitingByParkingLotId(
        parkingLotId: Int,
    ) = api.getGarriVexWaitingByParkingLotId(
        url = ParkingUrls.getUrlOfGetGarriVexWaitingById(parkingLotId),
    )

    /**
     * Season tickets are read from the fixed urlOfGetGarriVex. getGarriVex, by contrast, builds
     * its URL from a token.
     */
    suspend fun getSeasonTickets(): List<GarriVexResp> = api.getSeasonTickets(
        url = ParkingUrls.urlOfGetGarriVex,
    )

    suspend fun postGarriVexBills(
        request: GarriVexBillsRequest,
    ) = api.postGarriVexBills(
        url = ParkingUrls.urlOfPostGarriVexBills,
        request = request,
    )

    /**
     * Builds the GarriVexWaitingRequest here, so callers pass only the two ids.
     */
    suspend fun postGarriVexWaiting(
        parkingLotId: Int,
        garriVexItemId: Int,
    ) = api.postGarriVexWaiting(
        url = ParkingUrls.urlOfPostGarriVexWaiting,
        param = GarriVexWaitingRequest(
            parkingLotId = parkingLotId,
            garriVexItemId = garriVexItemId,
        ),
    )

    /**
     * Callers build this request body themselves and send it to a fixed URL, as with
     * postGarriVexBills. postGarriVexWaiting is different because it assembles its own body.
     */
    suspend fun purchaseGarriVex(
        purchaseGarriVexRequest: PurchaseGarriVexRequest,
    ) = api.purchaseGarriVex(
        url = ParkingUrls.urlOfPostGarriVex,
        param = purchaseGarriVexRequest,
    )

    /**
     * Returns whatever the client yields. The combined register-and-pick call below uses another
     * URL and a PassRegistrationRequest instead of a RegisterPassRequest.
     */
    suspend fun registerPass(
        registerPassRequest: RegisterPassRequest,
    ) = api.registerPass(
        url = ParkingUrls.urlOfPostAutoPickUsersRegister,
        params = registerPassRequest,
    )

    suspend fun registerPassAndCreatePick(
        registerPassAndCreatePickRequest: PassRegistrationRequest,
    ) {
        api.registerPassAndCreatePick(
            url = ParkingUrls.urlOfPostAutoPickUsersPick,
            params = registerPassAndCreatePickRequest,
        )
    }

    /**
     * Both update calls place the token in the path and send the request object as param, so the
     * token alone chooses which GarriVex record the body applies to.
     */
    suspend fun updateGarriVexLicenseNumber(
        token: String,
        updateGarriVexLicenseNumberRequest: UpdateGarriVexLicenseNumberRequest,
    ) = api.updateGarriVexLicenseNumber(
        url = ParkingUrls.getUrlOfPutGarriVexChangeNumber(token),
        param = updateGarriVexLicenseNumberRequest,
    )

    suspend fun updateGarriVexPayment(
        token: String,
        updateGarriVexPaymentRequest: UpdateGarriVexPaymentRequest,
    ) = api.updateGarriVexPayment(
        url = ParkingUrls.getUrlOfPostGarriVexPaymentByToken(token),
        param = updateGarriVexPaymentRequest,
    )

    /**
     * This overload always asks for the state season_init, and callers have no parameter to
     * request bills in another state. Kotlin tells it apart from the token overload by its
     * argument count, and the two reach different client methods, getGarriVexBills and
     * getGarriVexBill.
     */
    suspend fun getGarriVexBills(): List<GarriVexBillsResp> = api.getGarriVexBills(
        url = ParkingUrls.urlOfGetGarriVexBills,
        state = "season_init"
    )
}
