/*
 * Runs a parking pass purchase screen: fetchInitData hands the product id to loadProductDetail,
 * which fills product fields and then, one suspending step after another, loads the available
 * dates, the estimated price for the first date, the payment set with coupons, and the terms list.
 * Screen state lives in one StateFlow of UiState that every update replaces with a copy, while
 * one-off actions such as popups, web views and navigation go out through a SharedFlow of
 * PurchaseUiEvent. purchaseGarriVex checks terms, date, car and payment in that order, and once
 * all are present purchase builds a request from the current state and either emits a navigation
 * event or shows an error. Car list fetches share a stored car count so that a newly added car can
 * be selected automatically.
 */
package app.parking.purchase

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parking3.GarriVexAvailableDates
import parking3.GarriVexEstimatedPrice
import app.bootstrap.AppHolder
import app.parking.tracking2.handleApi
import app.parking5.RalvaLor
import parkingcar.toParkingCar
import pass.ParkingPassDetail.ParkingPassProduct.ParkingPassGarriVexMeta
import parking.garrivex.PurchaseGarriVexRequest
import androidx.lifecycle.viewModelScope
import car.CarInfo
import app.coupon.CouponSelection
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.PaymentType
import app.coupon.VerticalCoupon
import app.coupon.VerticalPaymentInfo
import app.coupon.sorted
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import page.PageInfo
import parking3.ParkingCar
import app.terms.TermContentItem as TermAgreement
import app.terms.toTermContentItem
import usecase.GetUserAgreementsUseCase
import app.parking7.GarriVexRepository
import app.electro.usecase.UpdateUserAgreementsUseCase

class ParkingPurchaseViewModel(
    private val getUserAgreementsUseCase: GetUserAgreementsUseCase,
    private val updateUserAgreementsUseCase: UpdateUserAgreementsUseCase,
    private val garriVexUseCase: GarriVexRepository,
) : ParkingBaseViewModel() {
    /**
     * Sent as the vertical code to both payment delegate calls; loadTerms passes its own literal
     * instead of reading this field.
     */
    private val paymentCode = "PARKING"
    /**
     * Every update reads the current value and emits a copy with only the named fields changed, so
     * all other fields keep their values.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so emit waits until collectors take the event, and an
     * event emitted while nothing collects is dropped.
     */
    private val _uiEvent = MutableSharedFlow<PurchaseUiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    /**
     * Reading either lateinit field before it is assigned throws; packageId is set by
     * fetchInitData and again by loadProductDetail, verticalCode only by loadProductDetail, so
     * fetchCoupons must run after fetchInitData has started.
     */
    lateinit var packageId: String
        private set
    lateinit var verticalCode: String
        private set
    /**
     * Passed along in GoToGarriVexDetailScreen after a successful purchase; stays null unless
     * setFromPage was called first.
     */
    private var fromPage: PageInfo? = null

    /**
     * Holds -1 until the first car fetch, then the car count from the last fetch; getUserCarList
     * compares a new list against it to spot a car added in between.
     */
    private var selectedCarIndex = -1
    private var paymentError = false

    fun setFromPage(page: PageInfo) {
        fromPage = page
    }

    /**
     * Emission runs in its own coroutine, so callers return at once instead of waiting for a
     * collector.
     */
    fun updateUiEvent(uiEvent: PurchaseUiEvent) = viewModelScope.launch {
        _uiEvent.emit(uiEvent)
    }

    fun fetchLastSelectedCar() = viewModelScope.launch {
        val carList = getUserCarList()

        // getUserCarList has already replaced selectedCarIndex with the count of all cars, while
        // carList holds only cars with a number, so this compares that stored count against the
        // filtered size.
        if (selectedCarIndex != -1 && selectedCarIndex < carList.size) {
            val car = carList.last()
            if (car.isCarNumberExist) {
                updateUiEvent(PurchaseUiEvent.SelectCar(car.id))
            }
        }

        // Keeps the larger of the stored count and the filtered list size.
        selectedCarIndex = maxOf(selectedCarIndex, carList.size)
    }

    suspend fun updateSelectedCarInfo(car: ParkingCar?) {
        // A null car or a car without a number clears both the selected id and the selected name.
        val selectedCar = car?.takeIf { it.isCarNumberExist }
        _uiState.emit(
            _uiState.value.copy(
                selectedCarId = selectedCar?.id?.toInt(),
                selectedCarName = selectedCar?.number,
            ),
        )
    }

    fun clickTermDetail(code: String) {
        val selectedTerm = uiState.value.terms.find { it.code == code }
        // When the code matches no term or the term has no landingUrl, nothing is emitted.
        selectedTerm?.landingUrl?.let {
            updateUiEvent(
                PurchaseUiEvent.ShowCarOwnerWebView(
                    url = it,
                    title = selectedTerm.title,
                ),
            )
        } ?: return
    }

    private suspend fun loadTerms() {
        // On success the server agreements are mapped and the two fixed required terms from
        // buildRequiredTerms are appended after them; the list replaces the current terms, so
        // earlier check marks are lost. A failure shows the message without the finish flag that
        // the other handlers in this class pass.
        getUserAgreementsUseCase("PARKING").onSuccess { result ->
            val terms = result.map {
                it.toTermContentItem()
            } + buildRequiredTerms()
            _uiState.emit(_uiState.value.copy(terms = terms))
        }.onFailure {
            showApiError(it.message)
        }
    }

    /**
     * The first available date becomes selected; loadProductDetail then estimates the price for it.
     */
    private suspend fun loadAvailableDates(garriVexItemId: Int) {
        // Success stores the dates through the public overload below; both error callbacks show a
        // message with the finish flag set.
        garriVexUseCase.getGarriVexAvailableDates(garriVexItemId.toString()).handleApi(
            onSuccess = { result ->
                loadAvailableDates(result)
            },
            onApiError = { showApiErrorOnDates(it) },
            onError = { showApiErrorOnRedirect(it) },
        )
    }

    fun fetchInitData(id: String, code: String) = viewModelScope.launch {
        packageId = id
        // parkingLotId is taken from the text before the first underscore, so an id like 12_3
        // gives 12, and an id without an underscore must itself be numeric; loadProductDetail
        // later replaces both fields with the product's own values.
        _uiState.emit(
            _uiState.value.copy(
                parkingLotId = id.split("_")[0].toInt(),
                code = code,
            ),
        )
        // The product detail fills the product fields, then loads dates, price, payment and terms.
        loadProductDetail(id, code)
    }

    /**
     * Success only sets estimatedPrice, which feeds coupon sorting and the payment amount getters;
     * when no dates were stored, loadProductDetail passes an empty estimatedDay here.
     */
    suspend fun fetchEstimatedPrice(garriVexItemId: Int, estimatedDay: String) {
        garriVexUseCase.getGarriVexEstimatedPrice(
            garriVexItemId.toString(),
            estimatedDay,
        ).handleApi(
            onSuccess = { result ->
                updatePrice(result)
            },
            onApiError = { showApiErrorOnPrice(it) },
            onError = { showApiErrorOnRedirect(it) },
        )
    }

    /**
     * An unpaid record sends the user to the unpaid screen (see redirectUnpaidScreenIfNeeded).
     */
    fun checkUnpaid() = viewModelScope.launch {
        redirectUnpaidScreen()
    }

    suspend fun getUserCarList(): List<CarInfo> {
        val carInfoList = AppHolder.delegate.carInfo.getCarInfoList()

        // A car added since the previous fetch is selected right away
        if (selectedCarIndex != -1 && selectedCarIndex < carInfoList.size && carInfoList.last().isCarNumberExist) {
            _uiEvent.emit(PurchaseUiEvent.SelectCar(carInfoList.last().id))
        }

        // Example: the last fetch saw 2 cars and now 3 come back with the last one having a
        // number, so SelectCar is emitted for it and 3 is stored; the very first fetch only stores
        // the count because the index is still -1. The stored count includes cars without a
        // number, but only cars with one are returned.
        selectedCarIndex = carInfoList.size
        return carInfoList.filter { it.isCarNumberExist }
    }

    /**
     * Both terms are required and start unchecked; updateOptionalTerms filters out these two
     * codes, so they are never sent to updateUserAgreementsUseCase.
     */
    private fun buildRequiredTerms(): List<TermAgreement> = listOf(
        TermAgreement(
            code = "PARKING_PASS_REGISTER",
            title = "(필수) 주차패스 등록 동의",
            landingUrl = "https://terms.example/parking/terms/parking_pass_register-v2.html",
            required = true,
            isChecked = false,
        ),
        TermAgreement(
            code = "PARKING_SEASON_TICKET_USE",
            title = "(필수) 주차 정기 상품 이용 안내",
            landingUrl = "https://terms.example/parking/terms/parking_subscription_information-v2.html",
            required = true,
            isChecked = false,
        ),
    )

    fun clickTerm(code: String) = viewModelScope.launch {
        val selectedTerm = uiState.value.terms.find { it.code == code }

        if (selectedTerm == null) return@launch

        val updatedTerms = uiState.value.terms.map {
            // Every term with this code is flipped, so duplicate codes toggle together;
            // toggleTermChecked flips only the first match.
            if (it.code == code) it.copy(isChecked = !it.isChecked)
            else it
        }

        _uiState.emit(_uiState.value.copy(terms = updatedTerms))
    }

    fun clickTermAll() = viewModelScope.launch {
        // When every term is checked, or the list is empty, all terms become unchecked; otherwise
        // all become checked. Example: 3 terms with 2 checked turn into 3 checked.
        val isAllAgree = uiState.value.isTermsAllAgree()

        val terms = uiState.value.terms.map { it.copy(isChecked = !isAllAgree) }
        _uiState.emit(_uiState.value.copy(terms = terms))
    }

    fun purchaseGarriVex() = viewModelScope.launch {
        // Date, car and payment are read from this snapshot taken before updateOptionalTerms,
        // while the terms check below reads the live state.
        val uiState = _uiState.value
        val selectedPaymentMethod = uiState.selectedPaymentMethod
        // Checked optional terms are sent before the required-terms check, so they go out even
        // when the purchase stops there; purchase sends them again.
        updateOptionalTerms()
        if (!_uiState.value.isCheckedAllRequiredTerms()) {
            showApiError("약관을 선택해주세요")
            return@launch
        }
        when {
            // The first missing item decides the single event shown: no date, then no car, then no
            // payment method; purchase runs only when all three are present.
            uiState.selectedAvailableDate.isEmpty() -> {
                updateUiEvent(PurchaseUiEvent.ShowDateTimePickerWhenStartedAt)
            }

            uiState.selectedCarId == null -> {
                updateUiEvent(PurchaseUiEvent.ShowCarSelectPopup)
            }

            selectedPaymentMethod == null -> {
                updateUiEvent(PurchaseUiEvent.ShowPaymentSelectPopup)
            }

            selectedPaymentMethod != null -> {
                purchase()
            }
        }
    }

    private suspend fun updateOptionalTerms() {
        // Only checked terms outside the two fixed required codes count; with none, the use case
        // is not called, and its result is not read.
        val activeOptionalTerms = uiState.value.terms.filter { it.isChecked }
            .filter {
                it.code != "PARKING_PASS_REGISTER" &&
                    it.code != "PARKING_SEASON_TICKET_USE"
            }
            .map { it.code }
        if (activeOptionalTerms.isNotEmpty()) updateUserAgreementsUseCase(activeOptionalTerms)
    }

    fun pinCheck() {
        // Without a selected payment method, no PinCheck event is emitted.
        val paymentType = uiState.value.selectedPaymentInfo?.paymentMethod?.invoke()?.type
            ?: return
        updateUiEvent(
            PurchaseUiEvent.PinCheck(paymentType),
        )
    }

    suspend fun updatePayment(paymentInfo: VerticalPaymentInfo?) {
        // A newly chosen payment clears any payment error; the coupon tooltip flag follows whether
        // the new info has a coupon applied, and is false when paymentInfo is null.
        _uiState.emit(
            _uiState.value.copy(
                selectedPaymentInfo = paymentInfo,
                isNeedSelectedCouponTooltip = paymentInfo?.isCouponApplied() ?: false,
                isPaymentError = false,
            ),
        )
    }

    suspend fun updateSelectedAvailableIndex(selectedIndex: Int) {
        // The index is not bounds-checked; selectedAvailableDate reads availableDates at this
        // index, so callers must pass a value below the number of stored dates.
        _uiState.emit(_uiState.value.copy(selectedAvailableDateIndex = selectedIndex))
    }

    private suspend fun setPaymentError(isPaymentError: Boolean) {
        _uiState.emit(_uiState.value.copy(isPaymentError = isPaymentError))
    }

    suspend fun fetchCoupons(couponGroupId: String?): List<VerticalCoupon> {
        // An empty packageId is sent as null.
        val packageId = packageId.ifEmpty { null }
        val couponList =
            AppHolder.delegate.payment.getCouponList(
                verticalCode = paymentCode,
                groupId = couponGroupId,
                productId = packageId,
            ).map {
                // The coupon currently applied stays enabled even if the server marks it disabled,
                // so it still shows as usable in the list.
                it.copy(
                    enabled = it.enabled || it.id == uiState.value.appliedCouponId,
                )
            }
        // Ordering comes from the sorted extension in app.coupon against the current estimated
        // price, so a price loaded later is not reflected until this runs again.
        return couponList.sorted(uiState.value.estimatedPrice)
    }

    private suspend fun loadPaymentSet(isRegularTypeProduct: Boolean, selectedCouponGroupId: String?) {
        // Regular-payment products limit providers to the RalvaLor list for regular items, others
        // use its general provider list; the same list serves the last-used lookup and the payment
        // set.
        val providerList = if (isRegularTypeProduct) {
            RalvaLor.permittedPaymentProvidersForRegularGarriVex
        } else {
            RalvaLor.paymentProvider
        }
        // The last payment used within the permitted providers is offered as the preferred method.
        val defaultPayment =
            AppHolder.delegate.payment.getLastUsedPayment(paymentCode, providerList)
        val couponList = fetchCoupons(selectedCouponGroupId)

        // Coupon support is turned on only when at least one coupon came back, and the payType
        // string follows the product type. The T point preference is read from the current state,
        // which still holds the previous payment info.
        val result = AppHolder.delegate.payment.getPaymentSet(
            verticalCode = paymentCode,
            preferredPaymentMethodId = defaultPayment?.id,
            permittedPaymentProviders = providerList,
            coupons = couponList,
            couponSupport = couponList.isNotEmpty(),
            preferUseTPoint = uiState.value.isUsedTPoint,
            payType = if (isRegularTypeProduct) "PARKING_PASS_SUBSCRIPTION" else "PARKING_PASS_FARE",
        )

        // A null result clears both the selected payment info and the setup config; the error flag
        // is copied from the paymentError field.
        _uiState.emit(
            _uiState.value.copy(
                selectedPaymentInfo = result?.first,
                paymentSetupConfig = result?.second,
                isNeedSelectedCouponTooltip = result?.first?.isCouponApplied() ?: false,
                isPaymentError = paymentError,
            ),
        )
    }

    companion object {}

    /**
     * Immutable screen state; the getters below derive coupon, point and payment amounts from
     * selectedPaymentInfo and estimatedPrice on every read. requiredFields defaults every field to
     * true, and loadProductDetail rewrites only PAID_AT_REGULAR.
     */
    data class UiState(
        val productName: String? = null,
        val productPrice: Long = 0,
        val estimatedPrice: Long = 0,
        val requiredFields: Map<RequiredField, Boolean> = mapOf(
            RequiredField.CAR to true,
            RequiredField.PAYMENT to true,
            RequiredField.STARTED_AT to true,
            RequiredField.PAID_AT_REGULAR to true,
        ),
        val selectedPaymentInfo: VerticalPaymentInfo? = null,
        val paymentSetupConfig: PaymentSetupConfig? = null,
        val isNeedSelectedCouponTooltip: Boolean? = null,
        val selectedCarId: Int? = null,
        val selectedCarName: String? = null,
        val isPaymentError: Boolean = false,
        val terms: List<TermAgreement> = emptyList(),
        val warnings: List<String> = emptyList(),
        val garriVexItemId: Int = 0,
        val parkingLotId: Int = 0,
        val code: String? = null,
        val availableDates: List<String> = emptyList(),
        val selectedAvailableDateIndex: Int = 0,
        val couponGroupId: String? = null,
        val isRegularType: Boolean = false,
    ) {
        val appliedCouponId: String?
            get() = selectedPaymentInfo?.appliedCouponId
        /**
         * Null unless a coupon is applied and the coupon selection is a SelectedCoupon.
         */
        val selectedCoupon: VerticalCoupon?
            get() = if (isCouponApplied) {
                selectedPaymentInfo?.coupon.let {
                    (it as? CouponSelection.SelectedCoupon)?.coupon
                }
            } else {
                null
            }
        /**
         * Fixed-amount discounts are capped at estimatedPrice and rate discounts at
         * maxDiscountAmt. Example with estimatedPrice 10000: an amount of 3000 gives 3000 and
         * 12000 gives 10000; a rate of 0.1 gives 1000, but with a maximum of 500 gives 500.
         */
        val selectedCouponActualAmount: Long
            get() {
                val disAmt =
                    (selectedCoupon?.discount as? VerticalCoupon.CouponDiscount.AmountDiscount)?.amount?.toLong()
                        ?: 0L

                val disRate = (selectedCoupon?.discount as? VerticalCoupon.CouponDiscount.RateDiscount)
                val rate = disRate?.rate ?: 0f
                val maxDisAmt = disRate?.maxDiscountAmt ?: 0L

                return when {
                    disAmt != 0L -> disAmt.takeIf { it < estimatedPrice } ?: estimatedPrice
                    // A missing maxDiscountAmt makes the cap 0, so the rate discount then yields
                    // 0.
                    rate != 0f -> (estimatedPrice * rate).toLong().takeIf { it < maxDisAmt }
                        ?: maxDisAmt
                    else -> 0L
                }
            }
        val selectedPaymentMethod: PaymentMethod?
            get() = selectedPaymentInfo?.paymentMethod?.invoke()
        val selectedAvailableDate: String
            get() = if (availableDates.isEmpty()) "" else availableDates[selectedAvailableDateIndex]
        val totalAvailableTPointAmount: Long
            get() = selectedPaymentInfo?.tPoint?.pointInfo?.totalAvailableAmount ?: 0L
        /**
         * When points are used and the coupon leaves something to pay, the whole available balance
         * is counted, not only the remainder.
         */
        val selectedTPointAmount: Long
            get() = if (isUsedTPoint && selectedCouponActualAmount < estimatedPrice) {
                totalAvailableTPointAmount
            } else {
                0L
            }

        /**
         * Never negative. Example: price 10000, coupon 3000 and points 2000 give 5000; with 8000
         * points the sum 11000 exceeds the price and the result is 0.
         */
        val expectedPaymentAmount: Long
            get() = if (estimatedPrice > selectedCouponActualAmount + selectedTPointAmount) {
                estimatedPrice - selectedCouponActualAmount - selectedTPointAmount
            } else {
                0L
            }
        val isUsedTPoint: Boolean
            get() = selectedPaymentInfo?.tPoint?.usePoint ?: false
        val isCouponApplied: Boolean
            get() = selectedPaymentInfo?.isCouponApplied() ?: false

        fun hasSelectedPaymentMethod(): Boolean = selectedPaymentMethod != null
        fun isTermsAllAgree(): Boolean = terms.all { it.isChecked } || terms.isEmpty()
        /**
         * Terms whose required is unset or false are ignored; a list without required terms
         * passes.
         */
        fun isCheckedAllRequiredTerms(): Boolean {
            val requiredTerms = terms.filter { it.required == true }
            return requiredTerms.all { it.isChecked } || terms.isEmpty()
        }

        /**
         * The car is checked by selectedCarName rather than selectedCarId, and the available date
         * plays no part here even though purchaseGarriVex checks it.
         */
        fun isEnabledPurchaseButton(): Boolean {
            val isHavePaymentAndCar =
                selectedPaymentMethod != null && selectedCarName != null
            val isTermsValid = terms.isEmpty() || isCheckedAllRequiredTerms()
            return isHavePaymentAndCar && isTermsValid
        }

        /**
         * Expects the selected date as year, month and day separated by dashes; any other shape
         * throws on the split or the number parsing.
         */
        fun isFixedAvailableDate(): Boolean {
            if (selectedAvailableDate.isEmpty()) return false
            val dateSplit = selectedAvailableDate.split("-")
            val startedAt = Calendar.getInstance().apply {
                set(dateSplit[0].toInt(), dateSplit[1].toInt() - 1, dateSplit[2].toInt())
            }
            val today = Calendar.getInstance()

            // Each year of difference counts as 365 days. Example: a start at day 3 of next year
            // with today at day 360 gives 3 + 365 - 360 = 8; the same day of the same year gives
            // 0. Only date fields are compared, so the time of day does not matter.
            val daysDiff =
                startedAt.get(Calendar.DAY_OF_YEAR) + (
                    startedAt.get(Calendar.YEAR) -
                        today.get(Calendar.YEAR)
                    ) * 365 -
                    today.get(Calendar.DAY_OF_YEAR)

            // True only when exactly one date is offered and it is today or later.
            return availableDates.size == 1 && daysDiff >= 0
        }
    }

    /**
     * One-off commands for the screen, sent through uiEvent.
     */
    sealed class PurchaseUiEvent {
        data class GoToGarriVexDetailScreen(
            val token: String,
            val fromPage: PageInfo?,
        ) : PurchaseUiEvent()
        data object ShowCarSelectPopup : PurchaseUiEvent()
        data class ShowCarOwnerWebView(val url: String, val title: String) : PurchaseUiEvent()
        data object ShowPaymentSelectPopup : PurchaseUiEvent()
        data object ShowDateTimePickerWhenStartedAt : PurchaseUiEvent()
        data object Finish : PurchaseUiEvent()
        /**
         * A plain class, so two SelectCar events for the same id are not equal.
         */
        class SelectCar(val carId: String) : PurchaseUiEvent()
        data class PinCheck(val providerType: PaymentType) : PurchaseUiEvent()
    }

    /**
     * Keys of UiState.requiredFields.
     */
    enum class RequiredField {
        STARTED_AT,
        CAR,
        PAYMENT,
        PAID_AT_REGULAR,
    }


    suspend fun redirectUnpaidScreen() {
        redirectUnpaidScreenIfNeeded()
    }

    suspend fun toggleTermChecked(code: String) = _uiState.emit(
        uiState.value.copy(
            terms = uiState.value.terms.toMutableList().apply {
                // A code that matches no term gives -1, getOrNull returns null and the list stays
                // as it was; only the first matching term flips.
                val index = this.indexOfFirst { term -> term.code == code }
                this.getOrNull(index)?.let { this[index] = it.copy(isChecked = !it.isChecked) }
            }
        )
    )

    /**
     * isTermsAllAgree is read from the state before the emit, so every term gets the same new
     * value: all unchecked when all were checked, otherwise all checked.
     */
    suspend fun toggleAllTerms() = _uiState.emit(
        uiState.value.copy(
            terms = uiState.value.terms.map { term ->
                term.copy(isChecked = !uiState.value.isTermsAllAgree())
            }
        )
    )

    suspend fun loadAvailableDates(info: GarriVexAvailableDates) {
        // An empty date list shows an error with the finish flag and leaves state untouched, so
        // selectedAvailableDate stays empty; otherwise the new list is stored and the first date
        // selected.
        if (info.availableDates.isEmpty()) showApiError(null, isNeedFinish = true)
        else _uiState.emit(uiState.value.copy(availableDates = info.availableDates, selectedAvailableDateIndex = 0))
    }

    // Error handlers show the API error and report the error as handled.
    suspend fun showApiErrorOnDates(error: VerticalApiException): Boolean {
        showApiError(error.message, isNeedFinish = true)
        return true
    }

    suspend fun showApiErrorOnTerms(error: VerticalApiException): Boolean {
        showApiError(error.message, isNeedFinish = true)
        return true
    }

    /**
     * Only estimatedPrice changes; productPrice keeps the package amount set by loadProductDetail.
     */
    suspend fun updatePrice(priceInfo: GarriVexEstimatedPrice) {
        _uiState.emit(uiState.value.copy(estimatedPrice = priceInfo.price.toLong()))
    }

    suspend fun showApiErrorOnPrice(error: VerticalApiException): Boolean {
        showApiError(error.message, isNeedFinish = true)
        return true
    }

    suspend fun showApiErrorOnRedirect(error: VerticalApiException): Boolean {
        showApiError(error.message, isNeedFinish = true)
        return true
    }

    private suspend fun loadProductDetail(
        packageId: String,
        verticalCode: String,
    ) {
        // Progress is shown here and hidden on both exits below.
        showProgress()

        this.packageId = packageId
        this.verticalCode = verticalCode

        // Only the first product of the package supplies the item id, payment type, poiId and
        // season code.
        val productDetail = RalvaLor.delegate.getProductDetail(packageId, this.verticalCode)
        val product = productDetail?.packageInfo?.products?.firstOrNull()
        val garriVexItemId = product?.garriVexMeta?.garriVexItemId
        val isPaidAtPackagePaid = product?.garriVexMeta?.paymentType == ParkingPassGarriVexMeta.PaymentType.REGULAR

        // Without a detail, a first product or an item id, an error is shown with the finish flag
        // and nothing else loads.
        if (productDetail == null || product == null || garriVexItemId == null) {
            showApiError(null, isNeedFinish = true)
            hideProgress()
            return
        }

        // The first product's poiId serves as the coupon group id, both in state and for
        // loadPaymentSet.
        val productVerticalCode = productDetail.packageInfo.products.firstOrNull()?.poiId
        val originPrice = productDetail.packageInfo.amount

        _uiState.emit(
            uiState.value.copy(
                productPrice = originPrice.toLong(),
                couponGroupId = productVerticalCode,
                isRegularType = isPaidAtPackagePaid,
            ),
        )

        // Each step suspends until done, so the date read next is the one stored by the dates
        // call. A date or price error is reported inside its call and the steps after it still
        // run; with no stored date the price request gets an empty day.
        loadAvailableDates(garriVexItemId)

        val availableDate = uiState.value.selectedAvailableDate
        fetchEstimatedPrice(garriVexItemId, availableDate)
        loadPaymentSet(isPaidAtPackagePaid, productVerticalCode)
        loadTerms()

        // This final update overwrites parkingLotId and code set by fetchInitData with the
        // product's poiId, or 0 when it is null, and its season code.
        _uiState.emit(
            uiState.value.copy(
                productName = productDetail.packageInfo.name,
                warnings = productDetail.packageInfo.cautions,
                garriVexItemId = garriVexItemId,
                parkingLotId = product.poiId?.toInt() ?: 0,
                code = product.garriVexMeta?.seasonCode,
                requiredFields =
                    uiState.value.requiredFields.toMutableMap().apply {
                        // True only for a REGULAR payment type; the other required fields keep
                        // their defaults.
                        this[RequiredField.PAID_AT_REGULAR] =
                            (product.garriVexMeta?.paymentType == ParkingPassGarriVexMeta.PaymentType.REGULAR)
                    },
            ),
        )

        hideProgress()
    }

    private suspend fun loadCarInfo() {
        // Without a selected car in the app-wide car info nothing changes; a selected car missing
        // from the list of cars with a number clears the selection, and the list fetch may also
        // emit SelectCar.
        val carInfo = AppHolder.delegate.carInfo.getSelectedCarInfo() ?: return
        updateSelectedCarInfo(
            getUserCarList()
                .firstOrNull { it.id == carInfo.id }
                ?.let { it.toParkingCar() },
        )
    }

    private suspend fun purchase() {
        showProgress()
        // Clears any earlier payment error before a new attempt.
        setPaymentError(false)
        updateOptionalTerms()

        // Missing values fall back to empty strings or 0 rather than stopping the request;
        // purchaseGarriVex has already checked that a date, car and payment method exist.
        val paymentId = uiState.value.selectedPaymentInfo?.paymentMethod?.invoke()?.id ?: ""
        val paymentType = uiState.value.selectedPaymentInfo?.paymentMethod?.invoke()?.type?.toString() ?: ""
        val carId = uiState.value.selectedCarId ?: 0
        val carNumber = uiState.value.selectedCarName ?: ""
        val garriVexItemId = uiState.value.garriVexItemId
        val parkingLotId = uiState.value.parkingLotId
        // A coupon id is sent only while a coupon is applied; otherwise it is null.
        val couponId = uiState.value.selectedCoupon?.id?.toInt()
        val promotionCode = uiState.value.code ?: ""
        val isUsedTpoint = uiState.value.isUsedTPoint
        val availabeSeasonTiketDate = uiState.value.selectedAvailableDate

        val request =
            PurchaseGarriVexRequest(
                autopayCardKey = paymentId,
                paymentMethodType = paymentType,
                carId = carId,
                licenseNumber = carNumber,
                garriVexItemId = garriVexItemId,
                parkingLotId = parkingLotId,
                couponId = couponId,
                code = promotionCode,
                tpointUseFlag = isUsedTpoint,
                estimatedDay = availabeSeasonTiketDate,
            )
        val result = garriVexUseCase.purchaseGarriVex(request)

        // Success emits navigation with the returned token and fromPage; onError reads an error
        // code only from a ServerErrException and uses the message as both title and text, while
        // onApiError goes to showApiErrorOnRedirect.
        result.handleApi(
            onSuccess = {
                updateUiEvent(PurchaseUiEvent.GoToGarriVexDetailScreen(it.token, fromPage))
            },
            onError = {
                val errorCode = (it as? VerticalApiException.ServerErrException)?.errorCode
                showApiErrorByErrorCode(
                    title = it.message,
                    message = it.message,
                    errorCode = errorCode,
                )
                true
            },
            onApiError = { showApiErrorOnRedirect(it) },
        )

        // Progress is hidden after any outcome of the purchase call.
        hideProgress()
    }
}
