/*
 * Loads a bill using the token passed in the bundle, pairs it with a default payment choice, and
 * sends the payment request when asked. Screen data lives in one immutable UiState that a
 * StateFlow holds and that is replaced through copy on each change. One-off actions such as toasts
 * and closing the screen go out through a SharedFlow. postPayment sends the token, parking lot id
 * and selected method that the initial load stored.
 */
package parking.garrivex.bills

import analytics.ParkingAnalytics
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.VerticalPaymentInfo
import app.navigation2.ColorResources
import app.navigation2.NaviVerticalStringIds
import app.parking.tracking2.handleApi
import app.parking5.RalvaLor
import app.parking7.GarriVexBillsUseCase
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import parking.garrivex.GarriVexBillsRequest

class GarriVexBillViewModel(
    bundle: Bundle?,
    private val getGarriVexBillsUseCase: GarriVexBillsUseCase,
) : ParkingBaseViewModel() {

    companion object {
        const val KEY_SEASON_TICKET_BILL_TOKEN = "key_season_ticket_bill_token"
        const val KEY_SEASON_TICKET_BILL_REF = "key_season_ticket_bill_ref"
    }

    private var paymentError: Boolean = false
    /**
     * This is null when the bundle is null or lacks the key. A null token skips the fetch, so
     * UiState keeps its defaults, such as parkingLotId 0.
     */
    private val billToken = bundle?.getString(KEY_SEASON_TICKET_BILL_TOKEN)
    private val billRef = bundle?.getString(KEY_SEASON_TICKET_BILL_REF)

    data class UiState(
        val selectedPaymentInfo: VerticalPaymentInfo? = null,
        val paymentSetupConfig: PaymentSetupConfig? = null,
        val isPaymentError: Boolean = false,
        val parkingLotId: Int = 0,
        val parkingLotName: String? = null,
        val garriVexToken: String = "",
        val plateNumber: String? = null,
        val startedAt: String? = null,
        val expiredAt: String? = null,
        val paymentExpiredAt: String? = null,
        val parkingLotPhone: String? = null,
        val userName: String? = null,
        val userPhone: String? = null,
        val paymentPrice: Int? = null,
    ) {
        // This is null when no payment info is selected or the info has no paymentMethod function.
        // Otherwise the function is invoked on every read.
        val selectedPaymentMethod: PaymentMethod? get() = selectedPaymentInfo?.paymentMethod?.invoke()
    }

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    sealed class UiEvent {
        /**
         * 유저가 직접 결제 버튼을 클릭
         */
        data object OnClickPayment : UiEvent()

        data object ShowPaymentPopup : UiEvent()

        /**
         * Toast를 노출한다.
         */
        data class ShowToast(
            @StringRes val msgRes: Int,
            @ColorRes val bgColorRes: Int? = null,
        ) : UiEvent()

        /**
         * 화면 종료
         */
        data object Finish : UiEvent()

        /**
         * 주차장 전화번호
         */
        data class OnClickParkingLotPhone(val phoneNumber: String) : UiEvent()
    }

    /**
     * There is no replay or buffer, so emit waits for active collectors. An event emitted while
     * nothing is collecting is not kept.
     */
    private val mutableUiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent = mutableUiEvent.asSharedFlow()

    init {
        launchInitialLoad()
    }

    /**
     * The fetch and the payment refresh run one after the other in the same coroutine, and both
     * build on uiState.value.copy. This order lets the payment copy keep the bill fields the fetch
     * wrote, rather than racing with the fetch.
     */
    private fun launchInitialLoad() = viewModelScope.launch {
        showProgress()

        billToken?.let {
            fetchGarriVexBills(it)
        }

        // This runs even with no token or after a failed fetch, so a payment method is still
        // loaded.
        refreshSelectedPayment()

        hideProgress()
    }

    private suspend fun fetchGarriVexBills(token: String) {
        // On success, the bill fields replace their state fields and a page view is logged with
        // billRef, which may be null. Both failure paths show the error with isNeedFinish set.
        // Only a ServerErrException supplies an error code; any other exception passes null.
        getGarriVexBillsUseCase.getGarriVexBills(token).handleApi(
            onSuccess = { bills ->
                mutableUiState.value = uiState.value.copy(
                    parkingLotId = bills.parkingLotId,
                    parkingLotName = bills.parkingLotName,
                    garriVexToken = bills.token,
                    plateNumber = bills.plateNumber,
                    startedAt = bills.startedAt,
                    expiredAt = bills.expiredAt,
                    paymentExpiredAt = bills.paymentExpiredAt,
                    parkingLotPhone = bills.parkingLotPhone,
                    userName = bills.userName,
                    userPhone = bills.userPhone,
                    paymentPrice = bills.paymentPrice,
                )
                ParkingAnalytics.sendPageViewParkingGarriVexPayment(billRef)
            }, onApiError = { e ->
                showApiErrorByErrorCode(
                    e.message,
                    isNeedFinish = true,
                    errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode
                )
                true
            }, onError = { e ->
                showApiErrorByErrorCode(
                    e.message,
                    isNeedFinish = true,
                    errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode
                )
                true
            })
    }

    /**
     * Finds the last used payment among the permitted providers, then requests the payment set for
     * that id, which may be null. The pair's first part becomes the selected info and its second
     * part the setup config. Both are null when the set is null.
     */
    private suspend fun refreshSelectedPayment() {
        val cards = RalvaLor.permittedPaymentProvidersForRegularGarriVex
        val selectedPayment = AppHolder.delegate.payment.getLastUsedPayment(
            "PARKING",
            cards
        )
        val paymentSet = AppHolder.delegate.payment.getPaymentSet(
            "PARKING",
            selectedPayment?.id,
            cards,
            false,
            false,
            payType = "PARKING_FARE"
        )
        mutableUiState.emit(
            uiState.value.copy(
                selectedPaymentInfo = paymentSet?.first,
                paymentSetupConfig = paymentSet?.second,
                isPaymentError = paymentError
            )
        )
    }

    /**
     * Each early exit hides the progress shown above. A missing device id or payment method
     * therefore ends with no request and no event.
     */
    fun postPayment() = viewModelScope.launch {
        showProgress()

        val deviceUuid = AppHolder.delegate.user.deviceUuid
        if (deviceUuid == null) {
            hideProgress()
            return@launch
        }

        val paymentMethodId = uiState.value.selectedPaymentMethod?.id
        if (paymentMethodId == null) {
            hideProgress()
            return@launch
        }

        // The token and lot id come from the loaded bill, or stay at their UiState defaults when
        // no fetch succeeded. The method type is always CARD, and the selected method id is sent
        // as the card key.
        val request = GarriVexBillsRequest(
            garriVexToken = uiState.value.garriVexToken,
            parkingLotId = uiState.value.parkingLotId,
            paymentMethodType = GarriVexBillsRequest.PaymentMethodType.CARD,
            autopayCardKey = paymentMethodId,
            deviceUuid = deviceUuid
        )
        // The success toast is emitted before Finish, so collectors get the message before
        // closing. Both failure paths emit the same toast on alert_red and do not finish the
        // screen.
        getGarriVexBillsUseCase.postGarriVexBills(request).handleApi(
            onSuccess = {
                mutableUiEvent.emit(
                    UiEvent.ShowToast(
                        NaviVerticalStringIds.navi_vertical_parking_season_ticket_bill_payment_success_msg
                    )
                )
                mutableUiEvent.emit(UiEvent.Finish)
            }, onApiError = {
                mutableUiEvent.emit(
                    UiEvent.ShowToast(
                        msgRes = NaviVerticalStringIds.navi_vertical_parking_season_ticket_bill_payment_failure_msg,
                        bgColorRes = ColorResources.alert_red
                    )
                )
                true
            },
            onError = {
                mutableUiEvent.emit(
                    UiEvent.ShowToast(
                        msgRes = NaviVerticalStringIds.navi_vertical_parking_season_ticket_bill_payment_failure_msg,
                        bgColorRes = ColorResources.alert_red
                    )
                )
                true
            }
        )

        // Progress is hidden after every request outcome.
        hideProgress()
    }

    /**
     * Clears isPaymentError together with the new selection and leaves the bill fields untouched.
     */
    suspend fun updatePaymentMethod(paymentInfo: VerticalPaymentInfo?) = viewModelScope.launch {
        mutableUiState.emit(uiState.value.copy(selectedPaymentInfo = paymentInfo, isPaymentError = false))
    }

    /**
     * Lets the screen push events such as OnClickPayment or ShowPaymentPopup, which this class
     * never emits itself.
     */
    fun updateUiEvent(uiEvent: UiEvent) = viewModelScope.launch {
        mutableUiEvent.emit(uiEvent)
    }
}
