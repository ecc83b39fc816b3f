/*
 * Runs the electric-charging payment page: it holds the charge's UI model, the car list, the
 * coupler choice, the payment method, and point and coupon state as LiveData, and sends one-off
 * screen events through paymentUIEvent. setVerifyResult or setPick fills paymentUIModel first,
 * because refreshPaymentSet does nothing until that model has a stationId. setUnpaidId then starts
 * initData, which loads the last-used method and refreshes the payment set. The method, point,
 * amount and coupon LiveData are all mapped from paymentInfo. getAgreements starts checkout: it
 * either shows the agreements or launches the pre-payment or the unpaid payment.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.parking.model.VerticalUserAgreement
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import brivavik.convert.toBrivaVikList
import app.electro3.ElectroContext
import app.electro.model.BrivaVik
import app.electro.model.ElectroPayment
import app.electro.model.ElectroPick
import app.electro.model.ElectroVerifyResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.livedata.Event2 as Event
import app.logging.ElectroLogger
import app.payment.mapper.toPaymentUIModel
import app.coupon.CouponSelection
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.PaymentType
import app.coupon.VerticalCoupon
import app.coupon.VerticalPaymentInfo
import ui.electropayment.ElectroPaymentUiModel
import usecase.ElectroUserAgreementsUseCase
import app.electro.usecase.PaymentInfoFetcher
import app.electro.usecase.PaymentUseCase
import app.electro.usecase.PutPrePayUseCase

class ElectroPaymentViewModel(
    private val getElectroUserAgreements: ElectroUserAgreementsUseCase,
    private val getBookingUseCase: PaymentInfoFetcher,
    val putPrePay: PutPrePayUseCase,
    private val payUnpaidListUseCase: PaymentUseCase,
) : BaseElectroViewModel() {

    companion object {}

    /**
     * Each case reaches the screen wrapped in Event through paymentUIEvent, and the screen decides
     * how to present it.
     */
    sealed class PaymentUiEvent {
        class ShowAgreements(val agreements: List<VerticalUserAgreement>) : PaymentUiEvent()
        class ShowCarDetail(val carId: String?) : PaymentUiEvent()
        class ShowCouplerList(val couplers: List<String>) : PaymentUiEvent()
        data object ShowCouponToast : PaymentUiEvent()
        data object ShowNeedPaymentToast : PaymentUiEvent()
        data object ShowPaymentChangeSuccessPopup : PaymentUiEvent()
        data object ShowPaymentListPopup : PaymentUiEvent()
        data object ShowPickCancelPopup : PaymentUiEvent()
        data object ShowTPointInfoPopup : PaymentUiEvent()
        data object ShowTPointToast : PaymentUiEvent()
        class ShowProviderDetail(val providerType: PaymentType) : PaymentUiEvent()
    }

    /**
     * The type is read-only, but the object is a MutableLiveData, so the view model writes it
     * through updateEvent.
     */
    val paymentUIEvent: LiveData<Event<PaymentUiEvent>> = MutableLiveData()

    /**
     * Set only by setUnpaidId, where -1 means there is no unpaid charge.
     */
    private var unpaidId: Long? = null

    /**
     * Null until setUnpaidId runs, and most checks read null as false. When true, it skips the
     * last-used method, stops refreshPaymentSet, selects the car by its number, and routes
     * checkout to launchUnpaidPayment.
     */
    val isUnpaid: LiveData<Boolean> = MutableLiveData()

    /**
     * Written by refreshPaymentSet and setPaymentResultEvent; every derived payment LiveData below
     * follows it.
     */
    val paymentInfo: LiveData<VerticalPaymentInfo> = MutableLiveData()

    /**
     * The second half of the getPaymentSet result, and null until the first successful refresh.
     */
    var paymentConfig: PaymentSetupConfig? = null

    val paymentUIModel: LiveData<ElectroPaymentUiModel> = MutableLiveData()

    val paymentError: LiveData<Boolean> = MutableLiveData()

    /**
     * Mirrors paymentInfo through a mediator and maps it to its method. loadLastUsedMethod also
     * writes this value, which is what lets refreshPaymentSet send it as the preferred method id.
     */
    val electroPaymentMethod: LiveData<PaymentMethod?> = MediatorLiveData<VerticalPaymentInfo>().apply {
        addSource(paymentInfo) { value = it }
    }.map {
        it.paymentMethod()
    }

    val electroPaymentTpointUse: LiveData<Boolean?> = paymentInfo.map {
        it.isPointApplied()
    }

    /**
     * Also written directly at the end of refreshPaymentSet.
     */
    val electroPaymentTpointAmount: LiveData<Long?> = paymentInfo.map {
        it.tPoint.pointInfo.totalAvailableAmount
    }

    /**
     * A coupon id that is not numeric maps to null, and refreshPaymentSet reads null as no coupon
     * in use.
     */
    val electroPaymentCouponId: LiveData<Int?> = paymentInfo.map {
        it.appliedCouponId?.toIntOrNull()
    }

    /**
     * Null unless the coupon is a SelectedCoupon.
     */
    val electroPaymentCouponDiscount: LiveData<VerticalCoupon.CouponDiscount?> =
        paymentInfo.map {
            (it.coupon as? CouponSelection.SelectedCoupon)?.coupon?.discount
        }

    val hasCoupon: LiveData<Boolean> = MutableLiveData()

    val paymentCoupons: LiveData<List<VerticalCoupon>> =
        MutableLiveData<List<VerticalCoupon>>(emptyList())

    val carList: LiveData<List<BrivaVik>> = MutableLiveData()

    val selectedCar: LiveData<BrivaVik> = MutableLiveData()

    val selectedCoupler: LiveData<String> = MutableLiveData()

    /**
     * Starts false and is cleared whenever a non-null car is selected.
     */
    val useRentCar: LiveData<Boolean> = MutableLiveData(false)

    init {
        // The page's car list, loaded once as the page opens; later resumes refresh it.
        viewModelScope.launch { LoadCarListLambda(this@ElectroPaymentViewModel, this@ElectroPaymentViewModel)(this) }
    }

    /**
     * Asks for the last payment used for this vertical, limited to the permitted providers. A null
     * answer leaves the current method unchanged.
     */
    private suspend fun loadLastUsedMethod() {
        val lastUsedMethod = AppHolder.delegate.payment.getLastUsedPayment(
            "CAR_ELECTRO",
            ElectroContext.permittedPaymentProviders,
        )
        ElectroLogger.i("lastUsedMethod : $lastUsedMethod")
        lastUsedMethod?.let { electroPaymentMethod.update(it) }
    }

    internal suspend fun getSelectedCarId(): String? = AppHolder.delegate.carInfo.getSelectedCarInfo()?.id

    /**
     * The last-used method loads before the refresh so that its id becomes the preferred method.
     * In unpaid mode refreshPaymentSet returns immediately, so this launch changes nothing.
     */
    private fun initData() {
        viewModelScope.launch {
            if (isUnpaid.value != true) {
                loadLastUsedMethod()
            }
            refreshPaymentSet(true)
        }
    }

    fun refreshCarListAndSelectIfBrivaVik(): Job = viewModelScope.launch { loadCarList(getSelectedCarId()) }

    /**
     * Passing null means there is no saved id to restore, so this call mostly checks whether the
     * current selection still exists.
     */
    fun loadCarListWhenCarListRefresh(): Job = viewModelScope.launch { loadCarList(null) }

    /**
     * In unpaid mode, if the model has no car number or no car matches it, the previous selection
     * stays. Otherwise, the first load picks the last car whose id equals savedCarId. Later loads
     * clear the selection if its car has vanished: for example, a selected id "7" against new ids
     * "3" and "5" clears it. An empty list with nothing selected changes nothing.
     */
    internal suspend fun loadCarList(savedCarId: String?) {
        val carList = AppHolder.delegate.carInfo.getCarInfoList().toBrivaVikList()
        this.carList.update(carList)
        if (isUnpaid.value ?: false) {
            // While settling an unpaid charge, select the car matching the charge's car number
            val currentRentCarNumber = paymentUIModel.value?.carNumber ?: return
            carList.find { it.number == currentRentCarNumber }?.apply {
                setSelectedCar(this)
            } ?: return
        } else {
            if (carList.isNotEmpty() && selectedCar.value == null) {
                setSelectedCar(carList.lastOrNull { it.id == savedCarId })
                return
            }
            // Clear the selection when the selected car is no longer in the list
            selectedCar.value?.let { selectedCar ->
                carList.lastOrNull { it.id == selectedCar.id } ?: setSelectedCar(null)
            }
        }
    }

    fun setUnpaidId(unpaidId: Long) {
        this.unpaidId = unpaidId
        // An id of 7 makes isUnpaid true, and -1 makes it false; every call reruns initData.
        isUnpaid.update(unpaidId != -1L)
        initData()
    }

    fun setVerifyResult(verifyResult: ElectroVerifyResult) {
        // The model must be set before the coupler default, because the default reads plug from
        // it.
        paymentUIModel.update(verifyResult.toPaymentUIModel())
        setDefaultSelectedCoupler(verifyResult.couplers)
    }

    fun setPick(pick: ElectroPick) {
        paymentUIModel.update(pick.toPaymentUIModel())
        setDefaultSelectedCoupler(pick.couplers)
    }

    fun setSelectedCar(car: BrivaVik?) {
        selectedCar.update(car)
        // Selecting null leaves useRentCar as it is.
        if (car != null) {
            useRentCar.update(false)
        }
    }

    /**
     * index must be a valid position in the model's couplers; nothing happens when couplers is
     * null.
     */
    fun setSelectedCoupler(index: Int) {
        paymentUIModel.value?.couplers?.let { list ->
            updateSelectedCoupler(list[index])
        }
    }

    /**
     * Sets a default only once, and an existing choice always wins. The model's plug comes next.
     * After that, an empty list stores the string "null", a single coupler is chosen, and two or
     * more stay unset so the user must pick.
     */
    fun setDefaultSelectedCoupler(couplers: List<String>?) {
        if (selectedCoupler.value != null) return
        if (paymentUIModel.value?.plug != null) {
            selectedCoupler.update(paymentUIModel.value?.plug)
            return
        }
        couplers?.let { itemList ->
            when (itemList.size) {
                0 -> selectedCoupler.update("null")
                1 -> selectedCoupler.update(itemList[0])
            }
        }
    }

    private suspend fun refreshPaymentSet(
        isInit: Boolean? = false,
        isNeedChangeCouponUse: Boolean? = false,
        isNeedChangeTpointUse: Boolean? = false,
    ) {
        if (isUnpaid.value == true) return
        if (paymentUIModel.value?.stationId == null) return

        // Only a non-null cost switches the calculator to NORMAL below.
        val chargeCost = paymentUIModel.value?.chargingPrice.takeIf { isUnpaid.value == true }

        val currentProvider: PaymentMethod? = electroPaymentMethod.value
        val couponList = fetchCoupons()
        // For example, with coupon 12 applied this is true, so a coupon-switch call sends
        // preferUseCoupon false and an init call sends true.
        val isCouponUse = electroPaymentCouponId.value != null
        val getPaymentSetResult = AppHolder.delegate.payment.getPaymentSet(
            verticalCode = "CAR_ELECTRO",
            preferredPaymentMethodId = currentProvider?.id,
            permittedPaymentProviders = ElectroContext.permittedPaymentProviders,
            pointSupport = true,
            couponSupport = true,
            coupons = couponList,
            preferUseCoupon = when {
                isInit == true -> true
                isNeedChangeCouponUse == true -> !isCouponUse
                else -> isCouponUse
            },
            preferUseTPoint = when {
                isInit == true -> false
                // Turns points on only when they are explicitly off; a null use value sends false.
                isNeedChangeTpointUse == true -> electroPaymentTpointUse.value == false
                // When the current provider is itself a point method, points are never requested
                // as a sub-payment.
                currentProvider !is PaymentMethod.TPointMethod -> electroPaymentTpointUse.value ?: false
                else -> false
            },
            calculatorDisplayType = if (chargeCost == null) {
                PaymentSetupConfig.CalculatorDisplayType.NO_SHOW
            } else {
                PaymentSetupConfig.CalculatorDisplayType.NORMAL
            },
        ) ?: return
        paymentInfo.update(getPaymentSetResult.first)
        paymentConfig = getPaymentSetResult.second
        electroPaymentTpointAmount.update(getPaymentSetResult.first.tPoint.pointInfo.totalAvailableAmount)
    }

    /**
     * Without a UI model it returns an empty list and leaves paymentCoupons and hasCoupon
     * untouched.
     */
    suspend fun fetchCoupons(): List<VerticalCoupon> {
        val paymentUiModel = paymentUIModel.value ?: return emptyList()
        val selectedCouponId = electroPaymentCouponId.value?.toString()
        val couponList = AppHolder.delegate.payment.getCouponList(
            "CAR_ELECTRO",
            paymentUiModel.stationId.toString(),
            false,
        ).map {
            // Keeps the applied coupon selectable even if the server disabled it.
            it.copy(enabled = it.enabled || it.id == selectedCouponId)
        }.sortedByDescending { it.enabled }.run {
            // Amount discounts first, then rate discounts
            mutableListOf<VerticalCoupon>().apply {
                // Both sorts are stable, so enabled coupons stay ahead among equal values. Amount
                // coupons of 3000 and 5000 plus a 10% coupon give [5000, 3000, 10%]. Coupons with
                // any other discount type are dropped.
                this@run.filter { it.discount is VerticalCoupon.CouponDiscount.AmountDiscount }
                    .sortedByDescending { (it.discount as VerticalCoupon.CouponDiscount.AmountDiscount).amount }
                    .run { addAll(this) }
                this@run.filter { it.discount is VerticalCoupon.CouponDiscount.RateDiscount }
                    .sortedByDescending { (it.discount as VerticalCoupon.CouponDiscount.RateDiscount).rate }
                    .run { addAll(this) }
            }
        }
        paymentCoupons.update(couponList)
        hasCoupon.update(couponList.isNotEmpty())
        return couponList
    }

    private fun updateSelectedCoupler(coupler: String) {
        selectedCoupler.update(coupler)
    }

    /**
     * Falls back to the current model's bookingId. On success the coupler default only applies if
     * none is chosen yet, and on failure paymentError becomes true.
     */
    fun refreshPick(bookingId: Int? = null): Job = viewModelScope.launch {
        getBookingUseCase(bookingId ?: paymentUIModel.value?.bookingId)
            .onSuccess { pick: ElectroPick ->
                setPick(pick)
                refreshPaymentSet()
            }
            .onFailure {
                paymentError.update(true)
            }
    }

    private fun launchPaymentSetup(): Job = viewModelScope.launch {
        // Sends the pre-payment with the selected car, coupler, method, points and coupon.
        postPrePayAction(this@ElectroPaymentViewModel, this@ElectroPaymentViewModel)
    }

    /**
     * Payment goes through the unpaid-list use case and, on success, opens the pick screen with
     * the pick id as a string.
     */
    private fun launchUnpaidPayment(): Job = viewModelScope.launch {
        // Without a pick or a payment method nothing is paid.
        val pickId = paymentUIModel.value?.pickId ?: return@launch
        val method = electroPaymentMethod.value ?: return@launch
        payUnpaidListUseCase(ElectroPayment(pickId, method.type.name, method.id, null, false))
            .onSuccess {
                redirectElectroPickScreen(pickId.toString(), true)
            }
            .onFailure {
                showApiError(it.message)
            }
    }

    fun getAgreements() {
        viewModelScope.launch {
            // Read before the request, so a change made while it runs does not change the branch.
            val unpaidValue = isUnpaid.value ?: false
            getElectroUserAgreements()
                .onSuccess {
                    // When agreements exist, no payment starts here; the screen receives them
                    // instead.
                    if (!it.isNullOrEmpty()) {
                        paymentUIEvent.updateEvent(PaymentUiEvent.ShowAgreements(it))
                    } else {
                        if (!unpaidValue) {
                            launchPaymentSetup()
                        } else {
                            launchUnpaidPayment()
                        }
                    }
                }
                .onFailure {
                    showApiError(it.message)
                }
        }
    }

    /**
     * Returns true for no method or any non-point method, so the point sub-payment is hidden only
     * when the main method is a point method.
     */
    fun isNeedShowTpointSubPayment(method: PaymentMethod?): Boolean {
        ElectroLogger.w("isNeedShowTpointSubPayment method:$method")
        if (method == null) {
            return true
        }
        val isTPoint = method is PaymentMethod.TPointMethod
        ElectroLogger.w("isNeedShowTpointSubPayment method !is VerticalPaymentProviders.Method.TPoint:${!isTPoint}")
        return !isTPoint
    }

    /**
     * Normal mode asks the user to confirm cancelling the pick, while unpaid mode sends the
     * confirm event directly.
     */
    fun onClickGoToHome() {
        if (!(isUnpaid.value ?: false)) {
            paymentUIEvent.updateEvent(
                PaymentUiEvent.ShowPickCancelPopup,
            )
        } else {
            commonUIEvent.updateEvent(ElectroEvent.ConfirmEvent)
        }
    }

    fun onClickSwitchWhenPaymentEmpty() = paymentUIEvent.updateEvent(PaymentUiEvent.ShowNeedPaymentToast)

    fun onClickSwitchWhenTPointEmpty() = paymentUIEvent.updateEvent(PaymentUiEvent.ShowTPointToast)

    fun onClickSwitchWhenCouponEmpty() = paymentUIEvent.updateEvent(PaymentUiEvent.ShowCouponToast)

    /**
     * A null value counts as false, so the first tap turns it on.
     */
    fun onClickUseRentCar() = useRentCar.update(!(useRentCar.value ?: false))

    fun onClickCarNumber() = paymentUIEvent.updateEvent(PaymentUiEvent.ShowCarDetail(selectedCar.value?.id))

    fun onClickCoupler() {
        paymentUIModel.value?.couplers?.let {
            paymentUIEvent.updateEvent(
                PaymentUiEvent.ShowCouplerList(
                    it,
                ),
            )
        }
    }

    fun onClickPaymentList() = paymentUIEvent.updateEvent(PaymentUiEvent.ShowPaymentListPopup)

    /**
     * No event is sent until a method is known.
     */
    fun onClickPayment() {
        electroPaymentMethod.value?.type?.let {
            paymentUIEvent.updateEvent(
                PaymentUiEvent.ShowProviderDetail(
                    it,
                ),
            )
        }
    }

    fun onClickTPointInfo() = paymentUIEvent.updateEvent(PaymentUiEvent.ShowTPointInfoPopup)

    /**
     * Replaces the info directly without refreshPaymentSet, so paymentConfig keeps its last value.
     */
    fun setPaymentResultEvent(newPaymentInfo: VerticalPaymentInfo): Job = viewModelScope.launch {
        paymentInfo.update(newPaymentInfo)
        paymentUIEvent.updateEvent(
            PaymentUiEvent.ShowPaymentChangeSuccessPopup,
        )
    }

    /**
     * The refresh flips point use from its current value; coupon use is kept.
     */
    fun onClickTPointSwitch() {
        viewModelScope.launch {
            refreshPaymentSet(isNeedChangeTpointUse = true)
        }
    }

    /**
     * The refresh flips coupon use from its current value; the point choice follows the normal
     * rules.
     */
    fun onClickCouponSwitch() {
        viewModelScope.launch {
            refreshPaymentSet(isNeedChangeCouponUse = true)
        }
    }

    fun exitPick(): Job = viewModelScope.launch {
        commonUIEvent.updateEvent(ElectroEvent.ConfirmEvent)
    }
}
