/*
 * Hosts the POI detail screen: the activity builds a PoiDetailViewModel from the extras that
 * newIntent writes, sets a Compose tree around it, and offers public methods that open other
 * screens, show confirm dialogs and toasts, and send analytics. Lifecycle hooks share state with
 * those methods. onResume refreshes the view model on every resume after the first, and re-checks
 * the user's car once after openCarAdd has set pendingCarAdd. onPause reports time on screen.
 * Every dialog goes through DialogUtil.showConfirmDialog, and the occupancy sheet reads
 * viewModel.mainViewState inside its content so it follows later state changes.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.tracking.screen.AnalyticsTracker
import analytics.PoiDetailBackEventMeta
import app.place3.CompositePageArgs
import poi.sheet.compose.ParkingLotPredictBottomSheetContent
import app.bootstrap.AppHolder
import app.toast.DialogUtil
import app.toast.showToast
import app.toast.updateStatusBarTransparent
import composite.CompositeFacade
import app.dialog.showMoveToNaviDialog
import app.config.server.GeoPoint
import app.operating.ParkingInfo
import page.PageInfo
import app.place.PlaceType
import app.parking10.ParkingState as ParkingLotOccupancyPredictState
import poi.sheet.compose.ElectroTPriceInfoBottomSheetContent
import poi.sheet.compose.FreeParkingInfoBottomSheetContent
import poi.sheet.compose.FreeParkingItemListBottomSheetContent as FreeParkingItemListContent
import resources.R
import summary.CompositePoiSummary
import app.design.typography.TDesignTheme
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import com.brisavik.navi.vertical.composite.presentation.ui.imageviewer.CompositeImageViewerActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * POI 상세 Activity
 * - 본 Activity는 Compose 호스트 역할 + 다이얼로그 호출을 담당한다.
 */
class CompositePoiDetailActivity : CompositeBaseActivity() {

    /**
     * Set by openCarAdd and cleared in onResume, so checkUserCarAdded runs exactly once, on the
     * first non-first resume after the car-add screen was opened.
     */
    private var pendingCarAdd: Boolean = false

    /**
     * The view model receives the launching intent's extras (place id, place type, package id and
     * source page, as newIntent puts them); intent?.extras may be null.
     */
    public override val viewModel: PoiDetailViewModel by viewModel {
        parametersOf(intent?.extras)
    }

    /**
     * Koin-injected tracker used for the usage time in onPause, the parking dialogs' page views
     * and button events, and the back event.
     */
    val analytics: AnalyticsTracker by inject()

    /**
     * True only until the first onResume, which lets onResume skip refreshState on the resume that
     * directly follows onCreate.
     */
    private var isFirstResume: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpContent()
    }

    override fun onPause() {
        super.onPause()
        // Sends a POI_DETAIL usage event with elapsedMillis() from the base activity on every
        // pause, not only when the screen finishes.
        analytics.sendUsageEvent(AnalyticsTracker.CompositeScreen.POI_DETAIL, elapsedMillis())
    }

    override fun onResume() {
        super.onResume()
        // 최초 진입 시에는 상태를 갱신하지 않는다
        if (isFirstResume) {
            isFirstResume = false
        } else {
            // Example: openCarAdd, then onPause, then return and onResume: refreshState runs, then
            // checkUserCarAdded because pendingCarAdd is true; a later return without openCarAdd
            // only refreshes.
            viewModel.refreshState()
            if (pendingCarAdd) {
                // Cleared before the call so a later resume does not repeat the car check.
                pendingCarAdd = false
                viewModel.checkUserCarAdded()
            }
        }
    }

    private fun setUpContent() {
        // The status bar is made transparent before the Compose content is set.
        updateStatusBarTransparent()
        setComposeContent {
            TDesignTheme {
                CompositePoiDetailContent(viewModel = viewModel)
            }
        }
    }

    // region Screen Actions

    fun openRoute(poiSummary: CompositePoiSummary) {
        // poiSummary.x and y are converted with toInt, which drops any fraction (for example 123.9
        // becomes 123), and are passed as katecX and katecY with the vertical code "PACKAGE".
        AppHolder.delegate.screen.showRouteActivity(
            context = this,
            verticalCode = "PACKAGE",
            katecX = poiSummary.x.toInt(),
            katecY = poiSummary.y.toInt(),
            name = poiSummary.name,
            address = poiSummary.address
        )
    }

    fun openPoiEdit(
        poiName: String,
        placeId: String,
        wgs84: GeoPoint,
        address: String
    ) {
        // The place id is handed to the edit page as poiId, together with the WGS84 point and
        // address given by the caller.
        CompositeFacade.start(
            context = this,
            pageType = CompositePageArgs.PoiEditRequest(
                wgs84 = wgs84,
                address = address,
                poiId = placeId,
                poiName = poiName
            )
        )
    }

    fun openCoupon() {
        AppHolder.delegate.payment.showCouponScreen(this)
    }

    fun openQrScreen() {
        CompositeFacade.delegate.showQRScreen(this)
    }

    /**
     * Uses the same toInt conversion of x and y as openRoute, and also passes the summary's cid.
     */
    fun openParkingPassRegister(poiSummary: CompositePoiSummary) {
        CompositeFacade.delegate.showParkingPassRegisterActivity(
            context = this,
            katecX = poiSummary.x.toInt(),
            katecY = poiSummary.y.toInt(),
            name = poiSummary.name,
            address = poiSummary.address,
            cid = poiSummary.cid
        )
    }

    fun openCarOwnerWebView(url: String) {
        AppHolder.delegate.screen.showCarOwnerWebView(
            context = this,
            url = url
        )
    }

    fun showApiErrorDialog() {
        val errorMessage = getString(R.string.navi_vertical_composite_poi_api_error_msg)
        val csText = getString(R.string.navi_vertical_cs)
        // Both buttons end with finish(), so the user leaves this screen after an API error; the
        // cancel button, labelled with the customer service text, first calls
        // moveToCustomerService.
        showDefaultError(
            title = null,
            message = errorMessage,
            onConfirm = { finish() },
            cancelText = csText,
            onCancel = { moveToCustomerService(); finish() }
        )
    }

    fun showRegisterIdWebView() {
        AppHolder.delegate.user.showRegisterIdWebView(this)
    }

    fun moveToNaviPoiDetail() {
        // The positive callback reads the place id extra and does nothing if it is missing; the
        // negative callback is empty.
        showMoveToNaviDialog(
            this,
            {
                // return@showMoveToNaviDialog leaves only this callback, not moveToNaviPoiDetail.
                val placeId = intent.getStringExtra(POI_DETAIL_INPUT_PLACE_ID) ?: return@showMoveToNaviDialog
                CompositeFacade.delegate.moveToNaviPoiDetail(this, placeId)
            },
            { }
        )
    }

    fun openImageViewer(images: List<String>, initialPosition: Int) {
        // The list is copied into an ArrayList for newIntent; initialPosition is passed on as
        // index without a bounds check here.
        val intent = CompositeImageViewerActivity.newIntent(
            context = this,
            imageUrlArrayList = ArrayList(images),
            index = initialPosition
        )
        startActivity(intent)
    }

    fun openCarAdd() {
        // The flag is set before the car-add screen starts, so the next non-first onResume calls
        // checkUserCarAdded.
        pendingCarAdd = true
        AppHolder.delegate.carInfo.showCarAddScreen(this, "PACKAGE", "ONLY_NUMBER")
    }

    /**
     * 주차장 점유율 예측 BottomSheet 표시
     */
    fun showParkingLotPredictBottomSheet() {
        // The fetch is launched in lifecycleScope and not awaited, so the dialog opens at once;
        // the launch is cancelled if the lifecycle is destroyed first.
        lifecycleScope.launch {
            viewModel.fetchParkingLotOccupancyPredict()
        }
        with(DialogUtil) {
            // The content collects mainViewState and returns early, leaving the body empty, until
            // the state is a ContentState whose predictState is Success; it then recomposes with
            // ParkingLotPredictBottomSheetContent.
            showConfirmDialog(
                title = null,
                content = {
                    val viewState = viewModel.mainViewState.collectAsState().value
                    val contentState = viewState as? PoiDetailState.ContentState ?: return@showConfirmDialog
                    val predictState = contentState.predictState as? ParkingLotOccupancyPredictState.Success ?: return@showConfirmDialog
                    ParkingLotPredictBottomSheetContent(predictState)
                },
                cancelable = true,
                confirmText = getString(R.string.navi_vertical_close),
                onConfirmClick = { }
            )
        }
    }

    // endregion

    fun sharePoi(
        poiName: String,
        poiId: String,
        placeType: String
    ) {
        // The share call passes the POI template id from the same share delegate, followed by
        // poiId, poiName and placeType in that order.
        val handler = AppHolder.delegate
        handler.share.share(
            this,
            handler.share.getTemplateIdSharePoi(),
            poiId,
            poiName,
            placeType
        )
    }

    override fun moveToMainScreen() {
        // When the view model reports the valet origin, the screen only finishes instead of
        // running the base class's move to the main screen.
        if (viewModel.isFromValet()) {
            finish()
            return
        }
        super.moveToMainScreen()
    }

    // region Parking Actions

    /**
     * 무료 주차장 리스트 다이얼로그
     */
    fun showFreeParkingList(freeParkings: List<ParkingInfo.FreeParkingItem>) {
        // Close-only dialog: its confirm button does nothing beyond closing.
        with(DialogUtil) {
            showConfirmDialog(
                content = {
                    FreeParkingItemListContent(freeParkingInfos = freeParkings)
                },
                confirmText = getString(R.string.navi_vertical_close),
                onConfirmClick = { }
            )
        }
    }

    /**
     * T point   다이얼로그
     */
    fun showTPointDialog() {
        with(DialogUtil) {
            // Full-screen dialog with a fixed title and close button; the content takes no
            // arguments.
            showConfirmDialog(
                title = getString(R.string.navi_vertical_composite_poi_t_point_dialog_title),
                content = { ElectroTPriceInfoBottomSheetContent() },
                confirmText = getString(R.string.navi_vertical_close),
                onConfirmClick = { },
                fullScreen = true
            )
        }
    }

    /** 무료 주차 정보 다이얼로그 */
    fun showFreeParkingDialog() {
        with(DialogUtil) {
            // Full-screen dialog like showTPointDialog, with the free-parking title and content.
            showConfirmDialog(
                title = getString(R.string.navi_vertical_composite_poi_free_parking_info_dialog_title),
                content = {
                    FreeParkingInfoBottomSheetContent()
                },
                confirmText = getString(R.string.navi_vertical_close),
                onConfirmClick = { },
                fullScreen = true
            )
        }
    }

    /**
     * 주차 할인 BottomSheet 표시
     * @param isNeedShowCheckBox 다음부터 보지 않기 노출 여부
     */
    fun showParkingDiscountDialog(
        id: String,
        name: String,
        descriptions: List<String>,
        carCount: Int,
        isNeedShowCheckBox: Boolean,
        onConfirmClick: () -> Unit,
        onCheckedChange: (Boolean) -> Unit
    ) {
        // Created fresh for each dialog, passed to the sheet as expanded, and read when the
        // confirm button is pressed; it starts false, so confirming without touching the sheet
        // reports false to onCheckedChange.
        val isCheckedState = mutableStateOf(false)
        // Example: carCount 0 gives "info" = "non", the add-car button title and showLabel false;
        // carCount 2 gives "exist", the to-drive title and showLabel true.
        val isMyCarAdded: Boolean = carCount > 0
        // The page view is sent when the dialog is requested, before it is shown.
        analytics.sendPageView(
            AnalyticsTracker.CompositeScreen.POI_DETAIL_DIALOG,
            pageMeta = mapOf(
                "id" to id,
                "name" to name
            ),
            eventMeta = mapOf(
                "kind" to "navi",
                "info" to if (isMyCarAdded) "exist" else "non"
            )
        )
        val buttonTitle = if (isMyCarAdded) {
            getString(R.string.navi_vertical_composite_poi_parking_discount_to_drive)
        } else {
            getString(R.string.navi_vertical_composite_poi_parking_discount_add_car)
        }

        // The dialog's confirm button, labelled "confirm", sends CloseButton and reports the
        // checkbox state. Its cancel button, labelled buttonTitle, sends ActionButton and calls
        // the caller's onConfirmClick. The trailing () in content invokes what
        // ParkingDiscountBottomSheetLambda returns.
        with(DialogUtil) {
            showConfirmDialog(
                title = null,
                content = {
                    ParkingDiscountBottomSheetLambda(
                        discountNames = descriptions,
                        expanded = isCheckedState,
                        availability = isNeedShowCheckBox,
                        activity = this@CompositePoiDetailActivity,
                        placeId = id,
                        placeName = name,
                        showLabel = isMyCarAdded
                    )()
                },
                cancelable = true,
                confirmText = getString(R.string.navi_vertical_confirm),
                cancelText = buttonTitle,
                onConfirmClick = {
                    analytics.sendEventMeta(
                        compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetailDialog.CloseButton,
                        eventMeta = mapOf(
                            "id" to id,
                            "name" to name
                        ),
                        customProps = mapOf(
                            "kind" to "navi",
                            "info" to if (isMyCarAdded) {
                                "exist"
                            } else {
                                "non"
                            }
                        )
                    )
                    onCheckedChange(isCheckedState.value)
                },
                onCancelClick = {
                    analytics.sendEventMeta(
                        compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetailDialog.ActionButton,
                        eventMeta = mapOf(
                            "id" to id,
                            "name" to name
                        ),
                        customProps = mapOf(
                            "kind" to "navi",
                            "info" to if (isMyCarAdded) {
                                "exist"
                            } else {
                                "non"
                            }
                        )
                    )
                    onConfirmClick()
                }
            )
        }
    }

    /** 주차패스 BottomSheet 표시 */
    fun showParkingPassDialog(
        id: String,
        name: String,
        description: String,
        onConfirmClick: () -> Unit,
        onCheckedChange: (Boolean) -> Unit
    ) {
        // Holds the sheet's check state for this dialog only; it starts false and is handed to
        // onCheckedChange when the confirm button is pressed.
        val checkState = mutableStateOf(false)
        // Same page view as the discount dialog, but with "kind" = "pass" and no car information.
        analytics.sendPageView(
            AnalyticsTracker.CompositeScreen.POI_DETAIL_DIALOG,
            pageMeta = mapOf(
                "id" to id,
                "name" to name
            ),
            eventMeta = mapOf(
                "kind" to "pass"
            )
        )
        with(DialogUtil) {
            // Buttons are mapped as in showParkingDiscountDialog: confirm sends CloseButton and
            // reports checkState, and cancel sends ActionButton and calls the caller's
            // onConfirmClick.
            showConfirmDialog(
                title = null,
                content = {
                    ParkingPassBottomSheetLambda(
                        passName = description,
                        expanded = checkState,
                        activity = this@CompositePoiDetailActivity,
                        placeId = id,
                        placeName = name
                    )()
                },
                cancelable = true,
                confirmText = getString(R.string.navi_vertical_confirm),
                cancelText = getString(R.string.navi_vertical_composite_poi_parking_pass_confirm),
                onConfirmClick = {
                    analytics.sendEventMeta(
                        compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetailDialog.CloseButton,
                        eventMeta = mapOf(
                            "id" to id,
                            "name" to name
                        ),
                        customProps = mapOf(
                            "kind" to "pass"
                        )
                    )
                    onCheckedChange(checkState.value)
                },
                onCancelClick = {
                    analytics.sendEventMeta(
                        compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetailDialog.ActionButton,
                        eventMeta = mapOf(
                            "id" to id,
                            "name" to name
                        ),
                        customProps = mapOf(
                            "kind" to "pass"
                        )
                    )
                    onConfirmClick()
                }
            )
        }
    }

    // endregion

    /**
     * 주차장 홈(주차패스) BottomSheet 표시
     */
    fun showParkingHomeWithPass() {
        // The delegate call runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed before it completes.
        lifecycleScope.launch {
            CompositeFacade.delegate.showParkingHomeWithPassBottomSheet(
                context = this@CompositePoiDetailActivity
            )
        }
    }

    /**
     * 전기차 충전소 신고 불가 Toast
     */
    fun showElectroReportUnavailable() {
        // Shows only a toast; the screen state is unchanged.
        showToast(R.string.navi_vertical_composite_poi_electro_report_unavailable)
    }

    override fun onBackPressed() {
        // The back log is sent after super.onBackPressed has started finishing. It reads the view
        // model's current state, and only a ContentState with brataVio produces the event.
        super.onBackPressed()
        // 충전소인 경우 뒤로가기에 따른 로그 전송
        val brataVio = (viewModel.mainViewState.value as? PoiDetailState)
            .let { it as? PoiDetailState.ContentState }
            ?.brataVio
        // The first cast gives null for any value that is not a PoiDetailState, and let passes
        // that null to the second cast, so brataVio stays null. Example: a ContentState with a
        // brataVio sends its stationId as "id" and stationName as "name".
        if (brataVio != null) {
            analytics.sendEventMeta(
                compositeScreenEvent = PoiDetailBackEventMeta,
                eventMeta = mapOf(
                    "id" to brataVio.stationId,
                    "name" to brataVio.stationName
                )
            )
        }
    }

    /**
     * Extra keys written by newIntent; moveToNaviPoiDetail reads the place id key, and the view
     * model receives all of the extras.
     */
    companion object {
        const val POI_DETAIL_INPUT_PLACE_ID = "poi_detail_input_place_id"
        const val POI_DETAIL_INPUT_PLACE_TYPE = "poi_detail_input_place_type"
        const val POI_DETAIL_INPUT_PACKAGE_ID = "poi_detail_input_package_id"
        const val POI_DETAIL_INPUT_FROM_PAGE = "poi_detail_input_from_page"

        fun newIntent(
            context: Context,
            placeId: String,
            placeType: PlaceType,
            packageId: String?,
            fromPage: PageInfo
        ): Intent {
            // packageId may be null and is stored as given; every key comes from the companion
            // constants, so reader and writer stay in step.
            return Intent(context, CompositePoiDetailActivity::class.java).apply {
                putExtra(POI_DETAIL_INPUT_PLACE_ID, placeId)
                putExtra(POI_DETAIL_INPUT_PLACE_TYPE, placeType)
                putExtra(POI_DETAIL_INPUT_PACKAGE_ID, packageId)
                putExtra(POI_DETAIL_INPUT_FROM_PAGE, fromPage)
            }
        }
    }
}
