/*
 * Runs the booking detail screen of the composite booking flow. It reads the product code, booking
 * id and referrer from the launching intent, sets the Compose route, and hands the ids to
 * CompositeBookingViewModel, which loads and holds the booking state. The route and an
 * action-event collector call back into the internal methods here. Those methods open dialogs and
 * bottom sheets, start other screens, send analytics, and pass the user's choices to the view
 * model. Changing the payment method runs from showChangePaymentPopup through an optional PIN
 * screen to viewModel.changePaymentMethod, and the two pending payment fields carry the choice
 * across the PIN result. The booking is reloaded on a new intent, on BookingTransferer bus events,
 * from several dialog confirms, and on the first resume after the review web view.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.AnalyticsLogger
import app.booking3.BookingPriceResult
import app.booking3.CompositeBookingPriceState
import app.result.ui.ListBottomSheet
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import com.brisavik.navi.vertical.composite.presentation.ui.parking.CompositeParkingScanActivity
import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import composite.CompositeFacade as CompositeCrossAppFacade
import app.design.DrawableResources
import app.toast.DialogUtil
import app.toast.applyStatusBarIconBlack
import app.toast.updateStatusBar
import events.BookingTransferer
import app.events2.EventBus
import geo.Wgs84Point
import app.logging5.AppLogger
import kotlin.time.Duration
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.place3.CompositePageArgs
import app.parking8.ActionCard
import app.parking8.ParkingPassRegisterRequest
import app.parking.pass.CopyInfo
import app.parking.pick.ParkingPick as ParkingPickStatus
import app.coupon.PaymentResult
import app.coupon.PaymentType
import app.coupon.VerticalPaymentInfo
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import composite.booking.view.CompositeBookingRoute
import composite.booking.view.LoadingWaitElectroBookingStop
import app.service.ServiceConstants
import text.applyBold
import text.formatCustom
import text.formatDurationWithUnit
import page.PageInfo as PageReferrer
import app.place.PlaceType
import vertical.VerticalCode
import app.booking.CompositeBookingViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.title2Bold

/**
 * 복합 예약 서비스의 예약 상세 화면(CompositeBookingRoute)과 이와 관련된 로직이 구성된 Activity
 */
class CompositeBookingActivity : CompositeBaseActivity(), KoinProvider {
    /**
     * Set only by openReviewWebView. The next onResume reloads the booking once, with loading
     * shown, old data kept and a delay, then clears the flag so later resumes do not reload.
     */
    private var refreshOnResume = false

    /** Set when an electro review is posted from the booking's action events. */
    internal var electroReviewPending = false

    /**
     * Together with the next field, holds the current and newly picked payment info while the PIN
     * screen is open. requestPinCheck sets both before launching, and pinLauncher reads them when
     * the result arrives.
     */
    private var pendingPaymentInfo: VerticalPaymentInfo? = null
    private var pendingNewPaymentInfo: VerticalPaymentInfo? = null

    /**
     * Koin-provided view model that overrides the base activity's. Nearly every user action on
     * this screen ends in a call on it.
     */
    public override val viewModel: CompositeBookingViewModel by viewModel()

    /**
     * Handles the PIN screen result. The payment delegate turns the raw result data into a
     * PaymentResult, and only PaymentResult.Success goes on to change the payment method.
     */
    private val pinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(activityResult.data)
        AppLogger.w("pinResultLauncher pinResult:$pinResult")
        if (pinResult == PaymentResult.Success) {
            // If either pending value is null, for example when no requestPinCheck came before
            // this result, the callback returns and nothing is changed.
            val verticalPaymentInfo = pendingPaymentInfo ?: return@registerForActivityResult
            val verticalNewPaymentInfo = pendingNewPaymentInfo ?: return@registerForActivityResult

            viewModel.changePaymentMethod(verticalPaymentInfo, verticalNewPaymentInfo)
        } else {
            // Any non-success result, such as a cancelled or failed PIN entry, discards the
            // pending pair of payment infos.
            pendingPaymentInfo = null
            pendingNewPaymentInfo = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing product code or booking id becomes an empty string, while the referrer may
        // stay null and is passed on as null.
        val productCode = intent.getStringExtra(KEY_PRODUCT_CODE) ?: ""
        val bookingId = intent.getStringExtra(KEY_BOOKING_ID).orEmpty()
        val bookingRef = intent.getStringExtra(KEY_BOOKING_REF)

        // Compose content, the lifecycle-bound action collector and the event-bus listener are set
        // up first; then the view model loads the booking for these ids.
        initUI()
        startLifecycleCollection()
        observeNavigationEvents()

        viewModel.initData(
            productCode,
            bookingId,
            bookingRef
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears whatever data AnalyticsLogger holds once this screen is destroyed.
        AnalyticsLogger.clearData()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is not stored with setIntent, so its extras are never read. The booking
        // ids stay as loaded in onCreate, and routeByBookingState still sees the first intent's
        // isPageFinishNoAction.
        viewModel.refreshBooking()
    }

    override fun onPause() {
        super.onPause()
        // Marks the screen as disabled in the view model while paused; onResume enables it again.
        viewModel.setScreenEnable(false)
    }

    override fun onResume() {
        super.onResume()
        viewModel.setScreenEnable(true)
        if (refreshOnResume) {
            viewModel.refreshBooking(needLoading = true, clearBeforeData = false, delay = true)
            refreshOnResume = false
        }
    }

    /**
     * Paints the status bar with the bg2 color and switches its icons to the dark variant so they
     * stay visible on that background.
     */
    override fun applyStatusBarStyle() {
        updateStatusBar(ColorResources.bg2)
        window.applyStatusBarIconBlack()
    }

    companion object {
        private const val KEY_PRODUCT_CODE = "productCode"
        private const val KEY_BOOKING_ID = "bookingId"
        private const val KEY_BOOKING_REF = "key_booking_ref"

        /**
         * Process-wide record of the booking id most recently passed to newIntent. It is written
         * when the intent is built, not when the activity starts, and nothing here resets it.
         */
        var currBookingId: String? = null

        /**
         * Builds the launch intent. ref is added only when non-null, so onCreate reads it back as
         * null otherwise. isPageFinishNoAction is read later by routeByBookingState.
         */
        fun newIntent(
            context: Context,
            productCode: String,
            bookingId: String,
            ref: String?,
            isPageFinishNoAction: Boolean = false,
        ): Intent {
            return Intent(context, CompositeBookingActivity::class.java).apply {
                putExtra(KEY_PRODUCT_CODE, productCode)
                putExtra(KEY_BOOKING_ID, bookingId)
                ref?.let { putExtra(KEY_BOOKING_REF, ref) }
                putExtra("isPageFinishNoAction", isPageFinishNoAction)

                // CompositeBookingActivity가 어떤 bookingId 상세 페이지를 열고 있는지 저장
                currBookingId = bookingId
            }
        }
    }

    private fun initUI() {
        // The route gets the view model and the back, more, vertical-main, dial, place-detail and
        // payment callbacks defined in this class.
        setComposeContent {
            CompositeBookingRoute(
                viewModel = viewModel,
                onFinish = ::routeByBookingState,
                onClickMore = ::showMoreMenu,
                moveToVertical = ::moveToVerticalMain,
                callToNumber = ::dialNumber,
                moveToPoiDetail = ::moveToPoiDetail,
                showPaymentSelectPopup = ::showChangePaymentPopup,
            )
            // Composed after the route, so the electro waiting screen, when shown, is drawn on top
            // of the booking detail.
            observeState()
        }
    }

    /**
     * Action events are collected only while the activity is at least STARTED. repeatOnLifecycle
     * cancels the collector on stop and builds a new ActionEventFlowCollector on each start.
     */
    private fun startLifecycleCollection() {
        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ActionEventFlowCollector(this@CompositeBookingActivity).collect()
            }
        }
    }

    internal fun moveToPoiDetail(placeId: String, verticalCode: VerticalCode) {
        // Returns silently when PlaceType has no entry for the vertical code's name. Otherwise it
        // opens the place page with Booking as referrer and logs the click.
        val placeType = PlaceType.get(verticalCode.name) ?: return
        CompositeCrossAppFacade.start(
            context = this,
            pageType = CompositePageArgs.PlaceNavArgs(placeId, placeType, null, PageReferrer.Booking)
        )
        AnalyticsLogger.sendClickMoveToPoiDetail()
    }

    internal fun moveToVerticalMain(verticalCode: VerticalCode){
        // For VALET, the main navi screen is started first and the valet main screen second.
        // CAR_ELECTRO opens the electro main screen. Every other code opens the parking main
        // screen from a coroutine in lifecycleScope. The click is logged in all cases.
        when (verticalCode) {
            VerticalCode.VALET -> {
                moveToParkingMainScreen()
                CompositeCrossAppFacade.delegate.moveToValetMainScreen(this)
            }
            VerticalCode.CAR_ELECTRO -> CompositeCrossAppFacade.delegate.moveToElectroMainScreen(this)
            else -> lifecycleScope.launch {
                CompositeCrossAppFacade.delegate.moveToParkingMainScreen(this@CompositeBookingActivity)
            }
        }
        AnalyticsLogger.sendClickMoveVerticalMain()
    }

    /**
     * 더보기 버튼 클릭 옵션 팝업
     **/
    internal fun showMoreMenu(verticalCode: VerticalCode, cancelAvailable: Boolean) {
        // Item positions matter to the click handler: index 0 is always the ask action, and the
        // cancel action, when it is added, is index 1.
        val bookingDetailTabList: MutableList<String> = mutableListOf<String>()
        bookingDetailTabList.add(getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_ask))
        if (cancelAvailable) {
            bookingDetailTabList.add(getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel))
        }

        ListBottomSheet.show(
            activity = this,
            items = bookingDetailTabList,
            itemClickListener = {
                when (it) {
                    // Any index other than 0 opens the cancel reason sheet. With cancelAvailable
                    // false, only index 0 exists.
                    0 -> moveToCustomerService2()
                    else -> showCancelReasonDialog(verticalCode)
                }
            },
        )

        AnalyticsLogger.sendClickMore()
        AnalyticsLogger.sendPageViewBookingMore()
    }

    private fun showCancelReasonDialog(verticalCode: VerticalCode) {
        // VALET and the other codes share the first and third reasons and differ only in the
        // second.
        val reasonList: List<String> = when (verticalCode) {
            VerticalCode.VALET -> {
                listOf(
                    getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_1),
                    getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_2),
                    getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_3),
                )
            }
            else -> {
                listOf(
                    getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_1),
                    getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_4),
                    getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_3),
                )
            }
        }

        // The clicked index is mapped back into reasonList, so onCancel receives the reason's
        // display text, not its position.
        ListBottomSheet.show(
            activity = this@CompositeBookingActivity,
            titleText = getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel),
            items = reasonList,
            iconRes = DrawableResources.navi_ic_48_info,
            itemClickListener = { viewModel.onCancel(reasonList[it]) },
        )

        AnalyticsLogger.sendPageViewBookingCancel()
        AnalyticsLogger.sendClickMoreCancelBooking()
    }

    /**
     * Opens the app's main navi screen through the screen delegate; used both as the fallback exit
     * and as the first step of the valet route.
     */
    fun moveToParkingMainScreen() {
        AppHolder.delegate.screen.moveMainActivityNaviScreen(this)
    }

    /**
     * 예약이 완료된 경우 해당 서비스 메인으로, 그렇지 않으면 메인 화면으로 이동한다.
     * 인텐트에 isPageFinishNoAction 이 설정된 경우 화면만 닫는다.
     */
    internal fun routeByBookingState() {
        // Worked cases: the flag set means the screen only closes; no booking state means the main
        // screen opens; a completed CAR_ELECTRO booking opens the electro main screen; an
        // incomplete one opens the main screen.
        val isPageFinishNoAction = intent.getBooleanExtra("isPageFinishNoAction", false)
        if (isPageFinishNoAction) {
            finish()
            return
        }
        val bookingData = viewModel.bookingState.value()
        if (bookingData == null) {
            moveToParkingMainScreen()
            return
        }

        val verticalCode = bookingData.detail.bookingDefaultInfo.verticalCode
        // Only the first vertical detail info decides completion. An empty list, or a null
        // isCompleted, counts as not completed.
        val bookingInfo = bookingData.detail.bookingDetailInfo.verticalDetailInfos.firstOrNull()
        val completed = bookingInfo?.isCompleted ?: false

        if (completed) {
            moveToVerticalMain(verticalCode)
        } else {
            moveToParkingMainScreen()
        }
    }

    //결제수단 체크
    private fun requestPinCheck(currentPaymentInfo: VerticalPaymentInfo, newPaymentInfo: VerticalPaymentInfo) {
        // When the new payment info has no payment method, the method returns before storing
        // anything or launching the PIN screen.
        val providerType = newPaymentInfo.paymentMethod()?.type ?: return
        AppLogger.w("pinCheck providerType:$providerType")
        // Stored before launch so that pinLauncher's callback can apply the change when the PIN
        // succeeds.
        pendingPaymentInfo = currentPaymentInfo
        pendingNewPaymentInfo = newPaymentInfo
        // The PIN screen can be skipped for every provider except TPOINT, for which isSkippable is
        // false.
        pinLauncher.launch(
            AppHolder.delegate.payment.getPinScreenIntent(
                context = this,
                providerType = providerType,
                isSkippable = providerType != PaymentType.TPOINT,
            )
        )
    }

    /**
     * EV 충전금 충전 결제 요청
     */
    internal fun requestElectroRecharge(prePayId: Int) {
        // Forwards the prepay id to the view model, which posts the EV recharge payment request.
        viewModel.postElectroRecharge(prePayId)
    }

    internal fun showElectroQrWithHome2() {
        // Opens the EV QR screen along with home through the screen delegate, then closes this
        // booking screen.
        AppHolder.delegate.screen.showElectroQrWithHome(context = this)
        finish()
    }

    internal fun showElectroQrWithHomeAndFinish() {
        // Same sequence as showElectroQrWithHome2: the QR screen opens, then this activity
        // finishes.
        AppHolder.delegate.screen.showElectroQrWithHome(context = this)
        finish()
    }

    /**
     * 정산 실패 화면으로 이동
     */
    internal fun redirectToUnpaid(
        verticalCode: String,
        unpaidId: Long?,
        bookingId: String
    ) {
        // Hands off to the base activity's unpaid-screen redirect. Its trailing lambda, when
        // invoked, starts a new booking screen with verticalCode in the product code slot, the
        // given bookingId, and no referrer.
        AppLogger.w("redirectToUnpaid verticalCode:$verticalCode unpaidId:$unpaidId, bookingId:$bookingId")
        redirectToUnPaidScreen(
            verticalCode = verticalCode,
            unpaidId = unpaidId
        ) {
            startActivity(newIntent(this, verticalCode, bookingId, null))
        }
    }

    private fun observeNavigationEvents() {

        // BookingTransferer events from the app-wide bus reload the booking. Events that arrive
        // while the activity is finishing are dropped by the filter.
        lifecycleScope.launchWhenCreated {
            EventBus.listen()
                .filterIsInstance<BookingTransferer>()
                .filter { !isFinishing }
                .collect { viewModel.refreshBooking() }
        }
    }

    @Composable
    private fun observeState() {
        // Observes the LiveData as Compose state, starting from false. While it is true, the
        // waiting screen is shown.
        val isLoadingWaitElectroBookingStop by viewModel.progressWaitElectroBookingStop.observeAsState(false)
        if (isLoadingWaitElectroBookingStop) {
            // EV 서비스 충전 중지 하였으나, 예약이 종료되지 않았을 때 보여줄 대기 화면
            LoadingWaitElectroBookingStop()
        }
    }

    internal fun updateParkingPickBlock(registered: Boolean) {
        // The analytics value is the negation of registered as text: registered true sends
        // "false".
        viewModel.updateParkingPickBlockExit(registered)
        AnalyticsLogger.sendClickRequestParkingSale("${!registered}")
    }

    internal fun reserveAgent(wgs84: Wgs84Point?) {
        // Reserving and calling an agent open the same driver link; they differ only in the
        // analytics event sent.
        openDriverApp(wgs84)
        AnalyticsLogger.sendClickReserveAgent()
    }

    internal fun callAgent(wgs84: Wgs84Point?) {
        // Same driver link as reserveAgent, built from the optional point; only the logged event
        // differs.
        openDriverApp(wgs84)
        AnalyticsLogger.sendClickCallAgent()
    }

    //전화걸기
    internal fun dialNumber(number: String) {
        try {
            // The number is prefixed with the call scheme and the caller-id restriction prefix
            // before parsing. ACTION_DIAL only opens the dialer with the number filled in and does
            // not place the call.
            val callString =
                ServiceConstants.CALL_PREFIX + ServiceConstants.CALLER_ID_RESTRICTION_PREFIX + number
            val uri = Uri.parse(callString)

            startActivity(Intent(Intent.ACTION_DIAL, uri))
        } catch (ex: Exception) {
        }
    }


    internal fun openParkingScan(bookingId: String) {
        // Opens the receipt scan screen for this booking, then logs the click.
        startActivity(CompositeParkingScanActivity.newIntent(this, bookingId))

        AnalyticsLogger.sendClickScanReceipt()
    }

    internal fun openReviewWebView(reviewId: Long) {
        // The review id is appended to REVIEW_URL. refreshOnResume is set before the web view
        // opens so the booking reloads when the user returns.
        val webUrl = ServiceConstants.REVIEW_URL + reviewId
        refreshOnResume = true
        AppHolder.delegate.screen.showCarOwnerWebView(
            context = this,
            url = webUrl
        )

        AnalyticsLogger.sendClickWriteReview()
    }

    //길안내 화면 실행
    internal fun startNavi(
        name: String,
        address: String,
        wgs84: Wgs84Point
    ) {
        // The route screen takes KATEC coordinates, so the WGS84 point is converted first. The
        // vertical code passed with it is always "PACKAGE".
        val katec = AppHolder.delegate.location.wgs84ToKatec(wgs84.latitude, wgs84.longitude)
        AppHolder.delegate.screen.showRouteActivity(
            context = this,
            verticalCode = "PACKAGE",
            katecX = katec.x,
            katecY = katec.y,
            name = name,
            address = address,
        )

        AnalyticsLogger.sendClickStartNavi()
    }

    private fun openDriverApp(wgs84: Wgs84Point?) {
        // With a point, its latitude and longitude are added as origin query parameters. Without
        // one, the same launch link is opened with no origin.
        val url = wgs84?.let { wgsPoint ->
            "https://driver.example/launch?type=driver&origin_lat=${wgsPoint.latitude}&origin_lng=${wgsPoint.longitude}&ref=valet"
        } ?: "https://driver.example/launch?type=driver&ref=valet"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    // Dialogs / BottomSheets ====================================================================================

    internal fun showApiError(needToFinish: Boolean) {
        // Not cancelable, so only confirm dismisses it. needToFinish decides whether confirming
        // also closes this screen.
        showDefaultError(
            title = null,
            message = getString(NaviVerticalStringIds.navi_vertical_composite_booking_api_error),
            onConfirm = {
                if (needToFinish) {
                    finish()
                }
            },
            isCancelable = false,
        )
    }

    internal fun showCheckExitInfoDialog(count: Int, minutes: Int) {
        // The message depends on which values are positive. For example, count 2 with minutes 30
        // uses desc1, bolded, with both placeholders filled; count 2 with minutes 0 uses desc2;
        // count 0 with minutes 30 uses desc3; both zero or below uses desc4.
        var spanBuilder: SpannableStringBuilder
        when {
            count > 0 && minutes > 0 -> {
                spanBuilder = SpannableStringBuilder(
                    applyBold(
                        formatCustom(
                            getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_dialog_desc1),
                            "count" to count, "minutes" to formatDurationWithUnit(minutes, this)
                        ), this
                    )
                )
            }

            count > 0 -> {
                spanBuilder = SpannableStringBuilder(formatCustom(getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_dialog_desc2), "count" to count))
            }

            minutes > 0 -> {
                spanBuilder = SpannableStringBuilder(
                    formatCustom(
                        getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_dialog_desc3),
                        "minutes" to formatDurationWithUnit(minutes, this)
                    )
                )
            }

            else -> spanBuilder = SpannableStringBuilder(getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_dialog_desc4))
        }

        // Confirming asks the view model to request exit; closing does nothing. The open itself is
        // logged after the dialog is shown.
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_dialog_title),
            desc = spanBuilder.toString(),
            cancelable = true,
            imageResId = DrawableIds.navi_ic_img_alert,
            cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_cancel),
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_dialog_confirm),
            onCloseListener = { },
            onConfirmListener = {
                viewModel.requestExit()
                AnalyticsLogger.sendClickCheckExitInfoRequestExit()
            },
        )

        AnalyticsLogger.sendClickCheckExitInfo()
        AnalyticsLogger.sendPageViewCheckExitInfo()
    }

    internal fun showStopChargingDialog() {
        // Confirming asks the view model to stop charging. Whether the booking then ends is shown
        // through progressWaitElectroBookingStop.
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_stop_charging_popup_title),
            desc = getString(NaviVerticalStringIds.navi_vertical_composite_booking_stop_charging_popup_desc),
            cancelable = true,
            imageResId = DrawableIds.navi_ic_48_check,
            cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_dialog_cancel),
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_composite_booking_stop_charging_popup_title),
            onCloseListener = { },
            onConfirmListener = {
                viewModel.stopCharging()
                AnalyticsLogger.sendClickStopChargingYes()
            },
        )

        AnalyticsLogger.sendClickStopCharging()
        AnalyticsLogger.sendPageViewStopCharging()
    }

    internal fun showCancelParkingPickReasonDialog() {
        val reasonList = listOf(
            getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_reason_popup_reason1),
            getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_reason_popup_reason2),
            getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_reason_popup_reason3),
        )

        // The chosen reason's text is passed to cancelParkingAppPayment.
        ListBottomSheet.show(
            activity = this@CompositeBookingActivity,
            titleText = getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_reason_popup_title),
            items = reasonList,
            iconRes = DrawableResources.navi_ic_48_warning,
            itemClickListener = { viewModel.cancelParkingAppPayment(reasonList[it]) }
        )

        AnalyticsLogger.sendClickCancelParkingPick()
        AnalyticsLogger.sendPageViewCancelParkingPick()
    }

    internal fun showCancelParkingPickSuccessDialog() {
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_success_popup_title),
            desc = getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_success_popup_desc),
            cancelable = true,
            imageResId = DrawableIds.navi_ic_48_check,
            cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
            onCloseListener = { },
        )
    }

    internal fun showCancelParkingPickFailDialog(errorCode: String) {
        // Retry calls cancelParkingAppPayment with errorCode, the same method that the reason
        // sheet calls with the reason text.
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_fail_popup_title),
            desc = getString(NaviVerticalStringIds.navi_vertical_composite_booking_cancel_parking_pick_fail_popup_desc),
            cancelable = true,
            imageResId = DrawableResources.navi_ic_48_warning,
            cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_retry),
            onCloseListener = { },
            onConfirmListener = {
                viewModel.cancelParkingAppPayment(errorCode)
            },
        )
    }

    //예약 취소 실패
    internal fun showCancelFailDialog() {
        // Here the cancel-side button opens customer service, and confirm reloads the booking.
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_popup_fail_title),
            imageResId = DrawableIds.navi_ic_48_warning_red,
            desc = getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_popup_fail_desc),
            cancelable = true,
            cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_cs),
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
            onCloseListener = {
                moveToCustomerService2()
            },
            onConfirmListener = {
                viewModel.refreshBooking()
            }
        )
    }


    internal fun showChangePaymentPopup(successResult: CompositeBookingPriceState.Payment?) {
        // Runs in lifecycleScope. It shows nothing when the booking has no price or successResult
        // is null, and the analytics event is sent only when the popup was shown.
        lifecycleScope.launch {

            val price = viewModel.bookingState.value()?.price ?: return@launch
            successResult ?: return@launch

            // The original amount is converted to Long as the origin price. On success, a result
            // that needs a pay PIN goes through requestPinCheck; otherwise the payment method is
            // changed at once.
            AppHolder.delegate.payment.showPaymentPopupV2(
                context = this@CompositeBookingActivity,
                originPrice = price.originalAmount.toLong(),
                paymentInfo = successResult.selectedPaymentInfo,
                paymentSetupConfig = successResult.paymentSetupConfig,
                onSuccess = { paymentInfo ->
                    if (paymentInfo.isNeedCheckPayPin) {
                        requestPinCheck(successResult.selectedPaymentInfo, paymentInfo)
                    } else {
                        viewModel.changePaymentMethod(successResult.selectedPaymentInfo, paymentInfo)
                    }
                },
                onFetchCoupons = viewModel::getCoupons
            )

            AnalyticsLogger.sendClickChangePaymentMethod()
        }
    }

    //커스터머서비스 연결
    private fun moveToCustomerService2() {
        // A missing customer service activity is only logged. The click event is sent either way.
        try {
            AppHolder.delegate.screen.moveCS(this)
        } catch (e: ActivityNotFoundException) {
            AppLogger.e(e)
        }
        AnalyticsLogger.sendClickMoreContactCS()
    }


    internal fun showSelectPaymentSuccess() {
        // Confirming reloads the booking so the new payment method shows on screen.
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_select_payment_success_popup_title),
            cancelable = true,
            imageResId = DrawableIds.navi_ic_48_check,
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
            onConfirmListener = { viewModel.refreshBooking() }
        )
    }

    internal fun showChangePaymentError(message: String?) {
        DialogUtil.showConfirmDialog(
            context = this,
            title = getString(NaviVerticalStringIds.navi_vertical_composite_booking_change_payment_error_title),
            imageResId = DrawableIds.navi_ic_48_warning_red,
            desc = message ?: getString(NaviVerticalStringIds.navi_vertical_composite_booking_select_payment_fail_popup_desc),
            cancelable = true,
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
            onConfirmListener = { },
        )
    }

    // 할인 정책 안내 Dialog
    internal fun showDiscountPolicyDialog(title: String, discountPolicy: ParkingPickStatus.DiscountPolicy) {
        // A title and info icon over the discount policy content, with only a confirm button that
        // does nothing extra.
        DialogUtil.showConfirmDialog(
            context = this,
            title = title,
            content = { ParkingSaleInfoContent(discountPolicy)() },
            cancelable = true,
            imageResId = DrawableResources.navi_ic_48_info,
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
            onConfirmListener = { },
        )
    }

    // 등록하기
    internal fun showParkingPassRegisterDialog(parkingPassRequest: ParkingPassRegisterRequest, copy: CopyInfo) {
        AnalyticsLogger.sendPageViewParkingPassRegister()
        // Shared between the popup content, which writes it, and the close listener, which reads
        // it.
        val isScrolledToTop = mutableStateOf(false)

        DialogUtil.showConfirmDialog(
            context = this,
            title = null,
            cancelable = true,
            cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_negative),
            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_pass_dialog_positive),
            onConfirmListener = {
                AnalyticsLogger.sendClickParkingPassRegister()
                viewModel.postParkingPassRegister(parkingPassRequest)
            },
            content = { ParkingPassContent(isScrolledToTop = isScrolledToTop, copy = copy) },
            onCloseListener = { ParkingPassDismiss(isScrolledToTop) { this.finish() } }
        )
    }

    // 주차장 정보 팝업
    internal fun showParkingInfoPopup(data: ActionCard, parkingPick: ParkingPickStatus) {
        AnalyticsLogger.sendPageViewParkingInfoPopup(data)

        // NONE_BUTTON cards get a close-only popup. Every other type gets a confirm button titled
        // by its type, which leads to moveToParkingPick.
        if (data.type == ActionCard.CardButtonType.NONE_BUTTON) {
            DialogUtil.showConfirmDialog(
                context = this,
                content = { ParkingLotPopupContent(data)() },
                cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_close),
                onCloseListener = { },
            )
        } else {
            DialogUtil.showConfirmDialog(
                context = this,
                content = { ParkingLotPopupSecondaryContent(data)() },
                cancelableTitle = getString(NaviVerticalStringIds.navi_vertical_close),
                confirmTitle = when (data.type) {
                    ActionCard.CardButtonType.REGISTER_IDENTIFICATION -> getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_lot_dialog_positive_register_id)
                    ActionCard.CardButtonType.REQUEST_DEDUCTION -> getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_lot_dialog_positive_request_deduction)
                    ActionCard.CardButtonType.SCAN_QR_CODE -> getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_lot_dialog_positive_scan_qr_code)
                    ActionCard.CardButtonType.PAYMENT_ONSITE -> getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_lot_dialog_positive_payment_on_site)
                    // This branch cannot be reached inside the else path, but the when must cover
                    // every type to return a title.
                    ActionCard.CardButtonType.NONE_BUTTON -> null
                },
                onCloseListener = { },
                onConfirmListener = {
                    moveToParkingPick(data, context = this, parkingPick = parkingPick)
                }
            )
        }
    }

    internal fun startPolling(duration: Duration, count: Int, needFetchFirst: Boolean, needLoading: Boolean) {
        // Forwards to the view model, always with false as the last argument.
        viewModel.startPolling(duration, count, needFetchFirst, needLoading, false)
    }

    internal fun stopPolling2() {
        viewModel.stopPolling()
    }

    // 주차패스 등록 팝업 내용: the server's title and agreement items, in a scrolling column that
    // reports whether it is at its top.
    @Composable
    private fun ParkingPassContent(isScrolledToTop: MutableState<Boolean>, copy: CopyInfo) {
        val scrollState = rememberScrollState()
        // SideEffect runs after every successful composition, so the flag follows the scroll
        // position; a scroll value of 0 means the content is at its top.
        SideEffect { isScrolledToTop.value = scrollState.value == 0 }
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(horizontal = 20.dp)) {
            Text(text = copy.title, style = title2Bold)
            Text(text = copy.agreeItem1Title, style = body2Regular)
            // Each agreement item's content line is drawn only when present.
            copy.agreeItem1Content?.let { Text(text = it, style = caption1Regular) }
            Text(text = copy.agreeItem2Title, style = body2Regular)
            copy.agreeItem2Content?.let { Text(text = it, style = caption1Regular) }
        }
    }

    // Closing the register popup while its content is at the top ends this screen.
    private fun ParkingPassDismiss(isScrolledToTop: MutableState<Boolean>, onFinish: () -> Unit) {
        // Takes no other action when the content is scrolled away from the top.
        if (isScrolledToTop.value) onFinish()
    }

    // The parking lot popup's confirm button, by the card's button type.
    private fun moveToParkingPick(data: ActionCard, context: Context, parkingPick: ParkingPickStatus) {
        AnalyticsLogger.sendClickParkingInfoPopupButton(data)
        when (data.type) {
            ActionCard.CardButtonType.REGISTER_IDENTIFICATION -> AppHolder.delegate.user.showRegisterIdWebView(context)
            // REQUEST_DEDUCTION passes the current blockExit as registered. PAYMENT_ONSITE and
            // NONE_BUTTON do nothing beyond the logged click.
            ActionCard.CardButtonType.REQUEST_DEDUCTION -> updateParkingPickBlock(parkingPick.pick.blockExit)
            ActionCard.CardButtonType.SCAN_QR_CODE -> viewModel.scanReceipt()
            else -> Unit
        }
    }
}
