/*
 * Holds the state of one parking pass detail screen: lasting UI state in a StateFlow and one-off
 * events in a SharedFlow. Each public entry point launches in viewModelScope and passes this view
 * model to an action or helper (load, licence change, payment change, cancel), which writes back
 * through the mutable flows. refreshPaymentInfo asks the payment delegate for a setup and merges
 * it into the current state. getUserCarList keeps the last car count between calls.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import android.content.Context
import androidx.lifecycle.viewModelScope
import page.PageInfo
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.VerticalPaymentInfo
import app.bootstrap.AppHolder
import app.parking5.RalvaLor
import app.parking7.GarriVexRepository
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import date.DateFormatter
import model.CancelResultType
import parking3.GarriVex
import car.CarInfo

class GarriVexDetailViewModel(
    internal val garriVexUseCase: GarriVexRepository
) : ParkingBaseViewModel() {
    /**
     * Vertical code sent with every payment setup request.
     */
    private val serviceType = "PARKING"
    var fromPage: PageInfo? = null

    internal val mutableUiState = MutableStateFlow<UiState>(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Built with no replay or buffer, so an event emitted while nothing collects is lost rather
     * than kept for a later collector.
     */
    internal val mutableUiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent: SharedFlow<UiEvent> = mutableUiEvent.asSharedFlow()

    /**
     * Coupons and points are turned off for this request. A null result clears both payment fields
     * and makes the tooltip flag false, because the comparison with true fails on null.
     */
    internal suspend fun refreshPaymentInfo(autopayCardKey: String?) {
        val paymentSetup = AppHolder.delegate.payment.getPaymentSet(
            verticalCode = serviceType,
            preferredPaymentMethodId = autopayCardKey,
            permittedPaymentProviders = RalvaLor.permittedPaymentProvidersForRegularGarriVex,
            couponSupport = false,
            pointSupport = false
        )

        // Copying uiState.value keeps the pass details already loaded and replaces only the
        // payment fields.
        mutableUiState.emit(uiState.value.copy(
            selectedPaymentInfo = paymentSetup?.first,
            paymentSetupConfig = paymentSetup?.second,
            isNeedSelectedCouponTooltip = paymentSetup?.first?.isCouponApplied() == true
        ))
    }

    /**
     * -1 means no list has been fetched yet, so the growth check in getUserCarList is skipped on
     * the first call.
     */
    private var previousCarCount: Int = -1

    fun updateCarInfo(carId: Int, licenseNumber: String) = viewModelScope.launch {
        UpdateLicenseNumberAction(
            baseViewModel = this@GarriVexDetailViewModel,
            viewModel = this@GarriVexDetailViewModel,

            numberChange = carId,
            licenseNumber = licenseNumber
        )()
    }

    suspend fun getUserCarList(): List<CarInfo> {
        val carList = AppHolder.delegate.carInfo.getCarInfoList()

        if (previousCarCount != -1 && previousCarCount < carList.size) {
            carList.last().isCarNumberExist
        }
        // Stores the size of the full list, not the filtered one. For example, 3 cars with one
        // lacking a number stores 3 and returns 2.
        previousCarCount = carList.size

        return carList.filter { it.isCarNumberExist }
    }
    fun updateUiEvent(uiEvent: UiEvent) = viewModelScope.launch { mutableUiEvent.emit(uiEvent) }
    /**
     * A null ref is passed on as an empty source.
     */
    fun fetchInitData(token: String, ref: String?) = viewModelScope.launch {
        LoadGarriVexAction(
            baseViewModel = this@GarriVexDetailViewModel,
            viewModel = this@GarriVexDetailViewModel,

            garriVexId = token,
            source = ref.orEmpty()
        )()
    }

    /**
     * Hands the work to the cancelSubscription that takes the view model, so this call does not
     * recurse.
     */
    fun cancelSubscription() = viewModelScope.launch { cancelSubscription(viewModel = this@GarriVexDetailViewModel) }
    fun cancelPayment() = viewModelScope.launch { cancelPayment(viewModel = this@GarriVexDetailViewModel) }

    fun updatePayment(
        selectedPaymentInfo: VerticalPaymentInfo
    ) = viewModelScope.launch {
        PaymentMethodUpdateCoroutine(
            viewModel = this@GarriVexDetailViewModel,
            info = selectedPaymentInfo
        ).execute()
    }

    /**
     * Defaults are placeholders until data loads. For example, remainingDays starts at -1 and
     * state starts at UNKNOWN.
     */
    data class UiState(
        val carId: Int = 0,
        val licenseNumber: String? = null,
        val isChange: Boolean = false,
        val changeCount: Int = 0,

        // detail info
        val token: String = "",
        val productName: String? = null,
        val parkingLotId: Int = 0,
        val parkingLotName: String? = null,
        val startedAt: String = "",
        val expiredAt: String = "",
        val subscriptionDueAt: String? = null,
        val subscriptionPrice: Int? = null,
        val state: GarriVex.GarriVexState = GarriVex.GarriVexState.UNKNOWN,
        val isRegularType: Boolean = false,
        val remainingDays: Int = -1,

        // payment info
        val paymentType: GarriVex.PaymentType = GarriVex.PaymentType.UNKNOWN,
        val price: Int = 0,
        val paymentInfo: GarriVex.PaymentInfo? = null,
        val productPrice: Long = 0,

        // payment sdk info
        val selectedPaymentInfo: VerticalPaymentInfo? = null,
        val paymentSetupConfig: PaymentSetupConfig? = null,
        val isNeedSelectedCouponTooltip: Boolean? = null
    ) {
        /**
         * True only for a SINGLE payment that is IN_USE. A regular pass never shows the button.
         */
        fun isShowPurchaseBtn(): Boolean = paymentType == GarriVex.PaymentType.SINGLE && state == GarriVex.GarriVexState.IN_USE
        fun getPeriodOfUse(context: Context) = with(DateFormatter) {
            val start = toDateFormatString(startedAt, context)
            val end = toDateFormatString(expiredAt, context)
            // Returns an empty string only when both dates format to empty. If just one side is
            // empty, the text is a dash with one blank side.
            if (start.isEmpty() && end.isEmpty()) "" else "$start - $end"
        }
        /**
         * Only ON_STANDBY and IN_USE count as available; UNKNOWN and every other state do not.
         */
        fun isAvailableGarriVex(): Boolean =
            state == GarriVex.GarriVexState.ON_STANDBY || state == GarriVex.GarriVexState.IN_USE


        /**
         * paymentMethod is a function value that is invoked here. The result is null when no
         * payment info has been selected.
         */
        fun getSelectedPaymentMethod(): PaymentMethod? = selectedPaymentInfo?.paymentMethod?.invoke()
    }

    sealed class UiEvent {
        data class Finish(val fromPage: PageInfo?): UiEvent()
        object Refresh: UiEvent()
        data class ShowToast(val type: CancelResultType, val isFinish: Boolean): UiEvent()

        data class MoveToPoiDetail(
            val parkingLotId: Int
        ): UiEvent()

        data class ShowMoreDialog(
            val isRegularType: Boolean,
            val ticketState: GarriVex.GarriVexState
        ) : UiEvent()

        object Close: UiEvent()
        object Dismiss: UiEvent()
        object Back: UiEvent()
    }
}
