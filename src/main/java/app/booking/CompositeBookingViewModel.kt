/*
 * Backs a booking detail screen that shows one booking and runs actions on it: cancel, change
 * payment, exit, EV charging, parking pass and block-exit registration. Loading and screen state
 * belong to the lazily built BookingViewModel held in repository, while each action here runs in
 * its own coroutine from launch and calls an injected use case. Results come back either as a
 * booking refresh through refreshBooking or as a ParkingEffect pushed to actionEventFlow. Screens
 * collect actionEvent, which merges these effects with the repository's own effects. Polling, the
 * screen-enabled flag and the EV stop-waiting timer are shared state that decide whether refreshes
 * run and how long the waiting screen stays.
 */
package app.booking

import app.api3.ApiHandler
import app.evbelio.ElectroReviewRequestResp
import app.parking.effect.ParkingEffect
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import app.api3.handleApi
import app.evbelio.ElectroRechargeResp
import app.logging5.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.parking8.RegisterRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.booking.api.BookingApi
import app.booking3.BookingPriceResult
import app.booking4.BookingViewModel
import app.context.ContextManager
import app.coupon.VerticalCoupon
import app.coupon.VerticalPaymentInfo
import app.parking.effect.ViewState
import domain.usecase.CancelBookingsUseCase
import domain.usecase.CancelParkingPickUseCase
import domain.usecase.ChangePaymentMethodUseCase
import domain.usecase.PostBookingReviewUseCase
import domain.usecase.PostParkingPassRegisterUseCase
import domain.usecase.RechargeUseCase
import domain.usecase.RequestExitCarUseCase
import domain.usecase.StopChargingUseCase
import domain.usecase.UpdateParkingPickBlockExitUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import org.koin.core.component.get
import org.koin.core.component.inject
import vertical.VerticalCode
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Every dependency comes from Koin through inject, so each one is resolved the first time it is
 * read, not when the view model is built.
 */
class CompositeBookingViewModel() : CompositeBaseViewModel() {

    val contextManager: ContextManager by inject()
    val compositeRepository: BookingApi by inject()
    val cancelBookingUseCase: CancelBookingsUseCase by inject()
    val cancelParkingPickUseCase: CancelParkingPickUseCase by inject()
    val changePaymentMethodUseCase: ChangePaymentMethodUseCase by inject()
    val requestExitCarUseCase: RequestExitCarUseCase by inject()
    val stopChargingUseCase: StopChargingUseCase by inject()
    val rechargeUseCase: RechargeUseCase by inject()
    val postParkingPassRegisterUseCase: PostParkingPassRegisterUseCase by inject()
    val updateParkingPickBlockExitUseCase: UpdateParkingPickBlockExitUseCase by inject()
    private val postBookingReviewUseCase: PostBookingReviewUseCase by inject()

    /**
     * Loads the booking and builds its screen state; created on first use, in this view model's
     * scope.
     */
    val repository: BookingViewModel by lazy {
        // The get() arguments are resolved from Koin at this point, so the first read of
        // bookingState, uiEvent or actionEvent builds this object along with them.
        BookingViewModel(viewModelScope, contextManager, get(), compositeTracker, get(), compositeRepository, get(), get())
    }

    /** The vertical code of the shown booking, stored by initData. */
    var pendingCode: String = ""
    /**
     * Returns pendingCode as is, so it is the empty string until a value is stored.
     */
    val verticalCode: String
        get() = pendingCode
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     * cancelBooking, postElectroReview, updateParkingPickBlockExit and scanReceipt all read it.
     */
    lateinit var bookingId: String

    val bookingState: StateFlow<BookingPriceResult>
        get() = repository.bookingState
    val uiEvent: Flow<ViewState>
        get() = repository.compositeBookingUiEvent

    /** Effects of this view model's own calls; actionEvent merges them with the repository's. */
    val actionEventFlow = MutableSharedFlow<ParkingEffect>()
    /**
     * Each read builds a new merged flow. actionEventFlow has no replay, so an effect emitted
     * while nothing is collecting is dropped.
     */
    val actionEvent: Flow<ParkingEffect>
        get() = merge(actionEventFlow, repository.compositeBookingActionEvent)

    /** False while the screen is paused; background refreshes are skipped meanwhile. */
    val screenEnabledState = MutableStateFlow(true)
    /**
     * Read only by refreshBooking calls that pass isPolling.
     */
    private var isPollingEnable = true
    /**
     * Holds at most one polling job; startPolling cancels the previous one before storing a new
     * one.
     */
    private var pollingJob: Job? = null

    val progressWaitElectroBookingStop: LiveData<Boolean> = createLiveData(false)
    private var stopChargingTimeoutJob: Job? = null

    suspend fun emitActionEvent(effect: ParkingEffect) {
        actionEventFlow.emit(effect)
    }

    /**
     * Shared by both error handlers of registerBookingFlow, so every failure there shows the same
     * toast.
     */
    private suspend fun emitBlockExitUpdateFailure() {
        emitActionEvent(
            ParkingEffect.ShowToast(contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_register_block_exit_update_fail))
        )
    }

    fun initData(code: String, id: String, ref: String? = null) {
        launch { InitBookingCoroutine(this@CompositeBookingViewModel, this@CompositeBookingViewModel, code, id, ref)() }
    }

    /**
     * Fetches the booking again. needLoading shows the progress around the fetch, clearBeforeData
     * drops the shown booking first, delay waits shortDelay first; a background or polling refresh
     * is skipped while the screen is disabled or polling is off. isFirst and isBookingAction ring
     * the bell.
     */
    fun refreshBooking(
        needLoading: Boolean = false,
        clearBeforeData: Boolean = false,
        delay: Boolean = false,
        background: Boolean = false,
        isFirst: Boolean = false,
        isPolling: Boolean = false,
        isBookingAction: Boolean = false,
    ) {
        launch {
            // The gates are checked when the coroutine starts, before the optional delay. A screen
            // disabled during that one-second wait does not stop the fetch.
            if (isPolling && !isPollingEnable) return@launch
            if (background && !screenEnabledState.value) return@launch
            if (delay) kotlinx.coroutines.delay(shortDelay)
            // repository.bookingState has to be mutable here, and collectors see Empty before the
            // new result arrives.
            if (clearBeforeData) repository.bookingState.value = BookingPriceResult.Empty
            if (needLoading) {
                // The first flag is true when either isFirst or isBookingAction is set; the second
                // flag is always false from this method.
                fetchBookingContents(this@CompositeBookingViewModel, isFirst || isBookingAction, false)
            } else {
                fetchBookingContents(isFirst || isBookingAction, false)
            }
        }
    }

    fun setScreenEnable(enable: Boolean) {
        screenEnabledState.value = enable
    }

    fun setPollingEnable(enable: Boolean) {
        isPollingEnable = enable
        // Turning polling back on does not restart it; startPolling must be called again.
        if (!enable) stopPolling()
    }

    fun startPolling(duration: Duration, count: Int, needFetchFirst: Boolean, needLoading: Boolean, background: Boolean) {
        // Calling stopPolling first keeps a single polling coroutine even when startPolling is
        // called twice.
        stopPolling()
        pollingJob = launch { RepeatRefreshCoroutine(needFetchFirst, this@CompositeBookingViewModel, background, needLoading, count, duration)() }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun onCancel(reason: String) = cancelBooking(reason)

    fun cancelBooking(reason: String) {
        launch { BookingFetchFlow(reason) }
    }

    fun cancelParkingAppPayment(reason: String) {
        launch { ConfirmBookingFlow(this@CompositeBookingViewModel, reason) }
    }

    fun changePaymentMethod(currentPaymentInfo: VerticalPaymentInfo, newPaymentInfo: VerticalPaymentInfo) {
        launch { applyPaymentMethod(newPaymentInfo, this@CompositeBookingViewModel, currentPaymentInfo) }
    }

    suspend fun fetchCoupons(): List<VerticalCoupon> {
        // With no booking or no payment loaded, both the applied coupon id and the coupon group id
        // are passed as null.
        val payment = bookingState.value()?.price?.payment
        return repository.fetchCoupons(payment?.selectedPaymentInfo?.appliedCouponId, payment?.couponGroupId)
    }

    suspend fun getCoupons(): List<VerticalCoupon> = fetchCoupons()

    fun requestExit() {
        launch { checkExit(this@CompositeBookingViewModel) }
    }

    fun stopCharging() {
        launch { LoadBookingCoroutine(this@CompositeBookingViewModel)() }
    }

    /** Shows the EV stop-waiting screen until the booking completes or the timeout passes. */
    fun startStopChargingTimeout() {
        progressWaitElectroBookingStop.update(true)
        // Cancelling the old timer makes each call restart the full window. For example, calls at
        // 0 s and 30 s hide the screen at 90 s, not at 60 s.
        stopChargingTimeoutJob?.cancel()
        stopChargingTimeoutJob = launch {
            delay(stopChargingTimeout)
            progressWaitElectroBookingStop.update(false)
        }
    }

    fun hideProgressElectroBookingStopWithTimeout(isForce: Boolean = false) {
        // Without isForce the pending timer keeps running and sets the flag to false again when it
        // ends.
        if (isForce) stopChargingTimeoutJob?.cancel()
        progressWaitElectroBookingStop.update(false)
    }

    fun postElectroRecharge(prePayId: Int) {
        launch { BookingStopCoroutine(this@CompositeBookingViewModel, this@CompositeBookingViewModel, prePayId)() }
    }

    fun postElectroReview() {
        launch {
            showProgress()
            // bookingId.toInt() throws NumberFormatException if the id is not numeric. On success
            // the response URL is opened through OpenLinkHandler.
            postBookingReviewUseCase(bookingId.toInt()).handleApi(::OpenLinkHandler, { apiErrorDisplay(it) }, { apiErrorAlert(it) })
            hideProgress()
        }
    }

    fun updateParkingPickBlockExit(registered: Boolean) {
        launch { registerBookingFlow(registered) }
    }

    fun postParkingPassRegister(request: ParkingPassRegisterRequest) {
        launch { CardRequestFlow(request) }
    }

    /**
     * Sends the booking id so the receipt scan is tied to this booking.
     */
    fun scanReceipt() {
        launch { emitActionEvent(ParkingEffect.ScanReceipt(bookingId)) }
    }

    fun setParkingPassPopupNoMorOneMonth() {
        launch { setParkingPassPopupLambda(this@CompositeBookingViewModel) }
    }

    companion object {
        /**
         * shortDelay is used by delayed refreshes. pollRetryDelay is the pause before the
         * block-exit success toast. stopChargingTimeout caps the EV stop-waiting screen.
         */
        val shortDelay: Duration = 1.seconds
        val pollRetryDelay: Duration = 1.seconds
        val stopChargingTimeout: Duration = 60.seconds
    }

    /**
     * Like every error handler here, it returns true after reporting the error.
     */
    private suspend fun ApiErrorRetryHandler(apiError: VerticalApiException): Boolean {
        emitBlockExitUpdateFailure()
        return true
    }

    private suspend fun OpenLinkHandler(resp: ElectroReviewRequestResp) {
        emitActionEvent(ParkingEffect.ShowCarOwnerWebView(resp.url))
    }

    private suspend fun ApiErrorReloadHandler(apiError: VerticalApiException): Boolean {
        emitBlockExitUpdateFailure()
        return true
    }

    // Cancels the current booking, then refreshes it or reports the failure.
    private suspend fun BookingFetchFlow(requestCode: String) {
        showProgress()
        // Only the current booking id is sent, wrapped in a one-element list.
        val result = cancelBookingUseCase(verticalCode, requestCode, listOf(bookingId))
        ApiHandler.handleApi(
            result, { refreshBooking(isBookingAction = true) }, {
                emitActionEvent(ParkingEffect.CancelBookingFail)
                true
            }, {
                emitActionEvent(ParkingEffect.CancelBookingFail)
                true
            }
        )
        hideProgress()
    }

    private suspend fun ApiErrorMessageHandler(apiError: VerticalApiException): Boolean {
        showApiError(apiError.message)
        return true
    }

    private suspend fun ApiErrorToastHandler(apiError: VerticalApiException): Boolean {
        showApiError(apiError.message)
        return true
    }

    /**
     * Registers a parking pass, then opens the pass page using the car id, pass id and autopay
     * card key from the response.
     */
    private suspend fun CardRequestFlow(request: ParkingPassRegisterRequest) {
        showProgress()
        val result = postParkingPassRegisterUseCase(request)
        ApiHandler.handleApi<ParkingPassRegisterResponse>(
            result,
            { response ->
                emitActionEvent(
                    ParkingEffect.ShowParkingPassPage(
                        response.carId,
                        response.id,
                        response.autopayCardKey
                    )
                )
            },
            ::ApiErrorMessageHandler,
            ::ApiErrorToastHandler
        )

        // Runs after handleApi returns, whichever handler was called.
        hideProgress()
    }

    /** 전기 충전 예약 처리 함수 */
    internal fun postElectroRecharge(prePayId: Int, info: ElectroRechargeResp) {
        // prePayId is only logged; the booking id from the response decides which booking is
        // loaded next.
        AppLogger.w("postElectroRecharge prePayId:$prePayId id:${info.bookingId}")
        // Starts loading again as an EV charging booking, which replaces pendingCode and the shown
        // booking.
        initData(VerticalCode.CAR_ELECTRO.name, info.bookingId.toString())
    }

    internal fun apiErrorWithRefresh(error: VerticalApiException): Boolean {
        // Not forced, so a running stop-charging timer keeps going. After hiding, the booking is
        // refreshed without a loading indicator and then the error is shown.
        hideProgressElectroBookingStopWithTimeout()
        refreshBooking()
        showApiError(error.message)
        return true
    }

    internal fun apiErrorDisplay(error: VerticalApiException): Boolean {
        showApiError(error.message)
        return true
    }

    internal fun apiErrorAlert(error: VerticalApiException): Boolean {
        showApiError(error.message)
        return true
    }

    private suspend fun registerBookingFlow(isCancel: Boolean) {
        showProgress()
        val isRegister = !isCancel
        // The request flag and the choice of success toast both follow isRegister.
        val result = updateParkingPickBlockExitUseCase(bookingId, RegisterRequest(isRegister))
        result.handleApi(
            onSuccess = {
                refreshBooking()
                // wait before showing the result toast
                delay(pollRetryDelay)
                val stringId = if (isRegister) {
                    NaviVerticalStringIds.navi_vertical_composite_booking_register_block_exit_register_success
                } else {
                    NaviVerticalStringIds.navi_vertical_composite_booking_register_block_exit_cancel_success
                }
                emitActionEvent(ParkingEffect.ShowToast(contextManager.getString(stringId)))
            },
            onApiError = ::ApiErrorRetryHandler,
            onError = ::ApiErrorReloadHandler,
        )
        // Runs only after handleApi returns, so on success the progress stays up through the
        // one-second wait and the toast.
        hideProgress()
    }
}
