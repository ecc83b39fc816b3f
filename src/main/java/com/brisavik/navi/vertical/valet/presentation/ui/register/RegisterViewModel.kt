/*
 * Backs a registration screen: it loads a payment set when created, loads agreement terms, tracks
 * their checkboxes, fills in car details and submits the registration request. Screen state is
 * exposed as LiveData, and one-off actions go through registerUIEvent as RegisterUIEvent values
 * wrapped in Event2. The agreement flags and the payment method are derived from terms and
 * paymentInfo, so they change whenever those two change. Registration needs a payment method with
 * both a type and an id. Checked terms are sent to the agreement updater only after registration
 * succeeds.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.agreement3.AgreementFetcher
import app.agreement3.AgreementUpdater
import valet.api.handleApi
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.valet.presentation.base.ValetViewModel
import com.brisavik.navi.vertical.valet.presentation.util.api.ValetApiException
import ui.event.Event2
import app.logging2.AppLogger
import app.coupon.PaymentSetupConfig
import app.coupon.VerticalPaymentInfo
import app.coupon.isEqualsTo
import terms.TermItem
import terms.toValetRegisterTermContentItem
import app.valet.unpaid.LoadValetCarsUseCase
import app.valet.unpaid.RegisterGarteLorCase
import valet.ValetSdk
import app.oblarix.GarteLorRegister

import kotlinx.coroutines.launch

class RegisterViewModel(
    private val getMyCarsUseCase: LoadValetCarsUseCase,
    private val registerGarteLorUseCase: RegisterGarteLorCase,
    private val getValetUserAgreements: AgreementFetcher,
    private val updateValetUserAgreements: AgreementUpdater
) : ValetViewModel() {

    /**
     * One-off actions for the screen to handle. They are always sent wrapped in Event2 through
     * registerUIEvent.
     */
    sealed class RegisterUIEvent {
        object PaymentInfoUpdated : RegisterUIEvent()
        data class ShowPaymentPopup(val paymentInfo: VerticalPaymentInfo, val config: PaymentSetupConfig) : RegisterUIEvent()
        data class ShowRegisterCompletePopUp(val bookingId: String?) : RegisterUIEvent()
        object ShowAlreadyRegistered : RegisterUIEvent()
        data class ShowToast(val msg: String) : RegisterUIEvent()
    }

    val terms: LiveData<List<TermItem>> = MutableLiveData(emptyList())
    val isTermsAllAgree: LiveData<Boolean> = terms.map {
        // An empty list counts as all agreed, because all() returns true when there are no items.
        it.all { term -> term.isChecked }
    }

    /**
     * Items whose required flag is false or null are ignored, so null counts as optional.
     */
    val isRequiredTermsAllAgree: LiveData<Boolean> = terms.map { termItems ->
        termItems.filter { it.required == true }.all { it.isChecked }
    }
    val carNumber: LiveData<String> = MutableLiveData()
    val carModel: LiveData<String> = MutableLiveData()
    val registerUIEvent: LiveData<Event2<RegisterUIEvent>> = MutableLiveData()

    val paymentInfo: LiveData<VerticalPaymentInfo> = MutableLiveData()
    /**
     * Set together with paymentInfo in loadPaymentInfo. It stays null if the payment set could not
     * be loaded.
     */
    var paymentConfig: PaymentSetupConfig? = null
        private set

    val valetPaymentMethod = paymentInfo.map {
        it.paymentMethod()
    }

    val isRegisterCompleted: LiveData<Boolean> = MutableLiveData()

    init {
        viewModelScope.launch {
            loadPaymentInfo()
        }
    }

    private suspend fun loadPaymentInfo() {
        val payment = AppHolder.delegate.payment
        // The last used card's id may be null. It is passed on as-is, so the payment set lookup
        // runs either way.
        val lastUsedCard = payment.getLastUsedPayment(
            "VALET",
            ValetSdk.SUPPORTED_PAYMENT_METHODS
        )

        // 결제수단 정보 조회 실행
        val paymentInfo = AppHolder.delegate.payment.getPaymentSet(
            "VALET",
            lastUsedCard?.id,
            ValetSdk.SUPPORTED_PAYMENT_METHODS,
            false,
            false,
            emptyList(),
            false,
            false,
            PaymentSetupConfig.CalculatorDisplayType.NO_SHOW
        )

        AppLogger.i("lastUsedCard : $lastUsedCard")

        // A null result clears both values: first becomes paymentInfo and second becomes
        // paymentConfig.
        this.paymentInfo.update(paymentInfo?.first)
        this.paymentConfig = paymentInfo?.second
    }

    private suspend fun loadTerms() {
        val response = getValetUserAgreements.invoke()
        response.onSuccess {
            terms.update(it.map { agreement -> agreement.toValetRegisterTermContentItem() })
        }.onFailure {
            // The failure message is shown, and terms keeps its previous list.
            showApiError(it.message)
        }
    }

    private suspend fun updateCheckedTerms() {
        val checkedItemCodes = terms.value?.filter { it.isChecked }
        // Nothing is sent when terms is null or when no item is checked. The updater's result is
        // not read.
        if (checkedItemCodes.isNullOrEmpty()) {
            return
        }
        updateValetUserAgreements.invoke(checkedItemCodes.map { it.code })
    }


    fun clickAgreeAll() {
        terms.value?.let { value ->
            val newTerms = value.toMutableList().apply {
                this.forEach { term ->
                    term.isChecked = isTermsAllAgree.value != true
                }
            }
            terms.update(newTerms)
        }
    }

    fun clickTerm(item: TermItem) {
        terms.value?.let { value ->
            val newTerms = value.toMutableList().apply {
                // Only the first item with the same code changes. Its new state is the opposite of
                // the passed item's state, not of the stored one.
                this.firstOrNull { it.code == item.code }?.let {
                    it.isChecked = !item.isChecked
                }
            }
            terms.update(newTerms)
        }
    }

    fun initData() = viewModelScope.launch {
        showProgress()
        // Terms load only when redirectUnpaidScreenIfNeeded returns false.
        if (!redirectUnpaidScreenIfNeeded()) loadTerms()
        hideProgress()
    }

    fun registerGarteLor() = viewModelScope.launch {
        showProgress()
        val paymentType = valetPaymentMethod.value?.type?.name
        val paymentId = valetPaymentMethod.value?.id
        // If either value is missing, no request is sent and only the progress indicator is shown
        // and hidden.
        if (paymentType != null && paymentId != null) {
            val request =
                GarteLorRegister(
                    null,
                    carNumber.value,
                    paymentType,
                    paymentId
                )
            val response = registerGarteLorUseCase(request)
            response.handleApi(
                { apiException: ValetApiException ->
                    val errCode = (apiException as? ValetApiException.ServerErrException)?.errorCode
                    AppLogger.w("registerGarteLor onApiError errorCode : $errCode")
                    // Server error code 92000001 sends ShowAlreadyRegistered instead of the
                    // generic error. Any other error, or a non-server error, shows the exception
                    // message.
                    if (errCode == "92000001") {
                        registerUIEvent.updateEvent(RegisterUIEvent.ShowAlreadyRegistered)
                    } else {
                        showApiError(apiException.msg)
                    }
                    true
                },
                { apiException: ValetApiException ->
                    showApiError(apiException.msg)
                    true
                }) {
                    isRegisterCompleted.update(true)
                    registerUIEvent.updateEvent(
                        RegisterUIEvent.ShowRegisterCompletePopUp(
                            it.bookingId
                        )
                    )
                    // Agreements are recorded only here, after the success events are sent. A
                    // failed registration leaves them unsent.
                    updateCheckedTerms()
                }
        }

        hideProgress()
    }

    fun setCarInfo(number: String, model: String?) = viewModelScope.launch {
        showProgress()
        val response = getMyCarsUseCase.invoke()
        response.handleApi(
            { apiException ->
                val errCode = (apiException as? ValetApiException.ServerErrException)?.errorCode
                // Error code 4002 is shown through showApiErrorByErrorCode, and other codes show
                // the exception message. In both cases the car fields are not updated.
                if (errCode == "4002") {
                    showApiErrorByErrorCode(errCode)
                } else {
                    showApiError(apiException.msg)
                }
                true
            },
            { apiException ->
                showApiError(apiException.msg)
                true
            }
        ) {
            val myCar = it.firstOrNull { carInfo -> carInfo.carNumber == number }
            // A model passed in wins. Otherwise the model comes from the first car whose number
            // matches exactly, and it stays null if none matches.
            val carModelName = model ?: myCar?.carModel
            carNumber.updatePost(number)
            carModel.updatePost(carModelName)
        }
        hideProgress()
    }

    fun showPaymentPopup() {
        viewModelScope.launch {
            // Loading is retried once here, in case the load started at creation failed or
            // returned nothing.
            if (paymentInfo.value == null) {
                showProgress()
                loadPaymentInfo()
                hideProgress()
            }
            if (paymentInfo.value == null) {
                // A fixed toast message is shown when the second attempt also leaves paymentInfo
                // null.
                registerUIEvent.updateEvent(RegisterUIEvent.ShowToast("일시적인 오류입니다."))
                return@launch
            }
            registerUIEvent.updateEvent(
                RegisterUIEvent.ShowPaymentPopup(
                    paymentInfo.value ?: return@launch,
                    paymentConfig ?: return@launch
                )
            )
        }
    }

    fun updatePaymentResultEvent(newPaymentInfo: VerticalPaymentInfo) {
        // New info is applied only when some info is already loaded and isEqualsTo reports a
        // difference. Then PaymentInfoUpdated is sent.
        this.paymentInfo.value?.let {
            if (!it.isEqualsTo(newPaymentInfo)) {
                this.paymentInfo.update(newPaymentInfo)
                registerUIEvent.updateEvent(RegisterUIEvent.PaymentInfoUpdated)
            }
        }
    }
}
