/*
 * Retrofit service for parking lot search and recommendation, entry and exit logs, usage logging,
 * pass registration and management, and GarriVex waiting, subscription, billing and purchase
 * calls. Every method is a suspend function that receives its complete address through the Url
 * parameter, so callers build each endpoint and the interface holds no state or required call
 * order. Calls with no declared return type return Unit and yield only success or a thrown
 * exception; a non-2xx status also surfaces as an exception rather than a null body.
 */
package api.parking

import app.parking.ParkingLotLocal
import app.parking.ParkingLotResp
import app.parking11.ChangePassPaymentRequest
import app.parking11.CreatePickRequest
import app.parking11.PassRegistrationRequest
import app.pass.model.PassGuideResp
import app.pass.model.PassUsageHistoryResp
import app.popup2.FrontPopupResp
import autopay.request.RegisterPassRequest
import pass.PassUserInfoResp
import pass.RegisterPassResp
import parking.inout.InOutLogResp
import parking.log.ParkingLogRepository
import parking.garrivex.NearGarriVexItem
import parking.garrivex.PurchaseGarriVexRequest
import parking.garrivex.GarriVexAvailableDatesResp
import parking.garrivex.GarriVexBillsRequest
import parking.garrivex.GarriVexBillsResp
import parking.garrivex.GarriVexEstimatedPriceResp
import parking.garrivex.GarriVexResp
import parking.garrivex.GarriVexWaitingRequest
import parking.garrivex.GarriVexWaitingResp
import parking.garrivex.UpdateGarriVexLicenseNumberRequest
import parking.garrivex.UpdateGarriVexPaymentRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface LorveRio {
    /**
     * The four corner coordinates and the centre point are always sent as required doubles, while
     * the nullable filters are left out when null. These query names use hyphens, unlike the
     * underscore names of getRecommendParkingLot.
     */
    @GET
    suspend fun getParkingLotLocal(
        @Url url: String,
        @Query("in-time") inTime: String?,
        @Query("filtering") filtering: String?,
        @Query("estimated-parking-time") estimatedParkingTime: String?,
        @Query("price-limit") priceLimit: String?,
        @Query("left-top-lat") leftTopLat: Double,
        @Query("left-top-lng") leftTopLng: Double,
        @Query("right-bottom-lat") rightBottomLat: Double,
        @Query("right-bottom-lng") rightBottomLng: Double,
        @Query("center-lat") centerLat: Double,
        @Query("center-lng") centerLng: Double,
    ): List<ParkingLotLocal>

    /**
     * Only destination is non-null, so every request carries it, while origin, car, time, filter,
     * sort and price values may be omitted.
     */
    @GET
    suspend fun getRecommendParkingLot(
        @Url url: String,
        @Query("origin") origin: String?,
        @Query("destination") destination: String,
        @Query("car_id") carId: String?,
        @Query("in_time") inTime: String?,
        @Query("filtering") filtering: String?,
        @Query("sorting") sorting: String?,
        @Query("estimated_parking_time") estimatedParkingTime: String?,
        @Query("price_limit") priceLimit: String?,
    ): List<ParkingLotResp>

    @GET
    suspend fun getParkingFrontPopup(
        @Url url: String,
    ): FrontPopupResp


    /**
     * origin is required here, unlike the optional origin of getRecommendParkingLot.
     */
    @GET
    suspend fun getInOutLogs(
        @Url url: String,
        @Query("origin") origin: String
    ): List<InOutLogResp>


    /**
     * The three logging posts return no body, so a caller learns of failure only through the
     * thrown exception.
     */
    @POST
    suspend fun logForParkingLotSelected(
        @Url url: String,
        @Body request: ParkingLogRepository.ParkingLogSelectRequest
    )

    @POST
    suspend fun logForPickCreated(
        @Url url: String,
        @Body request: ParkingLogRepository.ParkingLogCreatedPickRequest
    )


    @POST
    suspend fun logForRecommend(
        @Url url: String,
        @Body request: ParkingLogRepository.ParkingLogRecommendRequest
    )


    @POST
    suspend fun registerPass(
        @Url url: String,
        @Body params: RegisterPassRequest
    ): RegisterPassResp

    @POST
    suspend fun createPick(
        @Url url: String,
        @Body params: CreatePickRequest
    )

    /**
     * Takes a PassRegistrationRequest body instead of the RegisterPassRequest and
     * CreatePickRequest bodies of the two calls above.
     */
    @POST
    suspend fun registerPassAndCreatePick(
        @Url url: String,
        @Body params: PassRegistrationRequest
    )

    /**
     * verifyCard defaults to false, so callers that omit it still send verify_card=false; the
     * Kotlin default is filled in at the call site before Retrofit sees the arguments.
     */
    @GET
    suspend fun getPassUserInfo(
        @Url url: String,
        @Query("verify_card") verifyCard: Boolean = false
    ): List<PassUserInfoResp>

    @PUT
    suspend fun changePassPayment(
        @Url url: String,
        @Body params: ChangePassPaymentRequest
    )

    @DELETE
    suspend fun deletePass(
        @Url url: String
    )

    @GET
    suspend fun getPassGuide(
        @Url url: String
    ): List<PassGuideResp>

    @GET
    suspend fun getParkingPassUsageHistory(
        @Url url: String
    ): PassUsageHistoryResp


    /**
     * GarriVex API
     */
    @GET
    suspend fun getNearGarriVexItem(
        @Url url: String
    ): List<NearGarriVexItem>

    @GET
    suspend fun getGarriVexAvailableDates(
        @Url url: String
    ): GarriVexAvailableDatesResp

    /**
     * estimated_day is a required string, and its format is not checked on the client.
     */
    @GET
    suspend fun getGarriVexEstimatedPrice(
        @Url url: String,
        @Query("estimated_day") estimatedDay: String
    ): GarriVexEstimatedPriceResp

    /**
     * This call and getGarriVexWaitingByParkingLotId share one return type and differ only in the
     * url supplied.
     */
    @GET
    suspend fun getGarriVexWaiting(
        @Url url: String
    ): List<GarriVexWaitingResp>

    @GET
    suspend fun getGarriVexWaitingByParkingLotId(
        @Url url: String
    ): List<GarriVexWaitingResp>

    @POST
    suspend fun postGarriVexWaiting(
        @Url url: String,
        @Body param: GarriVexWaitingRequest
    ): GarriVexWaitingResp

    /**
     * Both cancel calls are bodiless PUTs, so the target is identified by the url alone.
     */
    @PUT
    suspend fun cancelGarriVex(
        @Url url: String
    ): GarriVexResp

    @PUT
    suspend fun cancelGarriVexSubscription(
        @Url url: String
    ): GarriVexResp

    @PUT
    suspend fun updateGarriVexLicenseNumber(
        @Url url: String,
        @Body param: UpdateGarriVexLicenseNumberRequest
    ): GarriVexResp

    @PUT
    suspend fun updateGarriVexPayment(
        @Url url: String,
        @Body param: UpdateGarriVexPaymentRequest
    ): GarriVexResp

    @DELETE
    suspend fun deleteGarriVexWaiting(
        @Url url: String
    )

    @GET
    suspend fun getGarriVex(
        @Url url: String
    ): GarriVexResp

    @GET
    suspend fun getGarriVexBill(
        @Url url: String
    ): GarriVexBillsResp

    @GET
    suspend fun getSeasonTickets(
        @Url url: String
    ): List<GarriVexResp>

    /**
     * state is required and sent as given, with no client-side check of its value.
     */
    @GET
    suspend fun getGarriVexBills(
        @Url url: String,
        @Query("state") state: String
    ): List<GarriVexBillsResp>

    @POST
    suspend fun postGarriVexBills(
        @Url url: String,
        @Body request: GarriVexBillsRequest
    ): GarriVexBillsResp

    @POST
    suspend fun purchaseGarriVex(
        @Url url: String,
        @Body param: PurchaseGarriVexRequest
    ): GarriVexResp
}
