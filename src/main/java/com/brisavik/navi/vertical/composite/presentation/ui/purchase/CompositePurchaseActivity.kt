/*
 * Hosts the Compose purchase screen for one package and connects its clicks and view-model events
 * to outside dialogs: car select or add, payment, date-time picker, drop-off location picker and
 * PIN screen. Each dialog result is passed back into PurchaseViewModel. onCreate builds the UI,
 * subscribes to events, then hands the two intent extras to setInitData. onResume reloads the last
 * selected car and runs the unpaid check according to three boolean flags that other methods set.
 * A purchase is posted only after the PIN screen reports success.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import app.ui.adapters.toDateCommonFormat
import app.design.typography.TDesignTheme
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.logging5.AppLogger
import mapper.toCompositeCar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import app.coupon.PaymentResult
import app.coupon.PaymentType
import app.navigation2.NaviVerticalStringIds
import app.tracking.screen.AnalyticsTracker
import app.toast.DialogUtil
import ui.showToast
import app.toast.updateStatusBarTransparent
import java.util.concurrent.TimeUnit

/**
 * 복합 상품 구매 화면
 */
class CompositePurchaseActivity : CompositeBaseActivity() {

    override val viewModel: PurchaseViewModel by viewModel()

    /**
     * Starts true, so the first onResume runs checkUnpaid. After that it changes only through
     * isNeedCheckUnPaidWhenResumed events. onResume never clears it, so the check repeats on every
     * resume until the view model posts false.
     */
    private var unpaidCheckPending: Boolean = true

    // 차량 등록 화면에서 돌아온 뒤 선택 차량을 다시 불러오기 위한 플래그
    private var carListRefreshPending: Boolean = false
    /**
     * True only until the end of the first onResume. It forces a car fetch on first display even
     * when the host is not the navi app.
     */
    private var fetchOnResume: Boolean = true

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires. Any result other than PaymentResult.Success is only
     * logged, so no purchase is posted.
     */
    private val pinResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(activityResult.data)
        AppLogger.w("pinResultLauncher pinResult:$pinResult")
        if (pinResult == PaymentResult.Success) {
            viewModel.postPurchase()
        }
    }

    /**
     * Called only for ShowPinCheck events. The payment type decides whether the PIN screen may be
     * skipped.
     */
    private fun launchPinScreen(providerType: PaymentType) {
        AppLogger.w("pinCheck providerType:$providerType")
        // The PIN screen may be skipped for every payment type except TPOINT.
        pinResultLauncher.launch(
            AppHolder.delegate.payment
                .getPinScreenIntent(
                    context = this,
                    providerType = providerType,
                    isSkippable = providerType != PaymentType.TPOINT,
                ),
        )
    }

    /**
     * The view-model flag is set before the car list is loaded, so it is set even when the
     * coroutine returns early. With an empty list and ignoreIfEmpty false, the car-add screen
     * opens and carListRefreshPending makes the next onResume reload the selected car. With
     * ignoreIfEmpty true, nothing is shown.
     */
    fun showCarSelectPopup(ignoreIfEmpty: Boolean = false) {
        viewModel.setNeedCheckNextInputAfterSelectedCar()
        lifecycleScope.launch {
            val carList = viewModel.getUserCarList()
            if (carList.isEmpty()) {
                if (ignoreIfEmpty) return@launch
                carListRefreshPending = true
                AppHolder.delegate.carInfo.showCarAddScreen(
                    context = this@CompositePurchaseActivity,
                    verticalCode = viewModel.verticalCodeForPayment,
                    regType = "PARKING",
                )
            } else {
                AppHolder.delegate.carInfo.showCarSelectPopup(
                    context = this@CompositePurchaseActivity,
                    verticalCode = viewModel.verticalCodeForPayment,
                    carAddRegType = "PARKING",
                    result = { carInfo ->
                        viewModel.setSelectedCar(carInfo.toCompositeCar())
                    },
                )
            }
        }
    }

    private fun showDateTimePicker(isVisitedAt: Boolean) {
        // Returns without showing a picker while periodDays has no value.
        val period = viewModel.periodDays.value ?: return
        val needDateOnly = viewModel.isNeedDateOnly.value ?: false
        val initialDate = viewModel.visitedAt.value
        val beforeDate = if (isVisitedAt) initialDate else viewModel.arrivedAt.value
        AppLogger.i("beforeVisitedAt:${initialDate?.toDateCommonFormat(this)}")
        val unavailableDates = viewModel.unAvailableDates.value ?: emptyList()
        AppLogger.i("unavailableDates:$unavailableDates")
        val hideDates = viewModel.hideDates.value ?: emptyList()
        AppLogger.i("hideDates:$hideDates")
        // For the arrival picker, the window shrinks by the whole days between the start date and
        // the chosen visit date; integer division drops partial days. Example: period 30 and a
        // visit 5 days 3 hours after the start gives 30 - 5 = 25. The start falls back to now when
        // startedAtWhenWholeDates is null.
        var calculatedPeriod = if (!isVisitedAt && initialDate != null) {
            val beforeZonedDateTime = ZonedDateTime.ofInstant(DateTimeUtils.toInstant(initialDate), ZoneId.systemDefault())
            val startZonedDateTime = viewModel.startedAtWhenWholeDates.value ?: ZonedDateTime.now()
            period - ((beforeZonedDateTime.toEpochSecond() - startZonedDateTime.toEpochSecond()) / TimeUnit.DAYS.toSeconds(1)).toInt()
        } else {
            period
        }
        AppLogger.i("period:$period calculatedPeriod:$calculatedPeriod")
        val startZonedDateTime = if (isVisitedAt) {
            viewModel.startedAt.value ?: ZonedDateTime.now()
        } else if (initialDate != null) {
            ZonedDateTime.ofInstant(DateTimeUtils.toInstant(initialDate), ZoneId.systemDefault())
        } else {
            ZonedDateTime.now()
        }
        AppLogger.i("startZonedDateTime:$startZonedDateTime")
        val selectedZonedDateTime = beforeDate?.let { ZonedDateTime.ofInstant(DateTimeUtils.toInstant(it), ZoneId.systemDefault()) }
        AppLogger.i("selectedZonedDateTime:$selectedZonedDateTime")
        val title = getString(
            if (isVisitedAt) NaviVerticalStringIds.navi_vertical_composite_purchase_visited_at_title
            else NaviVerticalStringIds.navi_vertical_composite_purchase_arrived_at_title
        )
        // 도착 시간 선택 시 선택 가능 기간을 14일 늘림
        if (!isVisitedAt) {
            // Continuing the example, 25 becomes 39 selectable days for arrival.
            calculatedPeriod += 14
        }
        // The visit picker opens at startedAt, or now. The arrival picker opens at the chosen
        // visit time, so it offers no earlier day. With no visit chosen yet, it opens at now.
        val startZonedDateTimeForPicker = if (isVisitedAt) {
            viewModel.startedAt.value ?: ZonedDateTime.now()
        } else if (initialDate != null) {
            ZonedDateTime.ofInstant(DateTimeUtils.toInstant(initialDate), ZoneId.systemDefault())
        } else {
            ZonedDateTime.now()
        }
        // Pickers use 30-minute steps. Unavailable and hidden dates are passed only to the visit
        // picker; the arrival picker gets empty lists. A cancel or a null selection stores
        // nothing.
        with(DialogUtil) {
            showDateTimePickerDialog(
                title = title,
                period = calculatedPeriod,
                intervalOfMinute = 30,
                startZonedDateTime = startZonedDateTimeForPicker,
                selectedZonedDateTime = selectedZonedDateTime,
                dateOnlyMode = needDateOnly,
                unavailableDates = if (isVisitedAt) unavailableDates else emptyList(),
                hideDates = if (isVisitedAt) hideDates else emptyList(),
                cancelBtnString = getString(NaviVerticalStringIds.navi_vertical_close),
                okBtnString = getString(NaviVerticalStringIds.navi_vertical_choose),
                negativeListener = {},
                positiveListener = { zonedDateTime ->
                    val selectedDate = DateTimeUtils.toDate(zonedDateTime?.toInstant() ?: return@showDateTimePickerDialog)
                    AppLogger.i("zonedDateTime:$zonedDateTime selectedDate:$selectedDate")
                    if (isVisitedAt) {
                        // A visit time is stored when no arrival is set yet (the let yields null,
                        // and null != false) or when the arrival is at or after it. Otherwise a
                        // toast is shown and the previous value stays.
                        if (viewModel.arrivedAt.value?.let {
                                it.after(selectedDate) || it.time == selectedDate.time
                            } != false
                        ) {
                            viewModel.setDateFromPicker(isVisitedAt, selectedDate)
                        } else {
                            showToast(NaviVerticalStringIds.navi_vertical_composite_purchase_picker_visited_at_error)
                        }
                    } else {
                        // The mirror rule for arrival: it is stored when no visit is set or when
                        // the visit is at or before it. A visit and arrival at the same instant
                        // are accepted by both checks.
                        if (viewModel.visitedAt.value?.let {
                                it.before(selectedDate) || it.time == selectedDate.time
                            } != false
                        ) {
                            viewModel.setDateFromPicker(isVisitedAt, selectedDate)
                        } else {
                            showToast(NaviVerticalStringIds.navi_vertical_composite_purchase_returned_at_error)
                        }
                    }
                },
            )
        }

    }

    fun showDateTimePickerWhenArrivedAt() {
        showDateTimePicker(false)
    }

    fun showDateTimePickerWhenVisitedAt() {
        showDateTimePicker(true)
    }

    fun showPaymentSelectPopup() {
        lifecycleScope.launch {
            // If either the selected payment info or the setup config is still null, the popup is
            // silently not shown.
            val selectedPaymentInfo = viewModel.uiState.selectedPaymentInfo ?: return@launch
            val paymentSetupConfig = viewModel.paymentSetupConfig ?: return@launch

            AppHolder.delegate.payment.showPaymentPopupV2(
                context = this@CompositePurchaseActivity,
                originPrice = viewModel.uiState.productPrice,
                paymentInfo = selectedPaymentInfo,
                paymentSetupConfig = paymentSetupConfig,
                onSuccess = { viewModel.setSelectedPayment(it) },
                onFetchCoupons = { viewModel.fetchCoupons() },
            )
        }
    }

    fun showWhereToLeaveSelectPopup() {
        lifecycleScope.launch {
            // A null or empty item list shows no dialog. The chosen index, when not null, goes to
            // setWhereToLeaveItem, which pairs it with the same list order.
            val itemNames = viewModel.whereToLeaveItems.value?.map { it.name }
            if (!itemNames.isNullOrEmpty()) {
                with(DialogUtil) {
                    this@CompositePurchaseActivity.showPickerStyleDialog(
                        title = getString(NaviVerticalStringIds.navi_vertical_composite_purchase_location_title),
                        dataList = itemNames,
                        initSelectedIndex =viewModel.getSelectedWhereToLeaveItemIndex(),
                        cancelBtnString = getString(NaviVerticalStringIds.navi_vertical_close),
                        okBtnString = getString(NaviVerticalStringIds.navi_vertical_choose),
                        negativeListener = {},
                        positiveListener = { if (it != null) viewModel.setWhereToLeaveItem(it) },
                        onDismissListener = {},
                    )
                }
            }
        }
    }

    private fun observeViewModel() {
        // View-model requests are dispatched to the same handlers the UI clicks use. The one
        // difference is that ShowCarSelectPopup passes ignoreIfEmpty true, so an event never opens
        // the car-add screen.
        viewModel.uiEvent.observe(this, EventObserver { vmEvent ->
            when (vmEvent) {
                PurchaseViewModel.PurchaseUiEvent.ShowDateTimePickerWhenArrivedAt -> showDateTimePickerWhenArrivedAt()
                PurchaseViewModel.PurchaseUiEvent.ShowDateTimePickerWhenVisitedAt -> showDateTimePickerWhenVisitedAt()
                PurchaseViewModel.PurchaseUiEvent.ShowPaymentSelectPopup -> showPaymentSelectPopup()
                PurchaseViewModel.PurchaseUiEvent.ShowCarSelectPopup -> showCarSelectPopup(ignoreIfEmpty = true)
                is PurchaseViewModel.PurchaseUiEvent.ShowCarSelected -> lifecycleScope.launch {
                    // The selected car id is handed to the car delegate first.
                    // fetchLastSelectedCar is issued only after that call returns within the same
                    // coroutine.
                    AppHolder.delegate.carInfo.setSelectedCar(this@CompositePurchaseActivity, vmEvent.carId)
                    viewModel.fetchLastSelectedCar()
                }
                is PurchaseViewModel.PurchaseUiEvent.ShowPinCheck -> launchPinScreen(vmEvent.type)
            }
        })
        viewModel.isNeedCheckUnPaidWhenResumed.observe(this, EventObserver { value ->
            unpaidCheckPending = value
        })
    }

    private fun initUI() {
        updateStatusBarTransparent()
        // Compose clicks are routed to this activity's dialog methods. A car click passes
        // ignoreIfEmpty false, so a user with no cars is sent to registration.
        setComposeContent {
            TDesignTheme {
                CompositePurchaseRoute(
                    purchaseViewModel = viewModel,
                    tracker = compositeTracker,
                    clickCar = { showCarSelectPopup(ignoreIfEmpty = false) },
                    clickPayment = ::showPaymentSelectPopup,
                    clickWhereToLeave = ::showWhereToLeaveSelectPopup,
                    clickVisitedAt = ::showDateTimePickerWhenVisitedAt,
                    clickArrivedAt = ::showDateTimePickerWhenArrivedAt,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        observeViewModel()
        // If either extra is missing, setInitData is never called and the user is sent to the main
        // screen.
        val packageId = intent.getStringExtra(EXTRA_PACKAGE_ID)
        val verticalCode = intent.getStringExtra(EXTRA_VERTICAL_CODE)
        if (packageId != null && verticalCode != null) {
            viewModel.setInitData(packageId, verticalCode)
        } else {
            moveToMainScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the time from elapsedMillis on every pause, not only when the screen closes.
        compositeTracker.sendUsageEvent(
            AnalyticsTracker.CompositeScreen.PURCHASE,
            elapsedMillis()
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.sendPageView()
        // Both fetch conditions are checked independently, so one resume can call
        // fetchLastSelectedCar twice. The flags are cleared afterwards, so later resumes fetch
        // only inside the navi app or after a car registration.
        if (AppHolder.delegate.app.isNaviApp() || fetchOnResume) {
            viewModel.fetchLastSelectedCar()
        }
        if (carListRefreshPending) {
            viewModel.fetchLastSelectedCar()
        }
        if (unpaidCheckPending) {
            viewModel.checkUnpaid()
        }
        fetchOnResume = false
        carListRefreshPending = false
    }

    companion object {
        private const val EXTRA_PACKAGE_ID = "packageId"
        private const val EXTRA_VERTICAL_CODE = "verticalCode"

        /**
         * Supplies both extras that onCreate requires. Starting the activity any other way without
         * them sends the user to the main screen.
         */
        fun newIntent(context: Context, packageId: String, verticalCode: String): Intent {
            return Intent(context, CompositePurchaseActivity::class.java).also {
                it.putExtra(EXTRA_PACKAGE_ID, packageId)
                it.putExtra(EXTRA_VERTICAL_CODE, verticalCode)
            }
        }
    }
}
