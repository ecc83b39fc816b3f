/*
 * Drives a parking pass screen: registering a pass that ties a car to a payment method, or
 * managing an existing pass by changing its payment, deleting it, or asking for a pick at the lot.
 * All screen data sits in one immutable RegisterPassUiState held as Compose state, and every
 * change replaces it with a copy. One-shot outcomes go out as Event2-wrapped UiEvents on
 * passRegisterUIEvent, while most errors become toasts. Call setPageType before fetchData, because
 * loading the car and the payment both branch on the page type. After a successful pick request a
 * progress stays up, and a later parking push finishes the flow; handlePush turns entry and
 * failure pushes into popups.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import app.livedata.update
import app.livedata.updateEvent
import parking.analytics.ParkingPassTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import car.SelectedCarInfo
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState.PageType
import app.common2.Result2
import app.parking5.RalvaLor
import kotlinx.coroutines.launch
import app.livedata.Event2
import app.mapping3.BannerMapper
import parking3.InOutLog
import parking3.PassGuide
import parking3.PassUserInfo
import parking4.ParkingPush
import parking4.PushType as ParkingPushType
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.VerticalPaymentInfo
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.parking7.CarListFetcher
import app.parking7.ChangePassPaymentUseCase
import app.parking7.DeletePassUseCase
import app.parking7.InOutLogsUseCase
import app.parking7.ParkingRequestUseCase
import app.parking7.PassGuideUseCase
import app.parking7.RegisterCarUseCase
import app.parking7.RegisterPassCreatePickUseCase
import app.parking11.ChangePassPaymentRequest
import app.parking11.CreatePickRequest
import app.parking11.PassRegistrationRequest
import autopay.request.RegisterPassRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each use case is a suspend call returning Result2, and each is invoked inside viewModelScope
 * coroutines. getPassUserInfoUseCase is used only to refresh the pass after a payment change.
 */
class RegisterPassViewModel(
    private val registerPassUseCase: RegisterCarUseCase,
    private val registerPassCreatePickUseCase: RegisterPassCreatePickUseCase,
    private val postCreatePickUseCase: ParkingRequestUseCase,
    private val getInOutLogsUseCase: InOutLogsUseCase,
    private val deletePassUseCase: DeletePassUseCase,
    private val getParkingPassGuideUseCase: PassGuideUseCase,
    private val changePassPaymentUseCase: ChangePassPaymentUseCase,
    private val getPassUserInfoUseCase: CarListFetcher,
) : ParkingBaseViewModel() {
    /**
     * Replaced as a whole through copy in every method, so Compose sees a new value on each
     * change; no field is mutated in place.
     */
    var uiState by mutableStateOf(RegisterPassUiState())
    /**
     * Declared as LiveData but created as MutableLiveData, so updateEvent can write to it while
     * outside code reads it only through passRegisterUIEvent.
     */
    private val uiEvent: LiveData<Event2<UiEvent>> = MutableLiveData()
    /**
     * Written by setPoiInfoData and read by moveRouteResultPage.
     */
    internal val poiInfo: LiveData<POIInfo> = MutableLiveData()

    val passRegisterUIEvent: LiveData<Event2<UiEvent>>
        get() = uiEvent

    /**
     * mockData, selectedPayment and hasPassInfo are derived from the constructor fields and are
     * not part of equality or copy.
     */
    data class RegisterPassUiState(
        val selectedCar: SelectedCarInfo? = null,
        val selectedPaymentInfo: VerticalPaymentInfo? = null,
        val paymentSetupConfig: PaymentSetupConfig? = null,
        val isAgree: Boolean = false,
        val passGuides: List<PassGuide> = emptyList(),
        val pageType: PageType = PageType.Register
    ) {
        /**
         * Built fresh on each read from a default state: a Manage page whose pass has fixed values
         * and whose id is not registered.
         */
        val mockData: RegisterPassUiState
            get() = RegisterPassUiState().copy(pageType = PageType.Manage(PassUserInfo(123, 123, "asd", false, PassUserInfo.PassUserInfoPayment("카드이름", "")), isIdRegistered = false))
        /**
         * A property initializer, so it is computed once per state instance; every copy re-derives
         * it from selectedPaymentInfo, and it is null when no payment info is set.
         */
        val selectedPayment: PaymentMethod? = selectedPaymentInfo?.paymentMethod?.invoke()
        /**
         * True for both pages that show an existing pass, Manage and PaymentWarning, and false for
         * the two register pages.
         */
        val hasPassInfo: Boolean = pageType is PageType.Manage || pageType is PageType.PaymentWarning

        /**
         * The two register types feed postRegister. Manage and PaymentWarning carry the existing
         * pass that changePassPayment, deletePass and setSelectedPayment act on, and ref on Manage
         * is the in/out log id that createPickFromOnSite must match.
         */
        sealed class PageType {
            data object Register : PageType()
            data class RegisterWithOnSiteInfo(val onSiteInfo: OnSiteInfo) : PageType()
            data class Manage(val passInfo: PassUserInfo, val ref: String? = null, val isIdRegistered: Boolean) : PageType()
            data class PaymentWarning(val passInfo: PassUserInfo, val ref: String? = null) : PageType()
        }
    }

    /**
     * Wrapped in Event2 when posted through updateEvent on uiEvent.
     */
    sealed class UiEvent {
        data class MoveRouteResultPage(val poiInfo: POIInfo) : UiEvent()
        data class MoveBookingPage(val bookingId: String) : UiEvent()
        data class ShowPassRegisterSuccessPopupAndMoveBookingPage(val bookingId: String) : UiEvent()
        data object ShowPassRegisterSuccessPopup : UiEvent()
        data class ShowPassRegisterSuccessPopupFromBridge(val identityVerified: Boolean) : UiEvent()
        data object ShowPassRegisterFailWithRetryPopup : UiEvent()
        data object ShowPassDeleteSuccessPopup : UiEvent()
        data object ShowPassChangePaymentSuccessPopup : UiEvent()
        data object ShowPassChangePaymentSuccessPopupWhenPaymentWarning : UiEvent()
        data class PinCheckForChangePayment(val paymentInfo: VerticalPaymentInfo, val passUserInfo: PassUserInfo) : UiEvent()
    }

    /**
     * Coordinates are in KATEC, the same system findInOutLogForSelectedCar converts the GPS point
     * into.
     */
    data class POIInfo(val katecX: Int, val katecY: Int, val name: String, val address: String?)

    /**
     * Kept as strings here; toOnSiteInfoRequest parses them into numbers when the request is
     * built.
     */
    data class OnSiteInfo(val carId: String, val inOutLogId: String, val parkingLotId: String)

    fun setPageType(pageType: PageType) {
        uiState = uiState.copy(pageType = pageType)

        /**
         * The tracking event fires on every call that sets an unverified Manage page, including
         * the refresh at the end of changePassPayment.
         */
        if (pageType is PageType.Manage && pageType.isIdRegistered.not()) {
            ParkingPassTracker.sendEventParkingPassRegisterIdCard()
        }
    }

    /**
     * Runs the loaders one after another in one coroutine. The car is loaded before the payment,
     * and the page view tracker runs last with this coroutine scope. If loadSelectedPassCar calls
     * finish(), it returns only from itself, so the payment still loads.
     */
    fun fetchData(poiProp: Map<String, String>? = null) = viewModelScope.launch {
        loadPassGuides()
        loadSelectedPassCar()
        loadSelectedPayment()
        PageViewTracker(this@RegisterPassViewModel, this@RegisterPassViewModel, poiProp)(this)
    }

    fun setIsAgree() {
        uiState = uiState.copy(isAgree = !uiState.isAgree)
    }

    fun handlePush(push: ParkingPush) = viewModelScope.launch {
        when (push.pushType) {
            ParkingPushType.LPR_ENTER, ParkingPushType.ONSITE_ENTER, ParkingPushType.AUTO_ENTER -> {
                // The flag is read from push params; a missing or non-Boolean value counts as
                // false.
                updateEvent(uiEvent, UiEvent.ShowPassRegisterSuccessPopupFromBridge(push.params["identity_verified"] as? Boolean ?: false))
            }

            // Both failure kinds show the same retry popup. Any other push type is ignored.
            ParkingPushType.PERMANENT_FAILED, ParkingPushType.TRANSIENT_FAILED -> {
                updateEvent(uiEvent, UiEvent.ShowPassRegisterFailWithRetryPopup)
            }

            else -> {}
        }
    }

    fun setPoiInfoData(info: POIInfo) {
        update(poiInfo, info)
    }

    fun moveRouteResultPage() {
        // Does nothing until setPoiInfoData has stored a value.
        poiInfo.value?.let { poiInfo ->
            updateEvent(uiEvent, UiEvent.MoveRouteResultPage(poiInfo))
        }
    }

    fun postRegister() {
        // Only the two register page types send a request; pages for an existing pass do nothing
        // here.
        when (val pageType = uiState.pageType) {
            is PageType.RegisterWithOnSiteInfo -> registerWithOnSiteInfo(pageType.onSiteInfo)
            is PageType.Register -> register()
            is PageType.Manage -> {}
            is PageType.PaymentWarning -> {}
        }
    }

    private fun registerWithOnSiteInfo(onSiteInfo: OnSiteInfo) = viewModelScope.launch {
        // On success the new booking comes by push (PushHandler), which hides this progress and
        // shows the popup that moves to the booking page.
        postCreatePickUseCase(onSiteInfo.toOnSiteInfoRequest() ?: return@launch showToast(ParkingStringResources.PARKING_REGIST_PASS_ERROR_SHORT)).also {
            if (it is Result2.Success) {
                showProgressOneMinuteWithTimeout()
            } else {
                showToast(ParkingStringResources.PARKING_REGIST_PASS_ERROR_SHORT)
            }
        }
    }

    private fun register() = viewModelScope.launch {
        // Unlike the on-site path, a request that cannot be built shows the retry popup rather
        // than a toast.
        registerPassUseCase(toRegisterPassRequest() ?: return@launch updateEvent(uiEvent, UiEvent.ShowPassRegisterFailWithRetryPopup)).also {
            when (it) {
                is Result2.Success -> {
                    updateEvent(uiEvent, UiEvent.ShowPassRegisterSuccessPopup)
                }

                is Result2.Error -> {
                    updateEvent(uiEvent, UiEvent.ShowPassRegisterFailWithRetryPopup)
                }
            }
        }
    }

    fun changePassPayment(paymentInfo: VerticalPaymentInfo, passUserInfo: PassUserInfo) = viewModelScope.launch {
        // A payment info with no payment method ends with the error toast before any request.
        val method = paymentInfo.paymentMethod() ?: return@launch showToast(ParkingStringResources.PARKING_REGIST_PASS_ERROR_SHORT)
        // The pass id is sent as a string, and the method type as its toString form.
        changePassPaymentUseCase("${passUserInfo.id}", ChangePassPaymentRequest(method.id, method.type.toString())).also {
            if (it is Result2.Success) {
                // The success popup depends on the page being left. Other page types get no popup
                // but still go through the refresh below.
                when (uiState.pageType) {
                    is PageType.Manage -> {
                        updateEvent(uiEvent, UiEvent.ShowPassChangePaymentSuccessPopup)
                    }

                    is PageType.PaymentWarning -> {
                        updateEvent(uiEvent, UiEvent.ShowPassChangePaymentSuccessPopupWhenPaymentWarning)
                    }

                    else -> {

                    }
                }
                // Re-reads the pass list and finds the pass by id. On Manage, ref and
                // isIdRegistered carry over. From PaymentWarning, the cast gives null, so the page
                // becomes Manage with ref null and isIdRegistered false, which also fires the
                // id-card tracking in setPageType. If the fetch fails or the pass is gone, the
                // page falls back to Register.
                setPageType(
                    when (val passInfo = getPassUserInfoUseCase()) {
                        is Result2.Success -> passInfo.result.find { it.id == passUserInfo.id }?.let { PageType.Manage(it, ref = (uiState.pageType as? PageType.Manage)?.ref, isIdRegistered = (uiState.pageType as? PageType.Manage)?.isIdRegistered ?: false) } ?: PageType.Register
                        is Result2.Error -> PageType.Register
                    }
                )
            } else {
                showToast(ParkingStringResources.PARKING_REGIST_PASS_ERROR_SHORT)
            }
        }
    }

    internal suspend fun loadSelectedPassCar() {
        val pageType = uiState.pageType
        // Pass pages hold a numeric carId and match it as a string: carId 123 matches the car
        // whose id is "123". The on-site page already holds a string id.
        val carInfo = if (pageType is PageType.Manage) {
            RalvaLor.getCarList().find { it.id == "${pageType.passInfo.carId}" }?.let {
                SelectedCarInfo(
                    it.id,
                    it.number,
                    it.name,
                    it.identityVerified
                )
            }
        } else if (pageType is PageType.PaymentWarning) {
            RalvaLor.getCarList().find { it.id == "${pageType.passInfo.carId}" }?.let {
                SelectedCarInfo(
                    it.id,
                    it.number,
                    it.name,
                    it.identityVerified
                )
            }
        } else if (pageType is PageType.RegisterWithOnSiteInfo) {
            RalvaLor.getCarList().find { it.id == pageType.onSiteInfo.carId }?.let {
                SelectedCarInfo(
                    it.id,
                    it.number,
                    it.name,
                    it.identityVerified
                )
            }
        } else {
            // Plain registration uses whatever car RalvaLor reports as selected.
            RalvaLor.getSelectedCar()
        }

        // No matching car closes the screen through finish() and leaves selectedCar unchanged.
        val selectedCar = carInfo ?: run {
            finish()
            return
        }

        uiState = uiState.copy(selectedCar = selectedCar)
    }

    internal suspend fun loadSelectedPayment() {

        // Only Manage prefers the pass's own card. PaymentWarning falls into the else branch and
        // prefers the last payment used for PARKING, so a pass with a failing card is not
        // preselected with it.
        val paymentInfo = when {
            uiState.pageType is PageType.Manage -> {
                (uiState.pageType as PageType.Manage).passInfo.cardKey
            }

            else -> {
                AppHolder.delegate.payment.getLastUsedPayment("PARKING", RalvaLor.paymentProvider)?.id
            }
        }

        // Points and coupons are turned off for parking fares. A null result from getPaymentSet
        // clears both the payment info and the setup config.
        val (selectedPaymentInfo, paymentSetupConfig) = AppHolder.delegate.payment.getPaymentSet(
            verticalCode = "PARKING",
            preferredPaymentMethodId = paymentInfo,
            permittedPaymentProviders = RalvaLor.paymentProvider,
            pointSupport = false,
            couponSupport = false,
            coupons = emptyList(),
            preferUseCoupon = false,
            preferUseTPoint = false,
            payType = "PARKING_FARE"
        ) ?: (null to null)

        uiState = uiState.copy(selectedPaymentInfo = selectedPaymentInfo, paymentSetupConfig = paymentSetupConfig)
    }

    fun setSelectedPayment(paymentInfo: VerticalPaymentInfo?) {

        // Stored before the check, so clearing the selection with null also clears it in state.
        uiState = uiState.copy(selectedPaymentInfo = paymentInfo)

        if (paymentInfo == null) {
            return
        }

        val pageType = uiState.pageType
        // On either pass page, a new payment is not applied here; the screen gets a PIN check
        // event carrying the same two values that changePassPayment takes.
        when (pageType) {
            is PageType.Manage -> {
                updateEvent(uiEvent, UiEvent.PinCheckForChangePayment(paymentInfo, pageType.passInfo))
            }

            is PageType.PaymentWarning -> {
                updateEvent(uiEvent, UiEvent.PinCheckForChangePayment(paymentInfo, pageType.passInfo))
            }

            else -> {

            }
        }


    }

    internal suspend fun loadPassGuides() {
        when (val result = getParkingPassGuideUseCase()) {
            is Result2.Success -> {
                // Each guide is mapped through BannerMapper in the order the use case returned
                // them.
                uiState = uiState.copy(passGuides = result.result.map { BannerMapper.toDomain(it) })
            }

            is Result2.Error -> {
                // A failed fetch clears the guides rather than keeping an older list.
                uiState = uiState.copy(passGuides = emptyList())
            }
        }
    }

    // Looks up the selected car's in/out log near the current location.
    internal suspend fun findInOutLogForSelectedCar(): InOutLog? {
        // Without a current GPS fix there is no lookup at all.
        val gpsPoint = AppHolder.delegate.location.currentGpsPoint() ?: return null
        // The log query takes KATEC coordinates, so the WGS84 fix is converted first.
        val point = AppHolder.delegate.location.wgs84ToKatec(gpsPoint.latitude, gpsPoint.longitude)
        return when (val logsOnEntryTime = getInOutLogsUseCase(point.x, point.y)) {
            is Result2.Success -> {
                // Checked only after a successful query; with no selected car the result is null
                // either way.
                val selectedCarId = uiState.selectedCar?.id ?: return null
                // The log's numeric car id is compared as a string with the selected car's id, and
                // the first match wins.
                logsOnEntryTime.result.firstOrNull { selectedCarId == "${it.car.id}" }
            }

            is Result2.Error -> {
                null
            }
        }
    }

    fun createPickFromOnSite() = viewModelScope.launch {
        // Only a Manage page can create a pick; on any other page the call returns silently.
        val pageType = uiState.pageType as? PageType.Manage ?: kotlin.run {
            return@launch
        }
        // A null ref, no log for the car, or a log whose id differs from ref all end with
        // the same toast and no request.
        val inOutLog = pageType.ref?.let { logId -> findInOutLogForSelectedCar()?.takeIf { it.id == logId } } ?: kotlin.run {
            showToast(ParkingStringResources.PARKING_PICK_IN_OUT_LOG_FAIL_SHORT)
            return@launch
        }

        // Building the request needs a GPS fix and a device id; without either, the same toast
        // shows.
        val request = inOutLog.toPassRegistrationRequest(pageType.passInfo) ?: return@launch showToast(ParkingStringResources.PARKING_PICK_IN_OUT_LOG_FAIL_SHORT)
        when (val result = registerPassCreatePickUseCase(request)) {
            is Result2.Success -> {
                // The booking page opens when the pick's push arrives (PushHandler).
                showProgressOneMinuteWithTimeout()
            }

            is Result2.Error -> {
                // Same toast as a missing log, so a failed request cannot be told apart from a
                // failed lookup.
                showToast(ParkingStringResources.PARKING_PICK_IN_OUT_LOG_FAIL_SHORT)
            }
        }

    }

    /**
     * Works from either pass page; on a register page it does nothing.
     */
    fun deletePass() = viewModelScope.launch {
        // Manage is checked first, then PaymentWarning.
        val passInfo = (uiState.pageType as? PageType.Manage)?.passInfo ?: (uiState.pageType as? PageType.PaymentWarning)?.passInfo ?: return@launch
        deletePassUseCase("${passInfo.id}").also {
            when (it) {
                is Result2.Success -> {
                    updateEvent(uiEvent, UiEvent.ShowPassDeleteSuccessPopup)
                }

                is Result2.Error -> {
                    showToast(ParkingStringResources.PARKING_REGIST_PASS_ERROR_SHORT)
                }
            }
        }
    }

    // The on-site pick request for the selected car and payment; null without a location, car,
    // payment or device id.
    private suspend fun OnSiteInfo.toOnSiteInfoRequest(): CreatePickRequest? {
        // Each null check ends building with null, and the caller turns that into the error toast.
        val point = AppHolder.delegate.location.currentGpsPoint() ?: return null
        val car = uiState.selectedCar ?: return null
        val payment = uiState.selectedPayment ?: return null
        return CreatePickRequest(
            in_out_log_id = inOutLogId.toLong(),
            car_id = carId.toInt(),
            license_number = car.number,
            parking_lot_id = parkingLotId.toInt(),
            origin = "${point.latitude},${point.longitude}",
            autopay_card_key = payment.id,
            payment_method_type = payment.type.toString(),
            device_uuid = AppHolder.delegate.user.deviceUuid ?: return null,
            arrival_at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
        )
    }

    // The pass for the selected car with the selected payment; null without either or a device id.
    private fun toRegisterPassRequest(): RegisterPassRequest? {
        val car = uiState.selectedCar ?: return null
        val payment = uiState.selectedPayment ?: return null
        val deviceUuid = AppHolder.delegate.user.deviceUuid ?: return null
        // A non-numeric car id gives null through toIntOrNull, so register() shows the retry popup
        // instead of failing.
        return RegisterPassRequest(payment.id, payment.type.toString(), car.id.toIntOrNull() ?: return null, car.number, deviceUuid)
    }

    // Registers the pass's card for the car of this in/out log and asks for a pick on it.
    private suspend fun InOutLog.toPassRegistrationRequest(passInfo: PassUserInfo): PassRegistrationRequest? {
        // Uses the pass's stored cardKey with the fixed type CARD, not the payment chosen in
        // uiState.
        val point = AppHolder.delegate.location.currentGpsPoint() ?: return null
        val deviceUuid = AppHolder.delegate.user.deviceUuid ?: return null
        return PassRegistrationRequest(
            id.toLong(), car.id.toInt(), car.number, parkingLot.id.toInt(),
            "${point.latitude},${point.longitude}", passInfo.cardKey, "CARD", deviceUuid
        )
    }
}
