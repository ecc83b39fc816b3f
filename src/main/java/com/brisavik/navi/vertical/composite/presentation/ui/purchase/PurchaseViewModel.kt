/*
 * Drives a purchase screen for a package product. setInitData stores the package and vertical
 * codes, starts loading terms in a separate coroutine, then loads the product detail, its package
 * options and the payment set in that order. Each user choice (drop-off place, visit and arrival
 * dates, car, payment, term checks) updates private LiveData or fields and is then copied into the
 * immutable PurchaseUiState, whose derived fields compute the price breakdown and whether purchase
 * is allowed. checkNextInput follows the form order and emits one UiEvent for the first required
 * input still missing. postPurchase registers the agreed terms, places an order and creates a
 * booking with the order id, then moves to the booking page when it gets a booking id.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.purchase

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api3.ApiHandler.handleApi
import context.ContextManager
import app.bootstrap.AppHolder
import app.composite.car.CompositeCar
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import app.ui.adapters.toDateCommonFormat
import app.ui.adapters.toDateCommonFormatOnlyDate
import app.util2.DateUtils
import app.livedata.Event2 as Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging5.AppLogger
import mapper.toCompositeCar
import app.place3.CompositePageArgs
import org.threeten.bp.ZonedDateTime
import app.booking.request.OrderRequest
import app.booking.request.PackageBookingRequest
import app.booking.model.PackageOptions
import app.coupon.CouponSelection
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.PaymentType
import app.coupon.VerticalCoupon
import app.coupon.VerticalPaymentInfo
import app.coupon.sorted
import car.CarInfo
import app.preference2.PreferenceRepositoryDelegate
import product.ProductItem as ProductDetail
import resource.R
import org.threeten.bp.temporal.ChronoUnit
import app.tracking.screen.AnalyticsTracker
import app.terms.TermContentItem
import app.terms.WhereToLeaveItem
import app.terms.toTermContentItem
import agreement3.PackageOptionsUseCase as GetCompositePackageOptionsUseCase
import agreement3.CompositeProductDetailUseCase as GetCompositeProductDetailUseCase
import usecase.GetUserAgreementsUseCase
import usecase.OrderUseCase
import usecase.PackageBookingsUseCase
import app.electro.usecase.UpdateUserAgreementsUseCase
import composite.CompositeFacade
import vertical.VerticalCode
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Keeps screen state in two channels: the Compose-observed uiState snapshot, and LiveData streams
 * for picker ranges, places, dates and one-shot events. packageId, verticalCode and
 * verticalCodeForPayment are lateinit and set only by setInitData, so the fetch and order methods
 * must run after it.
 */
class PurchaseViewModel(

    // 의존성
    private val preferenceManager: PreferenceRepositoryDelegate,
    private val getCompositeProductDetailUseCase: GetCompositeProductDetailUseCase,
    private val getUserAgreementsUseCase: GetUserAgreementsUseCase,
    private val updateUserAgreementsUseCase: UpdateUserAgreementsUseCase,
    private val orderUseCase: OrderUseCase,
    private val packageBookingsUseCase: PackageBookingsUseCase,
    private val contextManager: ContextManager,
    private val getCompositePackageOptionsUseCase: GetCompositePackageOptionsUseCase,
    private val tracker: AnalyticsTracker
) : CompositeBaseViewModel() {

    /**
     * Form order used by checkNextInput; each step only looks at the fields that come after it.
     */
    private enum class PurchaseStep {
        WHERE_TO_LEAVE,
        VISITED_AT,
        ARRIVED_AT,
        CAR
    }

    // region uiState
    data class PurchaseUiState(
        val productName: String? = null,    // 상품명
        val productPrice: Long = 0L,      // 상품 가격 (원금)
        val requiredFields: Map<RequiredField, Boolean> = mapOf(
            // 필수 항목 여부
            RequiredField.CAR to true,
            RequiredField.PAYMENT to true,
            RequiredField.LOCATION to false,
            RequiredField.VISITED_AT to false,
            RequiredField.ARRIVED_AT to false
        ),
        val selectedLocationName: String? = null,   // 선택한 장소 명
        val selectedVisitedAtName: String? = null,  // 선택한 예약일 명
        val selectedPaymentInfo: VerticalPaymentInfo? = null,  // 선택한 결제 수단 정보
        val isNeedSelectedCouponTooltip: Boolean? = null,
        val selectedArrivedAtName: String? = null,  // 선택한 도착일 명
        val selectedCarName: String? = null,    // 선택한 차량번호 (차량번호만), 선택 안하면 null
        val isPaymentError: Boolean = false,    // 결제 정보 에러
        val terms: List<TermContentItem> = emptyList(),
        val isRequiredTermsAgree: Boolean = false, // 필수 약관 전체 동의 여부
        val isAllTermsAgree: Boolean = false, // 선택 약관 등 모든 약관 전체 동의 여부
        val warnings: List<String> = emptyList()  // 구매 시 유의사항
    ) {
        // selectedPaymentInfo에서 파생된 속성들 (생성 시 계산)
        val selectedPayment: PaymentMethod? = selectedPaymentInfo?.paymentMethod?.invoke()

        /**
         * Derived values are computed once when the state is built, so they change only when a new
         * state is made with copy.
         */
        val selectedTpointUse: Boolean = selectedPaymentInfo?.tPoint?.usePoint ?: false

        val selectedCouponUse: Boolean = selectedPaymentInfo?.isCouponApplied() ?: false

        /**
         * Total available point balance; it counts toward the price only when selectedTpointUse is
         * true.
         */
        val tPointAmount: Long = selectedPaymentInfo?.tPoint?.pointInfo?.totalAvailableAmount ?: 0L

        /**
         * Null unless the payment info reports an applied coupon and the coupon selection is the
         * SelectedCoupon variant.
         */
        val selectedCoupon: VerticalCoupon? =
            if (selectedCouponUse) (selectedPaymentInfo?.coupon as? CouponSelection.SelectedCoupon)?.coupon else null

        /**
         * The discount is one variant or the other, so at most one of the amount and rate values
         * is nonzero; any other variant gives 0 for both.
         */
        private val couponDiscountAmount: Long =
            (selectedCoupon?.discount as? VerticalCoupon.CouponDiscount.AmountDiscount)?.amount?.toLong() ?: 0L

        private val couponDiscountRate: Float =
            (selectedCoupon?.discount as? VerticalCoupon.CouponDiscount.RateDiscount)?.rate ?: 0.0F

        private val couponMaxDiscountAmount: Long =
            (selectedCoupon?.discount as? VerticalCoupon.CouponDiscount.RateDiscount)?.maxDiscountAmt ?: 0L

        // 정액 쿠폰은 상품 가격까지, 정률 쿠폰은 최대 할인 금액까지 적용
        val selectedCouponActualAmount: Long = when {
            // Example with productPrice 13000: an amount coupon of 15000 gives 13000 and one of
            // 2000 gives 2000; a rate coupon of 0.1 with max 1000 computes 1300, which is not
            // below 1000, so 1000; at rate 0.05 it gives 650. A rate coupon whose max is 0 always
            // yields 0.
            couponDiscountAmount != 0L ->
                if (couponDiscountAmount >= productPrice) productPrice else couponDiscountAmount
            couponDiscountRate == 0.0F -> 0L
            (productPrice * couponDiscountRate).toLong() < couponMaxDiscountAmount ->
                (productPrice * couponDiscountRate).toLong()
            else -> couponMaxDiscountAmount
        }

        /**
         * Points count only while the coupon leaves something to pay; the whole available balance
         * is taken here and expectedPaymentAmount clamps the total.
         */
        val selectedTpointAmount: Long =
            if (selectedTpointUse && selectedCouponActualAmount < productPrice) tPointAmount else 0L

        /**
         * Example: price 13000, coupon 1000 and points 5000 give 7000; with points 20000 the sum
         * exceeds the price, so the result is 0 rather than negative.
         */
        val expectedPaymentAmount: Long =
            if (productPrice > selectedCouponActualAmount + selectedTpointAmount) {
                productPrice - selectedCouponActualAmount - selectedTpointAmount
            } else {
                0L
            }

        /**
         * CAR and PAYMENT are always checked here, while place, visit and arrival dates are
         * demanded only when flagged true in requiredFields; with no terms at all the agreement
         * check is skipped.
         */
        val isPurchaseButtonEnabled: Boolean =
            selectedPayment != null && selectedCarName != null &&
                (requiredFields[RequiredField.LOCATION] != true || selectedLocationName != null) &&
                (requiredFields[RequiredField.VISITED_AT] != true || selectedVisitedAtName != null) &&
                (requiredFields[RequiredField.ARRIVED_AT] != true || selectedArrivedAtName != null) &&
                (terms.isEmpty() || isRequiredTermsAgree)

        /**
         * Returns a copy with a fixed sample name, price 13000, one required and one optional term
         * and three warnings, keeping every other field.
         */
        fun getMockData(): PurchaseUiState {
            return copy(
                productName = "상품명",
                productPrice = 13000L,
                isNeedSelectedCouponTooltip = true,
                terms = listOf(
                    TermContentItem(
                        "코드",
                        "[필수] 필수약관임",
                        "www.daum.net",
                        true,
                        false
                    ),
                    TermContentItem(
                        "코드",
                        "[선택] 선택 약관임",
                        "www.daum.net",
                        false,
                        false
                    )
                ),
                isRequiredTermsAgree = false,
                isAllTermsAgree = false,
                warnings = listOf(
                    "패키지 구매 시 유의사항을 기재",
                    "패키지 생성 시 어드민에서 입력된 유의사항 문구를 출력",
                    "유의사항은 이용자가 지나치지 않도록 강조하여 표기"
                )
            )
        }
    }

    /**
     * Requests to the screen, posted through uiEvent wrapped in Event; the date, car and payment
     * prompts come from checkNextInput.
     */
    sealed class PurchaseUiEvent {
        /**
         * Emitted by postPurchaseBeforePinCheck with the type of the selected payment method.
         */
        class ShowPinCheck(val type: PaymentType) : PurchaseUiEvent()
        /**
         * Emitted by getUserCarList when the car list has grown and its newest car has a number.
         */
        class ShowCarSelected(val carId: String) : PurchaseUiEvent()

        data object ShowCarSelectPopup : PurchaseUiEvent()

        data object ShowPaymentSelectPopup : PurchaseUiEvent()

        data object ShowDateTimePickerWhenVisitedAt : PurchaseUiEvent()

        data object ShowDateTimePickerWhenArrivedAt : PurchaseUiEvent()
    }

    /**
     * Keys of requiredFields; CAR and PAYMENT start true and the other three are switched on by
     * onPackageOptionsLoaded.
     */
    enum class RequiredField {
        LOCATION, // 장소
        VISITED_AT, // 예약일
        ARRIVED_AT, // 도착일
        CAR, // 차량
        PAYMENT // 결제수단
    }
    // endregion

    // region variables
    lateinit var packageId: String
    lateinit var verticalCodeForPayment: String

    /**
     * Replaced as a whole with copy on each change so Compose sees a new value, which also
     * recomputes the derived fields.
     */
    var uiState: PurchaseUiState by mutableStateOf(PurchaseUiState())
    /**
     * Working record of which fields are required; mutated in onPackageOptionsLoaded, passed into
     * uiState right after, and read directly by checkNextInput.
     */
    private val requiredFields: MutableMap<RequiredField, Boolean> =
        mutableMapOf(
            RequiredField.LOCATION to false,
            RequiredField.VISITED_AT to false,
            RequiredField.ARRIVED_AT to false,
            RequiredField.CAR to true,
            RequiredField.PAYMENT to true
        )

    /**
     * Holds only cars that have a number; setSelectedCar stores null otherwise.
     */
    private val _selectedCar = MutableLiveData<CompositeCar?>(null)
    val selectedCar: MutableLiveData<CompositeCar?>
        get() = _selectedCar

    /**
     * Source of truth for term check states; updateTermsUiState mirrors it into uiState after each
     * change.
     */
    private val _terms = MutableLiveData<List<TermContentItem>>(emptyList())

    private val _whereToLeaveItems = MutableLiveData<List<WhereToLeaveItem>>(emptyList())
    val whereToLeaveItems: LiveData<List<WhereToLeaveItem>> = _whereToLeaveItems

    /**
     * Set to the same value as _startedAt in onPackageOptionsLoaded.
     */
    private val _startedAtWhenWholeDates = MutableLiveData<ZonedDateTime>()
    val startedAtWhenWholeDates: LiveData<ZonedDateTime> = _startedAtWhenWholeDates

    private val _startedAt = MutableLiveData<ZonedDateTime>()
    val startedAt: LiveData<ZonedDateTime> = _startedAt

    /**
     * Number of days the date picker spans: 14 until options load, then derived from the dates, or
     * 2 for parking products without options.
     */
    private val _periodDays = MutableLiveData(14)
    val periodDays: LiveData<Int> = _periodDays

    private val _unAvailableDates = MutableLiveData<List<ZonedDateTime>>()
    val unAvailableDates: LiveData<List<ZonedDateTime>> = _unAvailableDates

    private val _hideDates = MutableLiveData<List<ZonedDateTime>>()  // 예약 가능/불가 목록 어디에도 없는 날짜
    val hideDates: LiveData<List<ZonedDateTime>> = _hideDates

    /**
     * True when the picker offers only a date; also picks the text format for visit and arrival
     * dates.
     */
    private val _isNeedDateOnly = MutableLiveData(false)
    val isNeedDateOnly: LiveData<Boolean> = _isNeedDateOnly

    private val _visitedAt = MutableLiveData<Date>()
    val visitedAt: LiveData<Date> = _visitedAt

    private val _arrivedAt = MutableLiveData<Date>()
    val arrivedAt: LiveData<Date> = _arrivedAt

    /**
     * Current payment choice; read by the order, booking and next-input logic and mirrored into
     * uiState by updatePaymentUiState.
     */
    private var selectedPaymentInfo: VerticalPaymentInfo? = null

    /**
     * Config returned as the second part of the pair from getPaymentSet.
     */
    var paymentSetupConfig: PaymentSetupConfig? = null
        private set

    private val _uiEvent = MutableLiveData<Event<PurchaseUiEvent>>()
    val uiEvent: LiveData<Event<PurchaseUiEvent>> = _uiEvent

    private lateinit var verticalCode: String
    private var providerId: String? = null
    private var isPaymentError: Boolean = false

    /**
     * Number of coupons found by the last fetchPaymentSet.
     */
    private var paymentCouponCount = 0

    /**
     * Posts true when checkUnpaid did not redirect, false when it did.
     */
    private val _isNeedCheckUnPaidWhenResumed = MutableLiveData<Event<Boolean>>()
    val isNeedCheckUnPaidWhenResumed: LiveData<Event<Boolean>> = _isNeedCheckUnPaidWhenResumed

    /**
     * -1 means the car list has not been loaded yet, so the first load never raises the new-car
     * event.
     */
    private var carListCount = -1
    /**
     * Set by setNeedCheckNextInputAfterSelectedCar and cleared by the next setSelectedCar, so only
     * that one selection can advance the form.
     */
    private var isNeedCheckNextInputAfterSelectedCar = false
    // endregion

    // region fetch
    /**
     * 이용약관(필수, 선택) API 확인
     */
    private fun fetchTerms(): Job {
        // Runs as its own coroutine, so setInitData does not wait for terms before loading the
        // product detail.
        return viewModelScope.launch {
            val result = getUserAgreementsUseCase.invoke(verticalCodeForPayment)
            // On failure the term list keeps its earlier value and no error is shown.
            if (result.isSuccess) {
                result.getOrNull()?.let {
                    val terms = it.map { term ->
                        term.toTermContentItem()
                    }
                    _terms.update(terms)
                    updateTermsUiState()
                }
            }
        }
    }

    /**
     * 패키지 상세 API 호출
     */
    private suspend fun fetchProductDetail() {
        // Success chains into fetchPackageOptions with the detail, so options are only requested
        // after the detail succeeds; both failure callbacks show the message and return true.
        handleApi(
            getCompositeProductDetailUseCase.invoke(packageId, verticalCode),
            { fetchPackageOptions(it) },
            { showApiError(it.message); true },
            { showApiError(it.message); true }
        )
    }

    /**
     * 패키지 옵션 조회 API 호출
     * @param productDetail 상품 상세 정보
     */
    private suspend fun fetchPackageOptions(productDetail: ProductDetail) {
        // The product detail is carried into onPackageOptionsLoaded so both results update the
        // state in one place.
        handleApi(
            getCompositePackageOptionsUseCase.invoke(packageId, verticalCode),
            { onPackageOptionsLoaded(productDetail, it) },
            { showApiError(it.message); true },
            { showApiError(it.message); true }
        )
    }

    /**
     * 상품 상세와 패키지 옵션으로 화면 상태 구성
     */
    private fun onPackageOptionsLoaded(productDetail: ProductDetail, packageOptions: PackageOptions) {
        // Name, price and warnings are set first, so they appear even when options are missing or
        // the early return below fires.
        uiState = uiState.copy(
            productName = productDetail.productInfo.name,
            productPrice = productDetail.productInfo.amount.toLong(),
            warnings = productDetail.productInfo.cautions
        )
        // Only the first option is used; with no options the else branch applies.
        val optionItems = packageOptions.options.firstOrNull()?.optionItems
        if (optionItems != null) {
            // Available and unavailable dates are merged and sorted by instant to find the first
            // and last bookable-range dates.
            val wholeDates = (optionItems.visitDate.availableDates + optionItems.visitDate.unavailableDates)
                .sortedBy { it.toEpochSecond() }
            // An empty merged list means nothing can be booked, so an error asking to close the
            // page is shown and no further state is set, providerId included.
            if (wholeDates.isEmpty()) {
                AppLogger.w("purchase packageOptions wholeDates is empty -> need finish")
                showApiError("예약 가능한 날짜가 없습니다.", isNeedFinish = true)
                return
            }
            AppLogger.i("purchase startedAt:${wholeDates.first()}")
            AppLogger.i("purchase last:${wholeDates.last()}")
            // Whole days between first and last entry by integer division, so a partial day is
            // dropped; e.g. first on the 1st at 00:00 and last on the 3rd at 00:00 gives 172800 /
            // 86400 = 2, so periodDays is 3.
            val lastDayOffset =
                (wholeDates.last().toEpochSecond() - wholeDates.first().toEpochSecond()) / TimeUnit.DAYS.toSeconds(1L)
            val periodDays = 1L + lastDayOffset
            AppLogger.i("purchase period:$periodDays")

            // 예약 가능/불가 어느 목록에도 없는 날짜는 숨김 처리
            val hideDates = mutableListOf<ZonedDateTime>()
            // Checks each calendar day from the first date; e.g. available on the 1st and 3rd with
            // no unavailable dates marks the 2nd as hidden.
            for (day in 0L..lastDayOffset) {
                // Dates are truncated to the day in each ZonedDateTime's own zone before being
                // compared with isEqual.
                val date = wholeDates.first().truncatedTo(ChronoUnit.DAYS).plusDays(day)
                val isAvailable = optionItems.visitDate.availableDates
                    .firstOrNull { it.truncatedTo(ChronoUnit.DAYS).isEqual(date) } != null
                val isUnavailable = optionItems.visitDate.unavailableDates
                    .firstOrNull { it.truncatedTo(ChronoUnit.DAYS).isEqual(date) } != null
                if (!isAvailable && !isUnavailable) {
                    hideDates.add(date)
                }
            }
            AppLogger.i("purchase availableDates:${optionItems.visitDate.availableDates}")
            AppLogger.i("purchase unavailableDates:${optionItems.visitDate.unavailableDates}")
            AppLogger.i("purchase generatedHideDates:$hideDates")

            // A first date already in the past is replaced with now, so the picker never starts
            // before the current moment.
            _startedAtWhenWholeDates.update(
                if (wholeDates.first().isBefore(ZonedDateTime.now())) ZonedDateTime.now() else wholeDates.first()
            )
            _startedAt.update(
                if (wholeDates.first().isBefore(ZonedDateTime.now())) ZonedDateTime.now() else wholeDates.first()
            )
            _periodDays.update(periodDays.toInt())
            _unAvailableDates.update(optionItems.visitDate.unavailableDates)
            _hideDates.update(hideDates)
            // Any unit other than MINUTE switches the picker to date only.
            _isNeedDateOnly.update(optionItems.visitDate.reservationUnit != "MINUTE")
            // Places are published only when present; otherwise _whereToLeaveItems keeps its
            // earlier value.
            if (optionItems.dropOffs.isNotEmpty()) {
                _whereToLeaveItems.update(
                    optionItems.dropOffs.map { WhereToLeaveItem(it.id, it.name, false) }
                )
            }
            // A visit date is always required once options exist; the arrival date only when the
            // option's returnDate is true, and the place only when drop-offs exist.
            requiredFields[RequiredField.VISITED_AT] = true
            requiredFields[RequiredField.ARRIVED_AT] = optionItems.returnDate
            requiredFields[RequiredField.LOCATION] = optionItems.dropOffs.isNotEmpty()
            uiState = uiState.copy(requiredFields = requiredFields)
            // A single place is preselected with isDefaultSet true, so no next-input prompt fires
            // on load.
            if (optionItems.dropOffs.size == 1) {
                setWhereToLeaveItem(0, true)
            }
        } else {
            // 옵션이 없는 주차 상품은 현재 시각으로 예약일 지정
            if (verticalCode == CompositeFacade.verticalCodeParking) {
                _periodDays.update(2)
                _isNeedDateOnly.update(true)
                requiredFields[RequiredField.VISITED_AT] = true
                _visitedAt.update(Date(System.currentTimeMillis()))
                updateVisitedAtText()
            }
            uiState = uiState.copy(requiredFields = requiredFields)
        }
        // providerId is used later for the coupon lookup and is sent with the booking when a
        // coupon is applied.
        providerId = productDetail.productInfo.details.firstOrNull()?.providerId
    }

    /**
     * The UI update must follow the fetch so uiState reflects the new selectedPaymentInfo.
     */
    private suspend fun fetchPayment() {
        fetchPaymentSet()
        updatePaymentUiState() // UI State 갱신
    }

    /**
     * 최근 사용 결제수단과 쿠폰 목록으로 결제 정보 조회
     */
    private suspend fun fetchPaymentSet() {
        // Returns without a lookup when called before setInitData has set the payment vertical
        // code.
        if (!this::verticalCodeForPayment.isInitialized) return

        val lastUsedPayment = AppHolder.delegate.payment.getLastUsedPayment(
            verticalCodeForPayment,
            CompositeFacade.getPermittedPaymentProvidersByVerticalCode(verticalCodeForPayment)
        )
        // Coupons come first because the payment set takes the list and a flag for whether any
        // exist; point use carries over from the previous selection, defaulting to false.
        val coupons = fetchCoupons()
        paymentCouponCount = coupons.size
        val paymentSet = AppHolder.delegate.payment.getPaymentSet(
            verticalCodeForPayment,
            lastUsedPayment?.id,
            CompositeFacade.getPermittedPaymentProvidersByVerticalCode(verticalCodeForPayment),
            true,
            true,
            coupons,
            coupons.isNotEmpty(),
            isUsePoint() ?: false,
            payType = CompositeFacade.getPayTypeByVerticalCode(verticalCodeForPayment)
        )
        // A null result clears both the selection and the config.
        selectedPaymentInfo = paymentSet?.first
        paymentSetupConfig = paymentSet?.second
    }

    fun clickTerm(code: String) {
        // No-op when the code is not found; with duplicate codes only the first match is toggled.
        val currentTerms = _terms.value?.toMutableList() ?: return
        val i = currentTerms.indexOfFirst { t -> t.code == code }
        val term = currentTerms.getOrNull(i) ?: return
        currentTerms[i] = term.copy(isChecked = !term.isChecked)
        _terms.update(currentTerms)
        updateTermsUiState()
    }

    fun clickTermAll() {
        // Toggles as a group: if every term is already checked, all become unchecked, otherwise
        // all become checked; _terms is unchanged during the map, so each item sees the same
        // answer.
        val newTerms = _terms.value
            ?.map {
                if (isAllTermsAgree())
                    it.copy(isChecked = false)
                else
                    it.copy(isChecked = true)
            } ?: return

        _terms.update(newTerms)
        updateTermsUiState()
    }

    fun clickTermDetail(code: String) {
        val term = _terms.value
            ?.firstOrNull { t -> t.code == code } ?: return
        // A term without a landing url does nothing.
        val landingUrl = term.landingUrl ?: return
        showCarOwnerWebView(landingUrl, term.title)
    }

    private fun updateArrivedAtText() {
        uiState = uiState.copy(
            selectedArrivedAtName = arrivedAt.value
                ?.let {
                    // Same format rule as updateVisitedAtText; a null arrival date clears the
                    // text.
                    if (isNeedDateOnly.value == true) {
                        it.toDateCommonFormatOnlyDate(contextManager.context)
                    } else {
                        it.toDateCommonFormat(contextManager.context)
                    }
                }
        )
    }

    private fun updatePaymentUiState() {
        // The coupon tooltip flag follows whether a coupon is applied in the current payment info.
        uiState = uiState.copy(
            selectedPaymentInfo = selectedPaymentInfo,
            isNeedSelectedCouponTooltip = selectedPaymentInfo?.isCouponApplied() == true,
            isPaymentError = isPaymentError
        )
    }

    private fun updateTermsUiState() {
        val terms = _terms.value ?: emptyList()
        uiState = uiState.copy(
            terms = terms,
            isRequiredTermsAgree = isRequiredTermsAgree(),
            isAllTermsAgree = isAllTermsAgree(),
        )
    }

    private fun updateVisitedAtText() {
        uiState = uiState.copy(
            selectedVisitedAtName = visitedAt.value
                ?.let {
                    if (isNeedDateOnly.value == true) {
                        it.toDateCommonFormatOnlyDate(contextManager.context)
                    } else {
                        it.toDateCommonFormat(contextManager.context)
                    }
                }
        )
    }

    private fun updateLocationUiState() {
        uiState = uiState.copy(
            selectedLocationName = getSelectedWhereToLeaveItem()?.name,
        )
    }

    /**
     * 미결제 건 확인
     */
    fun checkUnpaid(): Job {
        // The close-page callback is handed to the redirect check; afterwards false is posted if a
        // redirect happened and true otherwise, telling the screen whether to check again on
        // resume.
        return viewModelScope.launch {
            val isRedirected = redirectUnpaidScreenIfNeeded { commonUIEvent.updateEvent(CompositeBaseViewModel.UiEvent.CloseCurrentPageEvent(it)) }
            _isNeedCheckUnPaidWhenResumed.updateEvent(
                !isRedirected
            )
        }
    }

    /**
     * 쿠폰 리스트 조회 (적용 중인 쿠폰은 사용 가능 처리 후 정렬)
     * @return 정렬된 쿠폰 리스트
     */
    suspend fun fetchCoupons(): List<VerticalCoupon> {
        // Sorting uses uiState.productPrice, which setInitData loads through fetchProductDetail
        // before fetchPayment runs; an empty packageId is sent as a null product id.
        return AppHolder.delegate.payment.getCouponList(
            verticalCodeForPayment,
            providerId,
            false,
            productId = packageId.ifEmpty { null }
        )
            .map {
                // The coupon currently applied stays enabled even if the list marks it disabled,
                // so it remains selectable.
                it.copy(
                    enabled = it.enabled || it.id == getAppliedCouponId()
                )
            }
            .sorted(uiState.productPrice)
    }

    fun fetchLastSelectedCar(): Job {
        return viewModelScope.launch {
            // Nothing happens when no car is stored as selected; a stored car that is missing from
            // the list or lacks a number ends as a null selection.
            val carInfo = AppHolder.delegate.carInfo.getSelectedCarInfo() ?: return@launch
            setSelectedCar(
                getUserCarList()
                    .firstOrNull { it.id == carInfo.id }
                    ?.toCompositeCar()
            )
        }
    }

    fun getSelectedWhereToLeaveItemIndex(): Int {
        // Returns 0 when nothing is selected or the list is unset.
        return _whereToLeaveItems.value?.lastIndexOf(getSelectedWhereToLeaveItem())?.takeIf { it != -1 } ?: 0
    }

    suspend fun getUserCarList(): List<CarInfo> {
        // The new-car check counts every car, including those without a number, while the returned
        // list keeps only cars with a number.
        return AppHolder.delegate.carInfo.getCarInfoList().also {
            // 차량 목록이 늘어났다면 새로 등록된 차량 알림
            if (carListCount != -1 &&
                carListCount < it.size &&
                it.last().isCarNumberExist
            ) {
                _uiEvent.updateEvent(
                    PurchaseUiEvent.ShowCarSelected(
                        carId = it.last().id
                    )
                )
            }
            carListCount = it.size
        }.filter { car ->
            car.isCarNumberExist
        }
    }
    // endregion

    private fun getAppliedCouponId(): String? {
        return selectedPaymentInfo?.appliedCouponId
    }

    /**
     * 선택된 결제수단 반환
     */
    private fun getSelectedPaymentMethod(): PaymentMethod? {
        return selectedPaymentInfo?.paymentMethod?.invoke()
    }

    private fun isUsePoint(): Boolean? {
        return selectedPaymentInfo?.tPoint?.usePoint
    }

    /**
     * 선택된 장소 항목 반환
     */
    private fun getSelectedWhereToLeaveItem(): WhereToLeaveItem? {
        // If several items are flagged selected, the last one wins.
        return (_whereToLeaveItems.value ?: return null).lastOrNull { it.selected }
    }

    /**
     * 필수 약관 전체 동의 여부 확인
     * @return true: 필수 약관이 없거나 모든 필수 약관이 동의되면 true
     */
    private fun isRequiredTermsAgree(): Boolean {
        // A null list counts as agreed, as does a list with no required terms.
        val terms = _terms.value ?: return true

        val reqTerms = terms.filter { it.required == true }

        if (reqTerms.isEmpty()) return true // 필수 약관 없으면 동의된 것으로 처리

        val isAllAgree = reqTerms.all {
            it.isChecked
        }

        return if (isAllAgree) {
            true
        } else {
            terms.isEmpty()
        }
    }

    /**
     * 모든 약관 (선택 및 필수 약관) 전체 동의 여부 확인
     * @return true: 약관이 없거나 모든 약관이 동의되면 true
     */
    private fun isAllTermsAgree(): Boolean {
        // A null or empty list counts as all agreed.
        val terms = _terms.value ?: return true

        val isAllAgree = terms.all {
            it.isChecked
        }

        return if (isAllAgree) {
            true
        } else {
            terms.isEmpty()
        }
    }

    /**
     * 주문 요청 객체 생성
     * @return OrderRequest 객체 또는 null
     */
    private suspend fun createOrderRequest(): OrderRequest? {
        // Car and visit date are needed for every vertical; a missing one or a failed format
        // returns null, and postOrder then stops without an API call.
        val selectedCar = _selectedCar.value ?: return null
        val visitedAtDate = visitedAt.value ?: return null
        val visitedAtText = DateUtils.format(visitedAtDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZZ") ?: return null

        return when (verticalCodeForPayment) {
            CompositeFacade.verticalCodeParking -> {   // 주차
                val deviceUuid = AppHolder.delegate.user.deviceUuid ?: return null
                // Coordinates are sent as longitude then latitude; a missing device id or GPS
                // point also returns null.
                val (latitude, longitude) = AppHolder.delegate.location.currentGpsPoint() ?: return null
                OrderRequest(
                    packageId,
                    OrderRequest.Information(
                        selectedCar.number,
                        visitedAtText,
                        "$longitude,$latitude",
                        selectedCar.id.toLong(),
                        "reserved",
                        "navi",
                        deviceUuid
                    )
                )
            }

            // Valet sends the selected drop-off id and the arrival date when present, with
            // visitedAtText passed both as the main date and inside the option.
            CompositeFacade.verticalCodeValet -> { // 발렛
                val dropOffId = getSelectedWhereToLeaveItem()?.id
                val arrivedAtText = arrivedAt.value?.let {
                    DateUtils.format(it, "yyyy-MM-dd'T'HH:mm:ss.SSSZZ")
                }
                OrderRequest(
                    packageId,
                    OrderRequest.Information(
                        selectedCar.number,
                        visitedAtText,
                        options = OrderRequest.Information.Options(
                            OrderRequest.Information.Options.ValetOption(
                                dropOffId?.toString(),
                                arrivedAtText,
                                visitedAtText
                            )
                        )
                    )
                )
            }

            else -> null // 기타: null 처리
        }
    }

    /**
     * 주문 API 호출 (결제 등록)
     * @return 주문 패키지 ID 또는 null
     */
    private suspend fun postOrder(): String? {
        // Stays null when no request can be built or the order call fails; only the success
        // callback assigns it.
        var orderPackageId: String? = null
        val request = createOrderRequest()
        AppLogger.i("orderRequest:$request")
        if (request == null) return orderPackageId

        handleApi(
            orderUseCase.invoke(verticalCode, request),
            { orderPackageId = it },
            { showApiError(it.message); true },
            { showApiError(it.message); true }
        )
        return orderPackageId
    }

    /**
     * 패키지 예약, 서브 예약 생성
     * @param orderPackageId 주문 패키지 ID
     * @return 예약 생성번호 또는 null
     */
    private suspend fun postPackageBookings(orderPackageId: String): String? {
        // The payment type name and id both come from the selected method; without one no booking
        // is attempted.
        var bookingId: String? = null

        // 선택된 결제수단이 없는 경우 예약 생성 하지 않음
        val paymentType = getSelectedPaymentMethod()?.type?.name ?: return null
        val paymentId = getSelectedPaymentMethod()?.id ?: return null

        // Provider id is sent only together with an applied coupon, whose id is sent as an Int.
        val request = PackageBookingRequest(
            if (getAppliedCouponId() != null) providerId else null,
            getAppliedCouponId()?.toInt(),
            paymentType,
            orderPackageId,
            paymentId,
            isUsePoint() ?: false
        )
        AppLogger.w("postPackageBookings request:$request")

        handleApi(
            packageBookingsUseCase.invoke(verticalCode, request),
            { bookingId = it },
            { showApiError(it.message); true },
            { showApiError(it.message); true }
        )

        return bookingId
    }

    private fun setPaymentError(isPaymentError: Boolean) {
        this.isPaymentError = isPaymentError
        updatePaymentUiState()
    }

    /**
     * Steps run in order in one coroutine: agreements are registered before the order, and the
     * booking needs the order id. Progress is hidden on both exits; with a null booking id the
     * user stays on this page.
     */
    fun postPurchase(): Job {
        return viewModelScope.launch {
            showProgress()
            setPaymentError(false)
            updateUserAgreements()

            // 결제 등록 (order API)
            val orderPackageId = postOrder()
            AppLogger.i("orderPackageId:$orderPackageId")

            if (orderPackageId == null) {
                hideProgress()
                return@launch
            }

            // 예약 생성 (package-bookings API)
            val bookingId = postPackageBookings(orderPackageId)
            AppLogger.i("bookingId:$bookingId")
            if (bookingId != null) {
                if (verticalCodeForPayment == VerticalCode.PARKING.toString()) {
                    showToast(R.string.navi_vertical_composite_purchase_parking_reservation_completed_toast)
                }

                goToAnotherPage(
                    CompositePageArgs.BookingPageParams(
                        verticalCodeForPayment,
                        bookingId
                    )
                )
            }
            hideProgress()
        }
    }

    fun postPurchaseBeforePinCheck() {
        // No event is posted when no payment method is selected.
        val paymentType = getSelectedPaymentMethod()?.type ?: return

        _uiEvent.updateEvent(
            PurchaseUiEvent.ShowPinCheck(paymentType)
        )
    }

    fun sendPageView() {
        val productName = uiState.productName ?: return
        // Needs both a loaded product name and an initialized packageId; otherwise nothing is
        // sent.
        if (this::packageId.isInitialized) {
            tracker.sendPageView(
                AnalyticsTracker.CompositeScreen.PURCHASE,
                mapOf(
                    "id" to packageId,
                    "name" to productName
                )
            )
        }
    }

    /**
     * 동의한 약관 등록
     */
    private suspend fun updateUserAgreements() {
        // Only the codes of checked terms are sent, and nothing when none are checked; the result
        // is not inspected.
        val checkedTerms = _terms.value?.filter { it.isChecked }
        if (!checkedTerms.isNullOrEmpty()) {
            updateUserAgreementsUseCase.invoke(checkedTerms.map { it.code })
        }
    }

    fun setInitData(
        id: String,
        code: String,
    ): Job {
        // Ids are assigned before any fetch because every fetch reads them; both vertical code
        // fields get the same value.
        return viewModelScope.launch {
            packageId = id
            verticalCode = code
            verticalCodeForPayment = code
            fetchTerms()
            fetchProductDetail()
            fetchPayment()
        }
    }

    fun setNeedCheckNextInputAfterSelectedCar() {
        isNeedCheckNextInputAfterSelectedCar = true
    }

    fun setSelectedCar(car: CompositeCar?) {
        // A car without a number is stored as null, so the car text and the purchase button treat
        // it as unselected.
        _selectedCar.update(
            if (car != null && car.isCarNumberExist) car else null
        )

        uiState = uiState.copy(
            selectedCarName = _selectedCar.value?.number,
        )
        // The flag is cleared even when car is null, so a cancelled selection does not advance the
        // form on a later pick.
        if (isNeedCheckNextInputAfterSelectedCar) {
            isNeedCheckNextInputAfterSelectedCar = false

            if (car != null) {
                checkNextInput(PurchaseStep.CAR)
            }
        }
    }

    /**
     * 현재 단계 이후 입력되지 않은 필수 항목의 입력 화면 노출
     */
    private fun checkNextInput(purchaseStep: PurchaseStep) {
        AppLogger.i("checkNextInput step:$purchaseStep")
        // Each branch checks the later fields in form order and emits at most one event, for the
        // first one still missing; e.g. after the visit date with no arrival date required and no
        // car, ShowCarSelectPopup is emitted. When all are filled nothing happens.
        when (purchaseStep) {
            PurchaseStep.WHERE_TO_LEAVE ->
                when {
                    requiredFields[RequiredField.VISITED_AT] == true && visitedAt.value == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowDateTimePickerWhenVisitedAt
                        )
                    }
                    requiredFields[RequiredField.ARRIVED_AT] == true && arrivedAt.value == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowDateTimePickerWhenArrivedAt
                        )
                    }
                    requiredFields[RequiredField.CAR] == true && selectedCar.value == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowCarSelectPopup
                        )
                    }
                    requiredFields[RequiredField.PAYMENT] == true && getSelectedPaymentMethod() == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowPaymentSelectPopup
                        )
                    }
                }

            PurchaseStep.VISITED_AT ->
                when {
                    requiredFields[RequiredField.ARRIVED_AT] == true && arrivedAt.value == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowDateTimePickerWhenArrivedAt
                        )
                    }

                    requiredFields[RequiredField.CAR] == true && selectedCar.value == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowCarSelectPopup
                        )
                    }

                    requiredFields[RequiredField.PAYMENT] == true && getSelectedPaymentMethod() == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowPaymentSelectPopup
                        )
                    }

                    else -> Unit
                }

            PurchaseStep.ARRIVED_AT ->
                when {
                    requiredFields[RequiredField.CAR] == true && selectedCar.value == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowCarSelectPopup
                        )
                    }

                    requiredFields[RequiredField.PAYMENT] == true && getSelectedPaymentMethod() == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowPaymentSelectPopup
                        )
                    }

                    else -> Unit
                }

            PurchaseStep.CAR ->
                when {
                    requiredFields[RequiredField.PAYMENT] == true && getSelectedPaymentMethod() == null -> {
                        _uiEvent.updateEvent(
                            PurchaseUiEvent.ShowPaymentSelectPopup
                        )
                    }

                    else -> Unit
                }
        }
    }

    fun setSelectedPayment(paymentInfo: VerticalPaymentInfo?) {
        this.selectedPaymentInfo = paymentInfo
        // Picking a payment also clears the error flag.
        isPaymentError = false

        updatePaymentUiState()
    }

    /**
     * An index outside the list deselects every item; only isDefaultSet false runs checkNextInput,
     * so true and null both skip it.
     */
    fun setWhereToLeaveItem(selectedIndex: Int, isDefaultSet: Boolean? = false) {
        val whereToLeaveItems = _whereToLeaveItems.value ?: return
        _whereToLeaveItems.update(
            whereToLeaveItems.mapIndexed { index, loc ->
                loc.copy(selected = index == selectedIndex)
            }
        )
        updateLocationUiState()
        when (isDefaultSet) {
            false -> checkNextInput(PurchaseStep.WHERE_TO_LEAVE)
            else -> Unit
        }
    }

    /**
     * Each picker result stores its date, refreshes its text and moves on to the next missing
     * input.
     */
    fun setDateFromPicker(isVisitedAt: Boolean, date: Date) {
        if (isVisitedAt) {
            _visitedAt.update(date)
            updateVisitedAtText()
            checkNextInput(PurchaseStep.VISITED_AT)
        } else {
            _arrivedAt.update(date)
            updateArrivedAtText()
            checkNextInput(PurchaseStep.ARRIVED_AT)
        }
    }
}
