/*
 * Loads a user's unpaid charges, picks one to show, and runs the payment for it, reporting every
 * step to the UI as a one-shot event on uiEvent. The update methods must set the vertical code,
 * plus any target id and booking id, before getUnPaidData runs. getUnPaidData stores the chosen
 * charge together with its payment info and config. pay and handlePayResult later read that stored
 * state. Each payment attempt, whether it succeeds or fails, ends by calling getUnPaidData again
 * so the screen is refreshed.
 */
package com.brisavik.navi.payment.ui.unpaid

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.payment.usecase2.UnPaidListUseCase
import app.payment.usecase2.UnPaidPayUseCase
import booking2.UnPaid
import navi.payment.PaymentInfo
import navi.payment.PaymentMethodType
import navi.payment.PaymentSetupConfig
import com.brisavik.navi.payment.domain.model.PaymentApiException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UnPaidViewModel(
    private val unPaidUseCase: UnPaidPayUseCase,
    private val getUnPaidUseCase: UnPaidListUseCase,
    private val pluginContext : ApiContainer
) : ViewModel(), LiveDataHelper {

    /**
     * Both loading and paying require this value. Until updateVerticalCode sets it, getUnPaidData
     * emits PaymentError and requestPayment emits ShowErrorMessage.
     */
    var verticalCode : String? = null
        private set

    /**
     * When null, getUnPaidData takes the first item in the list. Otherwise it takes only the item
     * whose id matches.
     */
    private var unPaidId : Long? = null
    /**
     * getUnPaidData sets this. requestPayment uses its id, and pay uses its fare.
     */
    private var selectedUnPaid: UnPaid? = null
    /**
     * Both this field and paymentConfig are written only when fetchPaymentInfo gets a result. When
     * a fetch fails, they keep whatever values they already had.
     */
    private var paymentInfo: PaymentInfo? = null
    private var paymentConfig: PaymentSetupConfig? = null
    /**
     * When set, each "nothing to show" outcome emits UnPaidDataEmptyWithBookingId instead of
     * UnPaidDataEmpty.
     */
    private var bookingId : String? = null

    sealed class UnPaidUiEvent {
        data object ShowProgress : UnPaidUiEvent() {
            override fun toString(): String {
                return "ShowProgress"
            }
        }
        data object HideProgress : UnPaidUiEvent() {
            override fun toString(): String {
                return "HideProgress"
            }
        }
        data object GetUnPaidDataError : UnPaidUiEvent() {
            override fun toString(): String {
                return "GetUnPaidDataError"
            }
        }
        data object UnPaidDataEmpty : UnPaidUiEvent() {
            override fun toString(): String {
                return "UnPaidDataEmpty"
            }
        }
        data object PaymentError : UnPaidUiEvent() {
            override fun toString(): String {
                return "PaymentError"
            }
        }
        data class UnPaidDataEmptyWithBookingId(val bookingId: String) : UnPaidUiEvent()
        data class UpdateUnPaidUIData(val unPaid: UnPaid) : UnPaidUiEvent() {
            override fun toString(): String {
                return "UpdateUnPaidUIData(unPaid=$unPaid)"
            }
        }
        /**
         * Both fields are null when a precondition fails or the failure is not a
         * ServerErrException.
         */
        class ShowErrorMessage(val code:String? = null, val message : String? = null) : UnPaidUiEvent()
        data class ShowPaymentPopup(val paymentInfo: PaymentInfo, val paymentConfig: PaymentSetupConfig, val fare: Long) : UnPaidUiEvent()
        data class PinCheck(val paymentInfo: PaymentInfo) : UnPaidUiEvent()
    }

    /**
     * Declared as read-only LiveData, but written through updateEvent. Every value is wrapped in
     * Event2.
     */
    val uiEvent: LiveData<Event2<UnPaidUiEvent>> = MutableLiveData()

    /**
     * Shows progress, calls the pay use case with the selected charge's id, and on either outcome
     * hides progress and reloads the list. That reload runs in its own coroutine.
     */
    private fun requestPayment(type: String, payKey : String) : Job = viewModelScope.launch{
        this@UnPaidViewModel.verticalCode ?: run {
            uiEvent.updateEvent(UnPaidUiEvent.ShowErrorMessage())
            return@launch
        }
        val safeUnPaid = selectedUnPaid ?: run{
            uiEvent.updateEvent(UnPaidUiEvent.ShowErrorMessage())
            return@launch
        }

        uiEvent.updateEvent(UnPaidUiEvent.ShowProgress)

        // The not-null assertion relies on the check at the top of this coroutine.
        val res = unPaidUseCase(verticalCode!!, safeUnPaid.id, type, payKey)
        res.fold(
            onSuccess = {
                uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
                getUnPaidData()
            },
            onFailure = {
                if (it is PaymentApiException.ServerErrException) {
                    // Only this exception type carries a server code and message through to the
                    // UI.
                    uiEvent.updateEvent(UnPaidUiEvent.ShowErrorMessage(it.code, it.message))
                } else {
                    uiEvent.updateEvent(UnPaidUiEvent.ShowErrorMessage())
                }
                uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
                getUnPaidData()
            }
        )
    }

    /**
     * Returns true only when getPaymentInfoSet produces a non-null pair. In that case it stores
     * the pair's first element as paymentInfo and its second as paymentConfig.
     */
    private suspend fun fetchPaymentInfo(verticalCode : String, payKey : String) : Boolean{
        var outBoolean : Boolean = false
        pluginContext.paymentApi.getPaymentInfoSet(
            verticalCode, payKey, getPaymentMethods(verticalCode),
            calculatorDisplayType = PaymentSetupConfig.CalculatorDisplayType.NO_SHOW,
        ).getOrNull()?.let{
            outBoolean = true
            this@UnPaidViewModel.paymentInfo = it.first
            this@UnPaidViewModel.paymentConfig = it.second
        }
        return outBoolean
    }

    fun getUnPaidData() = viewModelScope.launch {
        verticalCode ?: run {
            uiEvent.updateEvent(UnPaidUiEvent.PaymentError)
            return@launch
        }
        uiEvent.updateEvent(UnPaidUiEvent.ShowProgress)

        // On failure this emits GetUnPaidDataError and then HideProgress, and leaves the selection
        // untouched.
        getUnPaidUseCase(verticalCode!!).getOrElse {
            uiEvent.updateEvent(UnPaidUiEvent.GetUnPaidDataError)
            uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
            return@launch
        }.let{
            if (it.isEmpty()) {
                val bookingId = bookingId
                if (bookingId != null)
                    uiEvent.updateEvent(UnPaidUiEvent.UnPaidDataEmptyWithBookingId(bookingId))
                else
                    uiEvent.updateEvent(UnPaidUiEvent.UnPaidDataEmpty)
                uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
                return@launch
            }

            // For example, with unPaidId null and ids [5, 7], item 5 is chosen. With unPaidId 7,
            // item 7 is chosen. With unPaidId 9, nothing matches and the empty event below fires.
            var uiUnpaid = if (unPaidId == null) it[0] else it.find{un -> un.id == unPaidId }

            if (uiUnpaid == null) {
                val bookingId = bookingId
                if (bookingId != null)
                    uiEvent.updateEvent(UnPaidUiEvent.UnPaidDataEmptyWithBookingId(bookingId))
                else
                    uiEvent.updateEvent(UnPaidUiEvent.UnPaidDataEmpty)
                uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
                return@launch
            }

            // The selection is stored before the info fetch, so it is updated even when the fetch
            // fails.
            selectedUnPaid = uiUnpaid
            val unPaid = checkNotNull(selectedUnPaid)
            // A failed payment-info fetch is reported to the UI in the same way as an empty list.
            if (!fetchPaymentInfo(verticalCode!!, unPaid.payKey)) {
                val bookingId = bookingId
                if (bookingId != null)
                    uiEvent.updateEvent(UnPaidUiEvent.UnPaidDataEmptyWithBookingId(bookingId))
                else
                    uiEvent.updateEvent(UnPaidUiEvent.UnPaidDataEmpty)
                uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
            }
            else {
                uiEvent.updateEvent(UnPaidUiEvent.UpdateUnPaidUIData(unPaid))
                uiEvent.updateEvent(UnPaidUiEvent.HideProgress)
            }
        }
    }

    /**
     * paymentMethod is a function, and calling it gives the chosen method. Its type name and id
     * become the type and payKey passed to requestPayment.
     */
    fun handlePayResult(result: PaymentInfo) {
        val paymentMethod = result.paymentMethod.invoke()
        if (paymentMethod == null) {
            uiEvent.updateEvent(UnPaidUiEvent.PaymentError)
            return
        }
        requestPayment(paymentMethod.type.name, paymentMethod.id)
    }

    fun pay(): Job = viewModelScope.launch {
        val paymentInfo = paymentInfo
        val paymentConfig = paymentConfig
        if (paymentInfo == null || paymentConfig == null) {
            uiEvent.updateEvent(UnPaidUiEvent.PaymentError)
            return@launch
        }

        // When no charge is selected, the popup shows a fare of 0.
        val fare = selectedUnPaid?.fare ?: 0L
        uiEvent.updateEvent(UnPaidUiEvent.ShowPaymentPopup(paymentInfo, paymentConfig, fare))
    }

    fun pinCheck(paymentInfo: PaymentInfo) {
        uiEvent.updateEvent(UnPaidUiEvent.PinCheck(paymentInfo))
    }

    fun updateBookingId(bookingId : String) {
        Log.w("Unpaid", "updateBookingId:"+bookingId)
        this.bookingId = bookingId
    }

    /**
     * Passing null makes the next load fall back to the first item.
     */
    fun updateUnPaidId(unPaidId: Long?) {
        this.unPaidId = unPaidId
    }

    fun updateVerticalCode(verticalCode: String) {
        this.verticalCode = verticalCode
    }

    companion object {
        /**
         * For example, "CAR_INS" allows CARD, TPOINT and PHONE, while any other code allows only
         * CARD and TPOINT.
         */
        private fun getPaymentMethods(verticalCode: String): List<PaymentMethodType> {
            return if (verticalCode == "CAR_INS") {
                listOf(PaymentMethodType.CARD, PaymentMethodType.TPOINT, PaymentMethodType.PHONE)
            } else {
                listOf(PaymentMethodType.CARD, PaymentMethodType.TPOINT)
            }
        }
    }
}
