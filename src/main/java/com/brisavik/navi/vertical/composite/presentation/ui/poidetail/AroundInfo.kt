/*
 * Renders a place detail screen and connects it to a view model, an analytics tracker and
 * navigation callbacks. The route composable collects the view model's state and its one-off
 * events, turns events into dialogs, pages and purchase navigation, and wires the screen's user
 * actions to tracking calls plus view model or navigation calls. The screen shows a loading view
 * or the content view, and draws nothing for any other state. The content view stacks several
 * layers: a toolbar that fades in; a lazy list holding the summary, an in-list tab row and the
 * product, parking, valet and charger sections; a tab row overlay that appears once the in-list
 * tab row reaches the top; and a bottom coupon banner and purchase button. One TabSyncStateHolder
 * ties tab selection to the list scroll, and derived states read from its LazyListState drive
 * toolbar color, title alpha, shadow, overlay visibility and bottom padding.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.bootstrap.AppHolder
import composite.CompositeFacade
import vertical.common.compose.BottomElevation
import vertical.common.compose.BottomFloatingButton
import vertical.common.compose.CouponBanner
import vertical.common.compose.Loading
import vertical.common.compose.noRippleSingleClickable
import vertical.common.compose.singleClickable
import bratavio.CompositeBrataVioList
import bratavio.CompositeParkingInfo
import bratavio.CompositeProductList
import bratavio.CompositeProductTab
import bratavio.CompositeValetInfoList
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.headlineRegular
import app.design.typography.neutral1
import app.design.typography.primary2
import app.domain.CompositePoiBrataVio
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState
import app.operating.ParkingInfo.FreeParkingItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.config.server.GeoPoint
import app.place3.CompositePageArgs
import parking.CompositePoiParkingInfo
import app.parking10.ParkingState
import app.product.CompositeProduct
import app.toast.roundRippleClickable
import summary.CompositePoiSummary
import app.poi.tabs.Tab
import tabsync.TabSyncStateHolder
import tabsync.rememberTabSyncStateHolder
import app.tracking.screen.AnalyticsTracker
import kotlin.math.abs
import kotlin.math.max
import composite.R as CompositeR
import navi.R as NaviR
import vertical.R as VerticalR

/**
 * Entry composable that owns the view model wiring: it turns view model events into the caller's
 * navigation lambdas and builds every screen callback, usually firing a tracker call before
 * navigating. It must run inside a composition with an activity result registry, because it
 * registers a launcher for the bookmark activity.
 */
@Composable
fun CompositePoiDetailRoute(
    viewModel: PoiDetailViewModel,
    tracker: AnalyticsTracker,
    onFinish: () -> Unit,
    showFreeParkingBottomSheet: () -> Unit,
    showFreeParkingItemListBottomSheet: (List<FreeParkingItem>) -> Unit,
    showElectroTPointInfoBottomSheet: () -> Unit,
    showRouteResult: (CompositePoiSummary) -> Unit,
    showApiErrorDialog: () -> Unit,
    showParkingPassDialog: (String, String, String, () -> Unit, (Boolean) -> Unit) -> Unit,
    showParkingDiscountDialog: (String, String, List<String>, Int, Boolean, () -> Unit, (Boolean) -> Unit) -> Unit,
    showParkingPassRegisterPage: (CompositePoiSummary) -> Unit,
    showParkingLotPredictBottomSheet: () -> Unit,
    showParkingPassPage: () -> Unit,
    showCouponScreen: () -> Unit,
    showQRScreen: () -> Unit,
    showCarAddScreen: () -> Unit,
    showWebView: (String) -> Unit,
    showToastElectroReportUnavailable: () -> Unit,
    showParkingProductRequestPage: (name: String, placeId: String, latLng: GeoPoint, address: String) -> Unit,
    showImageViewerActivity: (imageUrls: List<String>, pageNo: Int) -> Unit,
    sharePoi: (String, String, String) -> Unit,
    showGoToNaviDialog: () -> Unit,
    showRegisterIdWebView: () -> Unit,
) {
    // Scope tied to this composable, used to run the bookmark result handling and the animated
    // scroll to the charger review list.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Delegated state: lambdas below that read mainViewState read the State's current value when
    // they run, not a copy taken at composition.
    val mainViewState by viewModel.mainViewState.collectAsState()
    val density = LocalDensity.current
    // Tab row height in pixels, handed to the offset mapping so that a tab's target position can
    // account for the tab row covering the list top.
    val tabHeightPx = with(LocalDensity.current) { compositePoiTabHeight.roundToPx() }

    // The holder owns the LazyListState and translates between tab indices and list item indices
    // in both directions through the three mapping functions, each fed the current view state.
    val tabSyncStateHolder = rememberTabSyncStateHolder(
        listItemIndexByTabIndex = { tabIndex -> getListItemIndexByTabIndex(tabIndex, mainViewState) },
        offsetByTabIndex = { tabIndex -> getOffsetByTabIndex(tabIndex, mainViewState, tabHeightPx) },
        tabIndexByListItemIndex = { listItemIndex -> getTabIndexByListItemIndex(listItemIndex, mainViewState) },
    )
    // Gates the charger bookmark, QR, report and review scroll actions; outside that app those
    // actions show the go-to-navi dialog instead.
    val isNaviApp = AppHolder.delegate.app.isNaviApp()

    // Result from the bookmark activity opened by onClickBeehive; it is handed to the view model
    // together with the screen state so the view model can update the saved place.
    val beehiveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        coroutineScope.launch {
            // onBeehiveResult is launched in a coroutine because it is suspending or may run long;
            // the launch outlives neither this composable nor its scope.
            viewModel.onBeehiveResult(result, mainViewState)
        }
    }

    // Keyed on Unit, so it starts once when the route enters composition and the local flag lives
    // only as long as this effect.
    LaunchedEffect(Unit) {
        // 스크롤 로그는 화면당 한 번만 보냅니다.
        var isScrollTracked = false
        // snapshotFlow emits whenever isScrollInProgress changes, so the first true value marks
        // the first user scroll; later scrolls find the flag already set and send nothing.
        snapshotFlow { tabSyncStateHolder.lazyListState.isScrollInProgress }
            .collectLatest { isScrolling ->
                if (isScrolling && !isScrollTracked) {
                    isScrollTracked = true
                    // Tracked with whatever state is current at the first scroll, which may
                    // already be the loaded content.
                    tracker.trackScroll(mainViewState)
                }
            }
    }

    // Keyed on Unit: a single collector for the screen's lifetime; collectLatest cancels a
    // still-running handler when the next event arrives.
    LaunchedEffect(Unit) {
        // Each event maps to one caller lambda or view model call; both the unavailable-report
        // event and NotNearby show the same toast, and event types not listed are ignored.
        viewModel.event.collectLatest { event ->
            when (event) {
                is CompositePoiDetailEvent.ScrollToTab -> tabSyncStateHolder.scrollToTab(
                    event.tabIndex,
                    with(density) { compositePoiTabHeight.roundToPx() }
                )
                is CompositePoiDetailEvent.ShowApiErrorDialog -> showApiErrorDialog()
                is CompositePoiDetailEvent.ShowParkingPassDialog -> showParkingPassDialog(
                    event.title,
                    event.message,
                    event.buttonText,
                    event.onConfirm,
                    event.onDismiss
                )
                is CompositePoiDetailEvent.ShowParkingDiscountDialog -> showParkingDiscountDialog(
                    event.title,
                    event.message,
                    event.discounts,
                    event.selectedIndex,
                    event.isRegistered,
                    event.onConfirm,
                    event.onDismiss
                )
                is CompositePoiDetailEvent.ShowParkingPassRegisterPage -> showParkingPassRegisterPage(event.poiSummary)
                is CompositePoiDetailEvent.ShowParkingLotPredictBottomSheet -> showParkingLotPredictBottomSheet()
                is CompositePoiDetailEvent.ShowCarAddScreen -> showCarAddScreen()
                is CompositePoiDetailEvent.ShowRouteResult -> showRouteResult(event.poiSummary)
                is CompositePoiDetailEvent.ShowWebView -> showWebView(event.url)
                is PoiDetailEvent.OpenUrl -> showWebView(event.url)
                is CompositePoiDetailEvent.ShowToastElectroReportUnavailable, PoiDetailEvent.NotNearby -> showToastElectroReportUnavailable()
                is PoiDetailEvent.ElectroPostReportEvent -> viewModel.launch(PoiReportAction(viewModel, event.stationId, event.stationName))
                is PoiDetailEvent.ElectroPostReviewDialogEvent ->
                    viewModel.launch(MetaStationLoader(viewModel, viewModel, event.stationId, event.stationName))
                is PoiDetailEvent.ProductPurchaseModalEvent -> with(event.action.selectedProduct) {
                    // A selected product flagged isParkingGarriVexItem goes to the dedicated
                    // purchase page with the place id and page info; any other product goes to the
                    // generic purchase page with only product id and vertical code.
                    viewModel.goToAnotherPage(
                        if (isParkingGarriVexItem) CompositePageArgs.ParkingGarriVexPurchase(event.placeId, productId, verticalCode, viewModel.pageInfo)
                        else CompositePageArgs.Purchase(productId, verticalCode),
                        false
                    )
                }
                else -> Unit
            }
        }
    }

    // Screen wiring: tracker calls run before the navigation lambda, so the log is sent even if
    // the navigation leaves this screen.
    TDesignTheme {
        CompositePoiDetailScreen(
            state = mainViewState,
            tabSyncStateHolder = tabSyncStateHolder,
            onClickBack = {
                tracker.trackClickBack(mainViewState)
                onFinish()
            },
            onClickBeehive = { CompositeFacade.delegate.launchBookmark(context, beehiveLauncher, it.toPlaceInfo(), it.myPlaceInfo) },
            onClickNavigateRouteResult = {
                tracker.trackClickNavigateRouteResult(mainViewState)
                showRouteResult(it)
            },
            onClickPoiSummaryVerticalPassBadge = { badge ->
                tracker.trackClickVerticalPassBadge(mainViewState)
                if (badge.isDiscount) {
                    // Discount badges open the discount dialog with empty confirm and dismiss
                    // actions; other badges go to the registration page, which only opens when the
                    // state is ContentState.
                    showParkingDiscountDialog(
                        badge.title,
                        badge.description,
                        badge.discounts,
                        badge.selectedIndex,
                        badge.isRegistered,
                        {},
                        {}
                    )
                } else {
                    (mainViewState as? PoiDetailState.ContentState)?.poiSummary?.let(showParkingPassRegisterPage)
                }
            },
            onClickPredict = { showParkingLotPredictBottomSheet() },
            onClickTab = { tracker.trackClickTab(it) },
            onSelectTab = { viewModel.onSelectTab(it) },
            onClickTabTooltip = viewModel::removeTabTooltip,
            onClickProduct = { viewModel.onClickProduct(it) },
            onClickProductDetail = viewModel::navigateToProductDetail,
            onClickParkingPass = { parkingPassInfo ->
                tracker.trackClickParkingPass(mainViewState)
                when {
                    // Order matters: needRegisterId is checked before isRegistered, so a pass that
                    // needs id registration opens the web view even when it is also marked
                    // registered.
                    parkingPassInfo.needRegisterId -> showRegisterIdWebView()
                    // Registered passes open the pass page; anything else falls through to the
                    // registration page for the current place.
                    parkingPassInfo.isRegistered -> showParkingPassPage()
                    else -> (mainViewState as? PoiDetailState.ContentState)?.poiSummary?.let(showParkingPassRegisterPage)
                }
            },
            onClickFreeParkingTitle = {
                tracker.trackClickFreeParkingTitle()
                showFreeParkingBottomSheet()
            },
            onClickFreeParkingItem = { },
            onClickFreeParkingMore = {
                tracker.trackClickFreeParkingMore()
                showFreeParkingItemListBottomSheet(it)
            },
            onStartDragFreeParkingList = { tracker.trackDragFreeParkingList() },
            onClickElectroBookmark = {
                if (isNaviApp) viewModel.onClickElectroBookmark(it) else showGoToNaviDialog()
            },
            onClickElectroQR = {
                if (isNaviApp) showQRScreen() else showGoToNaviDialog()
            },
            onClickElectroMore = viewModel::expandOrCollapseElectroCharger,
            onClickElectroTPointTitle = {
                tracker.trackClickElectroTPointTitle()
                showElectroTPointInfoBottomSheet()
            },
            onClickButtonTooltip = viewModel::removeButtonTooltip,
            onClickButton = { viewModel.navigateToPurchase(it.product) },
            onClickCouponBanner = { showCouponScreen() },
            onClickCouponBannerClose = { viewModel.hideCouponBanner() },
            onClickPassBanner = { viewModel.navigateToBriteRioPage() },
            onClickElectroWriteReview = { id, parentViewName -> viewModel.postElectroReview(id, parentViewName) },
            onClickElectroWriteReport = { id, parentViewName ->
                if (isNaviApp) viewModel.postElectroReport(id, parentViewName) else showGoToNaviDialog()
            },
            onClickElectroReviewMore = { id, parentViewName, itemCount ->
                viewModel.getElectroReview(id, parentViewName, itemCount)
            },
            scrollToElectroReview = { id, parentViewName, itemIndex ->
                if (isNaviApp) {
                    // Logs the scroll before it starts, using the state current at the click.
                    tracker.trackScrollToElectroReview(mainViewState, id, parentViewName)
                    coroutineScope.launch {
                        // The negative scroll offset of one tab row height leaves that much space
                        // above the review list, so the overlaid tab row does not cover its start.
                        tabSyncStateHolder.lazyListState.animateScrollToItem(
                            getElectroReviewListIndex(mainViewState),
                            -with(density) { compositePoiTabHeight.roundToPx() }
                        )
                    }
                } else {
                    // Outside the navi app the review list is not scrolled at all.
                    showGoToNaviDialog()
                }
            },
            onClickPhoto = { id, photoUrl -> tracker.trackClickPhoto(id, photoUrl) },
            onSwipePhoto = { id, photoUrl -> tracker.trackSwipePhoto(id, photoUrl) },
            showParkingProductRequestPage = {
                (mainViewState as? PoiDetailState.ContentState)?.let {
                    // Nothing opens unless the state is ContentState, because name, place id,
                    // position and address come from it.
                    showParkingProductRequestPage(it.poiSummary.name, it.poiSummary.placeId, it.poiSummary.latLng, it.poiSummary.address.orEmpty())
                }
            },
            showImageViewerActivity = { imageUrls, pageNo -> showImageViewerActivity(imageUrls, pageNo) },
            sharePoi = {
                tracker.trackClickShare(mainViewState)
                (mainViewState as? PoiDetailState.ContentState)?.let {
                    // placeType is passed by its enum constant name, not a display label.
                    sharePoi(it.poiSummary.name, it.poiSummary.placeId, it.poiSummary.placeType.name)
                }
            },
        )
    }
}

/**
 * Chooses what to draw from the state: ContentState gets the full screen with every callback
 * passed through, Loading gets the loading view, and any other state renders nothing.
 * showImageViewerActivity and sharePoi are handed on as onClickReviewImage and onClickShare.
 */
@Composable
fun CompositePoiDetailScreen(
    state: PoiDetailState,
    tabSyncStateHolder: TabSyncStateHolder,
    onClickBack: () -> Unit,
    onClickBeehive: (CompositePoiSummary) -> Unit,
    onClickNavigateRouteResult: (CompositePoiSummary) -> Unit,
    onClickPoiSummaryVerticalPassBadge: (CompositePoiSummary.VerticalPassBadge) -> Unit,
    onClickPredict: (ParkingState) -> Unit,
    onClickTab: (Tab) -> Unit,
    onSelectTab: (Tab) -> Unit,
    onClickTabTooltip: () -> Unit,
    onClickProduct: (product: CompositeProduct) -> Unit,
    onClickProductDetail: (product: CompositeProduct) -> Unit,
    onClickParkingPass: (parkingPassInfo: CompositePoiParkingInfo.ParkingPassInfo) -> Unit,
    onClickFreeParkingTitle: () -> Unit,
    onClickFreeParkingItem: (freeParkingListItem: FreeParkingItem) -> Unit,
    onClickFreeParkingMore: (List<FreeParkingItem>) -> Unit,
    onStartDragFreeParkingList: () -> Unit,
    onClickElectroBookmark: (CompositePoiBrataVio) -> Unit,
    onClickElectroQR: () -> Unit,
    onClickElectroMore: () -> Unit,
    onClickElectroTPointTitle: () -> Unit,
    onClickButtonTooltip: () -> Unit,
    onClickButton: (CompositePoiSellingButtonInfo) -> Unit,
    onClickCouponBanner: (CouponState) -> Unit,
    onClickCouponBannerClose: () -> Unit,
    onClickPassBanner: () -> Unit,
    onClickElectroWriteReview: (json: Int, parentViewName: String) -> Unit,
    onClickElectroWriteReport: (json: Int, parentViewName: String) -> Unit,
    onClickElectroReviewMore: (json: Int, parentViewName: String, itemCount: Int) -> Unit,
    scrollToElectroReview: (json: Int, parentViewName: String, itemCount: Int) -> Unit,
    onClickPhoto: (id: Int?, photoUrl: String) -> Unit,
    onSwipePhoto: (isLastPageTracked: Int?, photoUrl: String) -> Unit,
    showParkingProductRequestPage: () -> Unit,
    showImageViewerActivity: (imageUrls: List<String>, pageNo: Int) -> Unit,
    sharePoi: () -> Unit,
) {
    // Unmatched states fall into the empty else branch, so an error state leaves the screen blank;
    // error feedback comes from the ApiErrorDialog event instead.
    when (state) {
        is PoiDetailState.ContentState -> CompositePoiDetailSuccessScreen(
            state = state,
            tabSyncStateHolder = tabSyncStateHolder,
            onClickBack = onClickBack,
            onClickBeehive = onClickBeehive,
            onClickNavigateRouteResult = onClickNavigateRouteResult,
            onClickPoiSummaryVerticalPassBadge = onClickPoiSummaryVerticalPassBadge,
            onClickPredict = onClickPredict,
            onClickTab = onClickTab,
            onSelectTab = onSelectTab,
            onClickTabTooltip = onClickTabTooltip,
            onClickProduct = onClickProduct,
            onClickProductDetail = onClickProductDetail,
            onClickParkingPass = onClickParkingPass,
            onClickFreeParkingTitle = onClickFreeParkingTitle,
            onClickFreeParkingItem = onClickFreeParkingItem,
            onClickFreeParkingMore = onClickFreeParkingMore,
            onStartDragFreeParkingList = onStartDragFreeParkingList,
            onClickElectroBookmark = onClickElectroBookmark,
            onClickElectroQR = onClickElectroQR,
            onClickElectroMore = onClickElectroMore,
            onClickElectroTPointTitle = onClickElectroTPointTitle,
            onClickButtonTooltip = onClickButtonTooltip,
            onClickButton = onClickButton,
            onClickCouponBanner = onClickCouponBanner,
            onClickCouponBannerClose = onClickCouponBannerClose,
            onClickPassBanner = onClickPassBanner,
            onClickElectroWriteReview = onClickElectroWriteReview,
            onClickElectroWriteReport = onClickElectroWriteReport,
            onClickElectroReviewMore = onClickElectroReviewMore,
            scrollToElectroReview = scrollToElectroReview,
            onClickPhoto = onClickPhoto,
            onSwipePhoto = onSwipePhoto,
            showParkingProductRequestPage = showParkingProductRequestPage,
            onClickReviewImage = showImageViewerActivity,
            onClickShare = sharePoi,
        )
        is PoiDetailState.Loading -> Loading()
        else -> {}
    }
}

/**
 * Content layout for a loaded place. Layers in one Box: the toolbar above everything through
 * zIndex, the list with an overlay tab row, and a bottom column with banner and purchase button
 * drawn last. The list and both tab rows share tabSyncStateHolder, so tapping a tab scrolls the
 * list and scrolling updates the selected tab.
 */
@Composable
fun CompositePoiDetailSuccessScreen(
    state: PoiDetailState.ContentState,
    tabSyncStateHolder: TabSyncStateHolder,
    onClickBack: () -> Unit,
    onClickBeehive: (CompositePoiSummary) -> Unit,
    onClickNavigateRouteResult: (CompositePoiSummary) -> Unit,
    onClickPoiSummaryVerticalPassBadge: (CompositePoiSummary.VerticalPassBadge) -> Unit,
    onClickPredict: (ParkingState) -> Unit,
    onClickTab: (Tab) -> Unit,
    onSelectTab: (Tab) -> Unit,
    onClickTabTooltip: () -> Unit,
    onClickProduct: (product: CompositeProduct) -> Unit,
    onClickProductDetail: (product: CompositeProduct) -> Unit,
    onClickParkingPass: (parkingPassInfo: CompositePoiParkingInfo.ParkingPassInfo) -> Unit,
    onClickFreeParkingTitle: () -> Unit,
    onClickFreeParkingItem: (freeParkingListItem: FreeParkingItem) -> Unit,
    onClickFreeParkingMore: (List<FreeParkingItem>) -> Unit,
    onStartDragFreeParkingList: () -> Unit,
    onClickElectroBookmark: (CompositePoiBrataVio) -> Unit,
    onClickElectroQR: () -> Unit,
    onClickElectroMore: () -> Unit,
    onClickElectroTPointTitle: () -> Unit,
    onClickButtonTooltip: () -> Unit,
    onClickButton: (CompositePoiSellingButtonInfo) -> Unit,
    onClickCouponBanner: (CouponState) -> Unit,
    onClickCouponBannerClose: () -> Unit,
    onClickPassBanner: () -> Unit,
    onClickElectroWriteReview: (json: Int, parentViewName: String) -> Unit,
    onClickElectroWriteReport: (json: Int, parentViewName: String) -> Unit,
    onClickElectroReviewMore: (json: Int, parentViewName: String, itemCount: Int) -> Unit,
    scrollToElectroReview: (json: Int, parentViewName: String, itemCount: Int) -> Unit,
    onClickPhoto: (id: Int?, photoUrl: String) -> Unit,
    onSwipePhoto: (isLastPageTracked: Int?, photoUrl: String) -> Unit,
    showParkingProductRequestPage: () -> Unit,
    onClickReviewImage: (imageUrls: List<String>, pageNo: Int) -> Unit,
    onClickShare: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(primary2)
    ) {
        // Scope given to both tab rows so their tab clicks can launch scroll animations.
        val stateFlowScope = rememberCoroutineScope()
        // True once the in-list tab row has reached the top, which switches on the overlay tab
        // row.
        val showHeader by rememberShowHeader(state, tabSyncStateHolder.lazyListState)

        // Keyed on Unit: one collector for the screen's life, using the tabList captured when it
        // starts.
        LaunchedEffect(Unit) {
            // Each emitted tab index is turned into its Tab; distinctUntilChanged means
            // onSelectTab fires only when the tab actually changes, not for each scroll frame
            // within the same section.
            tabSyncStateHolder.tabIndexFlow
                .map { state.tabList[it.value] }
                .distinctUntilChanged()
                .collectLatest {
                    onSelectTab(it)
                }
        }

        // Background color for the toolbar; it changes with the scroll of the first list item.
        val toolbarBgColor by rememberToolbarBgColor(tabSyncStateHolder)

        // Drawn over the list: the list's top content padding equals the toolbar height, so the
        // first item starts below it.
        CompositePoiToolbar(
            lazyListState = tabSyncStateHolder.lazyListState,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(1f)
                .drawBehind {
                    // The color state is read inside the draw lambda, so a color change only
                    // redraws the toolbar instead of recomposing it.
                    drawRect(toolbarBgColor)
                },
            title = state.poiSummary.name,
            showShadow = remember {
                // Remembered without keys; reading the showHeader delegate inside it still picks
                // up its latest value.
                derivedStateOf {
                    // Shadow appears once the first visible item is scrolled by at least one
                    // pixel, and is hidden while the overlay tab row is shown, whose own edge then
                    // marks the boundary.
                    tabSyncStateHolder.lazyListState.firstVisibleItemScrollOffset > 0 && !showHeader
                }
            }.value,
            onClickBack = { onClickBack() },
            onClickShare = { onClickShare() }
        )

        // Bottom padding sized so the last section can scroll up to just below the tab row.
        val listPaddingBottom by rememberListPaddingBottom(state, tabSyncStateHolder.lazyListState)

        // contentPadding top equals the toolbar height so nothing starts under the toolbar.
        HeaderLazyColumn(
            state = tabSyncStateHolder.lazyListState,
            horizontalAlignment = Alignment.CenterHorizontally,
            contentPadding = PaddingValues(
                top = compositePoiToolbarHeight,
                bottom = listPaddingBottom
            ),
            showHeader = showHeader,
            header = {
                CompositeProductTab(
                    modifier = Modifier.padding(top = compositePoiToolbarHeight),
                    tabList = state.tabList,
                    coroutineScope = stateFlowScope,
                    tabSyncState = tabSyncStateHolder,
                    showTooltip = true,
                    onClickTab = onClickTab,
                    onClickTooltip = onClickTabTooltip
                )
            },
        ) {
            // The summary item is keyed by the place name, so a different name gives it a new
            // identity in the list.
            item(key = state.poiSummary.name) {
                PoiSummaryItemContent(
                    content = state,
                    onClickBeehive = onClickBeehive,
                    onClickBadge = onClickPoiSummaryVerticalPassBadge,
                    onClickPredict = onClickPredict,
                    onClickNavigateRouteResult = onClickNavigateRouteResult,
                )
            }
            // This key must stay equal to the one rememberShowHeader searches for; with a
            // different key the overlay tab row would only appear via the item index test.
            item(key = "CompositePoiTabKey") {
                // In-list tab row without tooltip; the overlay copy in the header shows the
                // tooltip instead.
                CompositeProductTab(
                    modifier = Modifier,
                    tabList = state.tabList,
                    coroutineScope = stateFlowScope,
                    tabSyncState = tabSyncStateHolder,
                    showTooltip = false,
                    onClickTab = onClickTab,
                    onClickTooltip = onClickTabTooltip
                )
            }

            // Adds the product items to the list; the three flags tell it which section tabs
            // exist, taken from which optional sections the state holds.
            CompositeProductList(
                productListState = state.products,
                onSelectItem = onClickProduct,
                onClickDetail = onClickProductDetail,
                isNeedParkingTab = state.parkingInfo != null,
                isNeedElectroTab = state.brataVio != null,
                isNeedValetTab = state.valetInfo != null,
                showParkingProductRequestPage = showParkingProductRequestPage
            )

            // Each optional section is added only when its data is present; the smart cast lets
            // the non-null value be passed on.
            if (state.parkingInfo != null) {
                // The more action passes the full freeParkingInfos list so the bottom sheet can
                // show every free parking item.
                CompositeParkingInfo(
                    state = state.parkingInfo,
                    onClickFreeParkingIcon = onClickFreeParkingTitle,
                    onClickFreeParkingItem = onClickFreeParkingItem,
                    onClickFreeParkingMore = { onClickFreeParkingMore(state.parkingInfo.freeParkingInfos) },
                    onStartDragFreeParkingList = onStartDragFreeParkingList,
                    onClickParkingPass = onClickParkingPass,
                    onClickReviewImage = onClickReviewImage,
                )
            }

            // Valet section, added only when valetInfo is present; review image taps open the
            // image viewer.
            if (state.valetInfo != null) {
                CompositeValetInfoList(
                    state = state.valetInfo,
                    onClickReviewImage = onClickReviewImage,
                )
            }

            // Charger section, added only when brataVio is present; it carries the review, report,
            // QR and bookmark callbacks.
            if (state.brataVio != null) {
                CompositeBrataVioList(
                    state = state.brataVio,
                    onClickMore = onClickElectroMore,
                    onClickQR = onClickElectroQR,
                    onClickTPriceTitle = onClickElectroTPointTitle,
                    onClickElectroBookmark = onClickElectroBookmark,
                    onClickPassBanner = onClickPassBanner,
                    onClickElectroWriteReview = onClickElectroWriteReview,
                    onClickElectroWriteReport = onClickElectroWriteReport,
                    onClickElectroReviewMore = onClickElectroReviewMore,
                    scrollToElectroReview = scrollToElectroReview,
                    onClickPhoto = onClickPhoto,
                    onSwipePhoto = onSwipePhoto,
                    onClickReviewImage = onClickReviewImage,
                )
            }
        }

        // Bottom column aligned to the bottom of the Box, drawn over the list; the banner sits
        // above the purchase button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Banner is shown only for CouponState.Available; its bottom gap is 10dp when a
            // purchase button sits below it and 20dp otherwise.
            AnimatedVisibility(
                visible = state.couponBannerInfo is CouponState.Available,
                modifier = Modifier.padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = (if (state.sellingButtonInfo.product != null) 10 else 20).dp
                ),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Text is kept in remembered state rather than read from the state directly, so
                // during the fade out, when the state is no longer Available, the banner still
                // shows its last text.
                var couponText by remember { mutableStateOf("") }
                // Rerun whenever couponBannerInfo changes; only Available states overwrite the
                // text.
                LaunchedEffect(state.couponBannerInfo) {
                    (state.couponBannerInfo as? CouponState.Available)?.let { couponText = it.text }
                }
                // The click passes the whole coupon state, not just the text.
                CouponBanner(
                    modifier = Modifier.fillMaxWidth(),
                    text = couponText,
                    onClick = { onClickCouponBanner(state.couponBannerInfo) },
                    onClose = onClickCouponBannerClose
                )
            }

            // The button slides in from below by its own height while fading, and leaves the same
            // way when the product becomes null.
            AnimatedVisibility(
                visible = state.sellingButtonInfo.product != null,
                enter = slideIn { IntOffset(0, it.height) } + fadeIn(),
                exit = slideOut { IntOffset(0, it.height) } + fadeOut()
            ) {
                // Names over 12 characters are cut to the first 12 plus "...": a 15-character name
                // becomes 12 characters and the dots; a 12-character name stays as it is.
                var productName = state.sellingButtonInfo.product?.name ?: ""
                if (productName.length > 12) {
                    productName = productName.substring(0, 12) + "..."
                }
                val isNaviApp = AppHolder.delegate.app.isNaviApp()
                // A product counts as valet when its linkedVerticals contain "VALET"; a missing
                // product or list gives false.
                val isValetProduct = state.sellingButtonInfo.product?.linkedVerticals?.contains("VALET") ?: false
                val isParkingGarriVexItem = state.sellingButtonInfo.product?.isParkingGarriVexItem ?: false

                // Outside the navi app, valet and the parking purchase items get the first label,
                // without a product name; inside the app, parking purchase items get the pay label
                // and all other products the reserve label, both with the shortened name. Example:
                // a valet product in the navi app gets the reserve label.
                val buttonText = if (!isNaviApp && (isValetProduct || isParkingGarriVexItem)) {
                    stringResource(id = VerticalR.string.navi_vertical_composite_reserve_kakao_navi)
                } else if (isParkingGarriVexItem) {
                    stringResource(VerticalR.string.navi_vertical_composite_pay, productName)
                } else {
                    stringResource(VerticalR.string.navi_vertical_composite_reserve, productName)
                }

                // Clicks pass the whole sellingButtonInfo; the route then calls navigateToPurchase
                // with its product.
                BottomFloatingButton(
                    text = buttonText,
                    showTooltip = state.sellingButtonInfo.isShowTooltip,
                    tooltipText = null,
                    tooltipResId = VerticalR.drawable.navi_tooltip_message_br,
                    onClick = { onClickButton(state.sellingButtonInfo) },
                    onTooltipClick = onClickButtonTooltip
                )
            }
        }
    }
}

/**
 * Fixed-height top bar with a back icon, the place title and a share action. The title's alpha
 * follows the scroll, so the name fades in as the summary scrolls away. A shadow is drawn along
 * the bottom edge when the caller asks for one.
 */
@Composable
fun CompositePoiToolbar(
    modifier: Modifier,
    title: String,
    lazyListState: LazyListState,
    showShadow: Boolean,
    onClickBack: () -> Unit,
    onClickShare: () -> Unit,
) {
    // Alpha grows by 1 every 300 pixels of scroll within the first item and is capped at 1.
    // Example: index 0 with offset 150 gives 0.5; from index 1 on it is always 1.
    val alpha by remember {
        derivedStateOf {
            minOf(
                a = 1f,
                b = lazyListState.firstVisibleItemIndex + (lazyListState.firstVisibleItemScrollOffset / 300f),
            )
        }
    }

    // The caller's modifier comes after the fixed width and 57dp height, so its align, zIndex and
    // background drawing apply to this box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(57.dp)
            .noRippleSingleClickable()
            .then(modifier)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The back icon is a square the height of the toolbar constant, with the drawable
            // centered and not scaled up.
            Image(
                painter = painterResource(id = NaviR.drawable.navi_ic_24_back_black),
                contentDescription = stringResource(id = CompositeR.string.composite_content_description_toolbar_back),
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .size(compositePoiToolbarHeight)
                    .align(Alignment.CenterVertically)
                    .singleClickable(onClick = onClickBack)
            )

            // weight 1 makes the title take all space between back and share, ellipsized on one
            // line.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .graphicsLayer { this.alpha = alpha },
                color = neutral1,
                style = headlineRegular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Share action with a round ripple, padded 20dp on both sides.
            Row(
                modifier = Modifier
                    .height(compositePoiToolbarHeight)
                    .padding(horizontal = 20.dp)
                    .roundRippleClickable(onClick = { onClickShare() }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = VerticalR.string.navi_vertical_composite_poi_share_button),
                    color = neutral1,
                    style = body2Regular,
                )
                // padding after size shrinks the drawn icon to 22dp wide inside the 24dp box.
                Image(
                    painter = painterResource(id = VerticalR.drawable.navi_ic_24_share),
                    contentDescription = "share button",
                    modifier = Modifier
                        .size(24.dp)
                        .padding(start = 2.dp)
                )
            }
        }

        // BottomElevation is placed at the box bottom edge only while showShadow is true.
        if (showShadow) {
            BottomElevation(
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

/**
 * A LazyColumn with an optional overlay: the header is composed after the list in the same Box, so
 * it is drawn on top at the Box's top-start and does not take part in the list's scrolling.
 */
@Composable
private fun HeaderLazyColumn(
    state: LazyListState,
    horizontalAlignment: Alignment.Horizontal,
    contentPadding: PaddingValues,
    showHeader: Boolean,
    header: @Composable () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = state,
            contentPadding = contentPadding,
            horizontalAlignment = horizontalAlignment,
            content = content
        )
        // When showHeader turns false the header leaves composition entirely, rather than just
        // becoming hidden.
        if (showHeader) {
            header()
        }
    }
}

/**
 * Returns a derived bottom padding so the last section of the list can scroll to the top of the
 * visible list area, under the toolbar and tab row, even when it is short.
 */
@Composable
private fun rememberListPaddingBottom(
    state: PoiDetailState.ContentState,
    lazyListState: LazyListState,
): State<Dp> {
    // The derived state is created once, so it reads the newest content state through this holder
    // rather than the first one.
    val updatedState = rememberUpdatedState(state)
    val density = LocalDensity.current
    // screenHeightDp covers the whole screen, so the visible list area is estimated from it rather
    // than measured.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Remembered without keys: the visible list height is computed on first composition and kept
    // for the life of this composition.
    val listHeightPx = remember {
        with(density) {
            screenHeight.toPx() - compositePoiToolbarHeight.toPx() - compositePoiTabHeight.toPx()
        }
    }
    // Same height in dp, used as the padding when no last-group height is known.
    val listHeight = with(density) { listHeightPx.toDp() }
    // One dp in pixels, added to the gap so the last group lands fully past the tab row.
    val smallPaddingAdjustment = with(density) { 1.dp.toPx() }

    // 마지막 아이템 그룹이 탭 아래까지 스크롤될 수 있도록 하단 여백을 계산합니다.
    return remember {
        derivedStateOf {
            // getLastItemGroupHeight returns -1 when it cannot give a height; that case gets a
            // full list height of padding.
            val lastItemGroupHeight = getLastItemGroupHeight(lazyListState, updatedState.value)
            if (lastItemGroupHeight == -1) {
                listHeight
            } else if (listHeightPx <= lastItemGroupHeight) {
                // A last group at least as tall as the visible area already fills it, so only the
                // default padding is needed.
                compositePoiDefaultBottomPadding
            } else {
                // Otherwise the padding fills the remaining gap. Example at density 2: list height
                // 1200px, group 700px, gives 1200 - 700 + 2 = 502px, i.e. 251dp, unless the
                // default padding is larger.
                max(
                    with(density) { abs(listHeightPx - lastItemGroupHeight + smallPaddingAdjustment).toDp() }.value,
                    compositePoiDefaultBottomPadding.value,
                ).dp
            }
        }
    }
}

/**
 * Derived flag that shows the overlay tab row. The flag is true when the first visible index
 * passes the summary's item count, or when the in-list tab item has an offset of zero or less.
 */
@Composable
private fun rememberShowHeader(
    state: PoiDetailState.ContentState,
    lazyListState: LazyListState
): State<Boolean> {
    // The derived state is remembered once; this holder lets it see the newest summary item count.
    val updatedState = rememberUpdatedState(state)
    return remember {
        derivedStateOf {
            // Uses the key given to the in-list tab item, so the two must stay the same.
            val tabItemInfo = lazyListState.findItemInfoByKey("CompositePoiTabKey")
            val headerItemCount = updatedState.value.poiSummary.itemCount
            // 탭 아이템이 리스트 상단에 닿았거나 지나갔으면 헤더를 보여줍니다.
            lazyListState.firstVisibleItemIndex > headerItemCount || tabItemInfo != null && tabItemInfo.offset <= 0
        }
    }
}

/**
 * Derived toolbar background: an off-white translucent color while the first list item is on top,
 * moving to opaque white as it scrolls away, and plain white once any later item is first.
 */
@Composable
private fun rememberToolbarBgColor(
    tabSyncStateHolder: TabSyncStateHolder
): State<Color> {
    return remember {
        derivedStateOf {
            // Reads the holder's firstVisibleIndex, so the color follows the holder's notion of
            // the first item.
            when (tabSyncStateHolder.firstVisibleIndex) {
                0 -> {
                    // Height of the first visible item, used as the full range of the fade.
                    val itemHeight = tabSyncStateHolder.lazyListState.layoutInfo.visibleItemsInfo.first().size
                    val offsetY = tabSyncStateHolder.lazyListState.firstVisibleItemScrollOffset
                    // Fraction of the first item scrolled away, from 0 at rest toward 1.
                    val ratio = (offsetY.toFloat() / itemHeight.toFloat())

                    // 첫 아이템이 스크롤될수록 반투명한 회색에서 불투명한 흰색으로 바뀝니다.
                    val alpha = (224 + 31 * ratio).toInt()
                    // Channels and alpha use 0..255 ints. Example: ratio 0.5 gives alpha 239 and
                    // channels 251; ratio 1 gives 255 for both, which is opaque white.
                    val color = (248 + 7 * ratio).toInt()
                    Color(color, color, color, alpha)
                }
                else -> Color.White
            }
        }
    }
}

/**
 * Preview entry that draws PreviewContent inside the design theme, so typography and colors
 * resolve as on the real screen.
 */
@Composable
fun PreviewCompositePoiDetailScreen() {
    TDesignTheme {
        PreviewContent()
    }
}
