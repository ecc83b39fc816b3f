/*
 * Builds the parking home screen in Compose. ParkingHomeScreen gets the home and map view models
 * from the Koin root scope and passes the same pair to HomeEventHandler and to ParkingHomeContent.
 * HomeEventHandler sets up the plumbing: it forwards common UI events, routes uiEventState to
 * ParkingEffectHandler, and registers a back-press callback, a MapBinder and a lifecycle observer,
 * then removes them on dispose. ParkingHomeContent collects the view-model flows, turns the sheet
 * type into map padding and bottom-sheet moves, and hands state and callbacks to
 * ParkingHomeContentScreen. The two helpers at the end show failure and success bottom sheets.
 */
package parking.home.ui

import androidx.compose.ui.graphics.Color
import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.bootstrap.AppHolder
import app.toast.DialogUtil
import app.toast.LockScreen
import app.util4.getStatusBarHeight
import app.toast.toDp
import app.toast.toPx
import app.design.typography.TDesignTheme
import app.design.typography.page_dim_bg
import app.dialog.showMoveToNaviDialog
import app.parking.filter.ExpandState
import app.parking.filter.FilterState2
import app.parking.filter.MapState
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.ParkingStateBase
import app.parking.filter.TicketSuggestState
import app.livedata.EventObserver
import app.parking.deeplink.DeepLink
import app.res.R
import app.result.ui.CommonBottomSheetDialog
import app.result.ui.MessageBottomSheet
import app.parking.tracking.ParkingEventTracker
import parking.filter.ui.LoadingWaitOneMinute
import parking.map.ParkingFilterMode as ParkingMapEvent
import parking.map.ParkingMapUiState
import app.map.bridge.MapBinder
import kotlin.jvm.internal.Ref

/**
 * Draws a full-screen spacer in page_dim_bg. Its alpha follows the price sheet's offset, so it
 * needs that sheet state and pixel values for both parameters.
 */
@Composable
fun HomeBackgroundDim(homeViewModel: ParkingHomeViewModel, sheetOffset: Float, bottomPadding: Float) {
    // Fully dimmed while the price sheet is at sheetOffset, fading out over half of bottomPadding below it
    val dimAlpha by remember(sheetOffset, bottomPadding) {
        // derivedStateOf reads the sheet offset state, so dimAlpha recomputes as the sheet moves.
        // The remember keys rebuild the derivation when sheetOffset or bottomPadding changes.
        derivedStateOf {
            val panelOffset = homeViewModel.sheetStatePriceItem.bottomSheetState.offset.value
            if (panelOffset > 0) {
                val hiddenOffset = panelOffset - sheetOffset
                val startVisibleOffset = if (hiddenOffset < 0) 0f else hiddenOffset
                // Example with sheetOffset 150 and bottomPadding 1000, so the fade range is 500:
                // panelOffset 400 gives 250 and alpha 0.5; panelOffset 100 clamps to 0 and gives
                // 1; panelOffset 700 gives 550, which is past 500, so 0.
                if (startVisibleOffset > bottomPadding * 0.5f) 0f else 1f - startVisibleOffset / (bottomPadding * 0.5f)
            } else {
                0f
            }
        }
    }
    val dimColor = page_dim_bg
    // Scaling the colour's own alpha keeps its base translucency as the maximum, reached when
    // dimAlpha is 1.
    Spacer(Modifier.fillMaxSize().background(dimColor.copy(alpha = dimColor.alpha * dimAlpha)))
}

@Composable
fun HomeEventHandler(
    homeViewModel: ParkingHomeViewModel,
    mapViewModel: ParkingMapViewModel,
    onUiEvent: ((ParkingBaseViewModel.UiEvent) -> Unit)? = null
) {
    // The State holders are kept as well as the delegated values because ParkingEffectHandler
    // receives the holders and can read current values whenever an event arrives.
    val panelStateHolder = homeViewModel.uiState.collectAsState()
    val panelState: ParkingHomeUiState by panelStateHolder
    val filterStateHolder = homeViewModel.filterState.collectAsState()
    val filterState: FilterState2 by filterStateHolder
    // Seeded once from the filter's option list and never reset by remember. In this function it
    // is reassigned only on OpenSearch.
    val parkingOptionListHolder = remember { mutableStateOf(filterState.filter.optionList) }
    var parkingOptionList by parkingOptionListHolder
    // The cast throws if the host is not an AppCompatActivity, which the back-press dispatcher
    // below requires.
    val context = LocalContext.current as AppCompatActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    // This box is not remembered, so each recomposition creates a new one. Both Unit-keyed effects
    // capture the box from the first composition, so the effect handler sees the binder that
    // DisposableEffect stores or clears.
    val mapBinder = Ref.ObjectRef<MapBinder?>()
    val coroutineScope = rememberCoroutineScope()
    // The observer is registered once and tied to lifecycleOwner, so LiveData stops delivering
    // when that owner is destroyed.
    LaunchedEffect(key1 = Unit) {
        homeViewModel.commonUIEvent.observe(lifecycleOwner, EventObserver {
            onUiEvent?.invoke(it)
        })
    }
    LaunchedEffect(key1 = Unit) {
        // Every other event (search, markers, dialogs, navigation) goes to ParkingEffectHandler.
        val effectHandler = ParkingEffectHandler(
            homeViewModel, mapViewModel, this, context, coroutineScope, mapBinder,
            panelStateHolder, filterStateHolder, parkingOptionListHolder,
        )
        // Collection runs in the LaunchedEffect scope and is cancelled when HomeEventHandler
        // leaves composition.
        homeViewModel
            .uiEventState
            .onEach { event ->
                when (event) {
                    // filterState is a delegated local, so this reads the holder's value at event
                    // time, not the value when the effect started.
                    ParkingHomeViewModel.UiEvent.OpenSearch -> parkingOptionList = filterState.filter.optionList
                    else -> effectHandler(event)
                }
            }
            .launchIn(this)
    }
    // A new callback object is built on each recomposition, but only the first one is added and
    // removed, because DisposableEffect is keyed on Unit.
    val backPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            homeViewModel.handleBackPressed()
        }
    }
    DisposableEffect(Unit) {
        // The callback is added without a lifecycle owner, so only backPress.remove() in onDispose
        // unregisters it.
        context.onBackPressedDispatcher.addCallback(backPress)
        // Between here and onDispose the shared box holds this binder. Marker and map clicks also
        // close the red zone, and camera idle passes the current camera state to the home view
        // model.
        mapBinder.element = MapBinder(
            mapViewModel.mapUiState,
            mapViewModel.mapCameraEvent,
            onMapReady = { mapViewModel.onMapReady() },
            updateMapCameraState = { mapViewModel.updateMapCameraState(it) },
            updateMapCameraPadding = { mapViewModel.updateMapCameraPadding(it) },
            onMapCameraMoveStarted = { mapViewModel.onCameraMoveStarted() },
            onMapCameraMoveEnd = { homeViewModel.onCameraIdle(mapViewModel.mapCameraState.value) },
            onClickMarker = {
                MarkerClickHandler(homeViewModel, mapViewModel)(it)
                homeViewModel.closeRedZone()
            },
            onMapClick = {
                mapViewModel.clearMarkers()
                homeViewModel.closeRedZone()
                mapViewModel.onMapClick()
            }
        )
        // Only start, resume, pause and stop are forwarded; create, destroy and any are ignored.
        // Adding the observer to an already started lifecycle replays events up to the current
        // state, so the view model gets them on registration.
        val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_START -> homeViewModel.setLifecycleEvent(Lifecycle.Event.ON_START)
                Lifecycle.Event.ON_RESUME -> homeViewModel.setLifecycleEvent(Lifecycle.Event.ON_RESUME)
                Lifecycle.Event.ON_PAUSE -> homeViewModel.setLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                Lifecycle.Event.ON_STOP -> homeViewModel.setLifecycleEvent(Lifecycle.Event.ON_STOP)
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Clears the binder, observer and callback so nothing keeps calling into the view models
        // after disposal.
        onDispose {
            mapBinder.element = null
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            backPress.remove()
        }
    }
}

/**
 * Reads every flow the screen needs, converts fixed dp layout values to pixels, and passes them
 * with the callbacks into ParkingHomeContentScreen.
 */
@Composable
fun ParkingHomeContent(homeViewModel: ParkingHomeViewModel, mapViewModel: ParkingMapViewModel) {
    val uiState: ParkingHomeUiState by homeViewModel.uiState.collectAsState()
    val filterState: FilterState2 by homeViewModel.filterState.collectAsState()
    val mapUiState: ParkingMapUiState by mapViewModel.mapUiState.collectAsState()
    val seasonBtnState: MapState by homeViewModel.seasonBtnState.collectAsState()
    val seasonBillsState: ExpandState by homeViewModel.seasonBillsBtnState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current as Activity
    val dpTopSafeSpace = 150.dp
    val dpMiddleSheetCoord = 245.dp
    // The peek height grows with font scale: at fontScale 1.3 it is 286dp.
    val peekScreenHeight = (220 * LocalConfiguration.current.fontScale).dp
    val expandedScreenHeight = 40.dp
    val dpMiddleOnScreen = 50.dp
    // Passed as sheetOffset to HomeBackgroundDim, the offset at which dimming is full.
    val panelOffset = dpMiddleOnScreen.toPx()
    // The decor view may not be laid out yet, so this can be 0. The remembered size keeps only
    // this first value until the screen reports its size through the callback passed below.
    val screenHeightInitial = context.window.decorView.height
    var screenHeight by remember { mutableStateOf(IntSize(0, screenHeightInitial)) }
    // Example: a reported height of 800dp gives 750dp.
    val screenBottomSheet = screenHeight.height.toDp() - dpMiddleOnScreen
    // Holds screenBottomSheet in pixels and is passed as bottomPadding to HomeBackgroundDim, so
    // the dim fades over half of it.
    val dimAlpha = screenBottomSheet.toPx()
    val dpTopSafeSpacePx = dpTopSafeSpace.toPx().toInt()
    val dpMiddleSheetCoordPx = dpMiddleSheetCoord.toPx().toInt()
    val peekScreenHeightPx = peekScreenHeight.toPx().toInt()
    val statusBarHeightInDp = getStatusBarHeight().toDp()
    // The floating buttons show only while the sheet is collapsed and the ticket suggestion is
    // hidden. derivedStateOf tracks the State reads behind both delegates.
    val showSearchAgainBtn by remember {
        derivedStateOf {
            mapUiState.showSearchAgainBtn
                    && uiState.sheetType is ParkingStateBase.SheetTypeCollapsed
                    && uiState.ticketSuggest is TicketSuggestState.Hidden
        }
    }
    val showCurrentBtn by remember {
        derivedStateOf {
            mapUiState.showCurrentBtn
                    && uiState.sheetType is ParkingStateBase.SheetTypeCollapsed
                    && uiState.ticketSuggest is TicketSuggestState.Hidden
        }
    }
    // Restarts whenever the sheet type or the configured screen height changes. Each branch sets
    // the map's bottom padding to match the visible sheet, and the sheet animations run
    // concurrently in child coroutines.
    LaunchedEffect(uiState.sheetType, LocalConfiguration.current.screenHeightDp.dp) {
        when (uiState.sheetType) {
            is ParkingStateBase.SheetTypeCollapsed -> {
                mapViewModel.setMapPadding(0, dpTopSafeSpacePx, 0, 0)
                launch { homeViewModel.sheetStatePriceItem.bottomSheetState.hide() }
                launch { homeViewModel.sheetStateMyParking.bottomSheetState.hide() }
            }

            is ParkingStateBase.SheetTypeExpanded -> {
                mapViewModel.setMapPadding(0, dpTopSafeSpacePx, 0, dpMiddleSheetCoordPx)
                launch { homeViewModel.sheetStatePriceItem.bottomSheetState.collapse() }
                launch { homeViewModel.sheetStateMyParking.bottomSheetState.hide() }
            }

            is ParkingStateBase.Closed -> {
                mapViewModel.setMapPadding(0, dpTopSafeSpacePx, 0, peekScreenHeightPx)
                launch { homeViewModel.sheetStatePriceItem.bottomSheetState.hide() }
                launch { homeViewModel.sheetStateMyParking.bottomSheetState.expand() }
            }

            // The hidden type changes only the padding and leaves both bottom sheets where they
            // are.
            ParkingStateBase.SheetTypeHidden -> {
                mapViewModel.setMapPadding(0, dpTopSafeSpacePx, 0, 0)
            }
        }
        // After the padding change, the camera animates back to its current position. This is
        // skipped when the camera state is not valid, when the sheet is hidden, or when the last
        // map event was a gesture.
        if (!mapViewModel.mapCameraState.value.inValidRect() &&
            !(uiState.sheetType == ParkingStateBase.SheetTypeHidden || mapViewModel.mapUiState.value.mapEvent == ParkingMapEvent.MapGesture)
        ) {
            mapViewModel.moveCamera(mapViewModel.mapCameraState.value.pos, isAnimate = true)
        }
    }


    // Children stack in order, so the progress overlays draw over the content and the content over
    // the dim.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        HomeBackgroundDim(homeViewModel, panelOffset, dimAlpha)
        // Arguments are positional, so the lambdas below must stay in the order
        // ParkingHomeContentScreen declares.
        ParkingHomeContentScreen(
            Color.White,
            statusBarHeightInDp,
            dpTopSafeSpace,
            dpTopSafeSpacePx,
            dpMiddleSheetCoord,
            screenBottomSheet,
            peekScreenHeight,
            expandedScreenHeight,
            showSearchAgainBtn,
            showCurrentBtn,
            uiState,
            filterState,
            seasonBtnState,
            seasonBillsState,
            homeViewModel.sheetStatePriceItem,
            homeViewModel.sheetStateMyParking,
            { screenHeight = it },
            {
                ParkingEventTracker.sendEventNavigationBack()
                homeViewModel.handleBackPressed()
            },
            { _ ->
                homeViewModel.updateDetailOptionFilterState(false)
                // OpenSearch is handled in HomeEventHandler, which refreshes its option list
                // instead of passing the event to ParkingEffectHandler.
                homeViewModel.updateUiEvent(ParkingHomeViewModel.UiEvent.OpenSearch)
                homeViewModel.closeRedZone()
            },
            {
                homeViewModel.updateDetailOptionFilterState(false)
                ParkingEventTracker.sendEventParkingPassButton()
                mapViewModel.awaitFocusMarker(moveCamera = false)
                homeViewModel.clickMyParking()
                homeViewModel.showParkingPassError(show = false)
                homeViewModel.closeRedZone()
            },
            {
                ParkingEventTracker.sendEventSelectTypeFilter(it)
                homeViewModel.updateTypeFilter(it)
                homeViewModel.closeRedZone()
            },
            { optionType ->
                var isNewlySelected = false
                // Flips isSelected on each option whose type matches. isNewlySelected is set only
                // on a false-to-true flip, so tracking fires on selecting, not deselecting, and it
                // receives the filter before the update.
                val optionList = homeViewModel.filterState.value.filter.optionList.map { option ->
                    if (optionType == option.type) {
                        if (!option.isSelected) {
                            isNewlySelected = true
                        }
                        option.copy(isSelected = !option.isSelected)
                    } else {
                        option
                    }
                }
                if (isNewlySelected) {
                    ParkingEventTracker.sendEventSelectOptionFilter(homeViewModel.filterState.value.filter, optionType)
                }
                homeViewModel.updateFilterState(optionList = optionList, needFetch = true)
                homeViewModel.closeRedZone()
            },
            {
                ParkingEventTracker.sendEventSelectDateFilter(homeViewModel.filterState.value.filter)
                // The picker opens on the filter's date, or on the current time when no date is
                // set.
                homeViewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.ShowDatePicker(filterState.filter.date ?: ZonedDateTime.now())
                )
            },
            { isOpen ->
                if (isOpen) {
                    // Only opening the detail filter is tracked; closing still updates the state
                    // and closes the red zone.
                    ParkingEventTracker.sendEventClickDetailFilter(homeViewModel.filterState.value.filter)
                }
                homeViewModel.updateDetailOptionFilterState(isOpen)
                homeViewModel.closeRedZone()
            },
            homeViewModel::clickPriceItem,
            homeViewModel::clickNavigateRouteScreen,
            { homeViewModel.setSheetType(ParkingStateBase.SheetTypeCollapsed) },
            { homeViewModel.clickMyParkingParkingPass() },
            { homeViewModel.clickMyParkingCarInfo() },
            { homeViewModel.clickGarriVexBtn() },
            { homeViewModel.clickGarriVexPaymentBtn() },
            {
                homeViewModel.updateDetailOptionFilterState(false)
                ParkingEventTracker.sendEventSearchAgain()
                // Refetches with null arguments, then collapses the sheet and expands both season
                // buttons.
                homeViewModel.fetchParkingLotWithCenterMarker(null, null)
                homeViewModel.setSheetType(ParkingStateBase.SheetTypeCollapsed)
                homeViewModel.expandSeasonManageButton()
                homeViewModel.expandSeasonBillsButton()
            },
            {
                homeViewModel.updateDetailOptionFilterState(false)
                // Runs in the composition's coroutine scope, so it is cancelled if
                // ParkingHomeContent leaves composition.
                coroutineScope.launch { mapViewModel.moveToCurrentLocation() }
            },
            {
                mapViewModel.clearMarkers()
                mapViewModel.clearLocalMarkers()
                // Clears both marker sets and zooms to level 15 at the current position before the
                // ticket suggestion request.
                mapViewModel.moveCamera(mapViewModel.mapCameraState.value.pos, zoomLevel = 15)
                homeViewModel.clickTicketSuggestBtn()
            },
            homeViewModel::closeRedZone,
            homeViewModel::clickProductRequest,
            { seasonItem ->
                if (AppHolder.delegate.app.isNaviApp()) {
                    homeViewModel.clickSeasonItemWaiting(seasonItem)
                } else {
                    showMoveToNaviDialog(context, onPositiveAction = {
                        homeViewModel.clickGarriVexBtn()
                    }, onNegativeAction = {
                    })
                }
            })

        // Comparing with true treats a LiveData with no value yet as false.
        val progressLoading = homeViewModel.progress.observeAsState().value == true
        ParkingHomeProgress(progressLoading)
        val waiteOneMinute = homeViewModel.progressWaiteOneMinute.observeAsState().value == true
        ParkingHomeProgressOneMinute(waiteOneMinute)
    }
}

/**
 * Renders the full screen, so the preview goes through the same Koin lookup as the real screen.
 */
@Composable
@Preview
fun ParkingHomePreview() {
    TDesignTheme {
        ParkingHomeScreen()
    }
}

/**
 * Runs during composition, so each recomposition shows the loading dialog again when show is true
 * and calls dismissLoading when it is false.
 */
@Composable
fun ParkingHomeProgress(show: Boolean) {
    val context = LocalContext.current as Activity
    if (show) {
        with(DialogUtil) { context.showLoading() }
    } else {
        DialogUtil.dismissLoading(context)
    }
}

@Composable
fun ParkingHomeProgressOneMinute(show: Boolean) {
    if (show) {
        LoadingWaitOneMinute()
    }
}


@Composable
fun ParkingHomeScreen(
    parkingLotId: DeepLink? = null,
    message: String? = null,
    onUiEvent: ((ParkingBaseViewModel.UiEvent) -> Unit)? = null
) {
    // parkingLotId and message are passed as construction parameters; the map view model takes
    // none.
    val homeViewModel: ParkingHomeViewModel = koinViewModel(
        scope = AppHolder.koinInstance.scopeRegistry.rootScope,
        parameters = { parametersOf(parkingLotId, message) })
    val mapViewModel: ParkingMapViewModel = koinViewModel(
        scope = AppHolder.koinInstance.scopeRegistry.rootScope)
    LockScreen(1)
    // The handler is composed before the content, so its effects are declared first for the same
    // view models.
    HomeEventHandler(homeViewModel, mapViewModel, onUiEvent)
    ParkingHomeContent(homeViewModel = homeViewModel, mapViewModel = mapViewModel)
}

/**
 * Shows a failure bottom sheet. A confirm button appears only when positiveAction is given, and
 * the cast requires an AppCompatActivity.
 */
fun showDefaultError(
    activity: Activity,
    title: String?,
    message: String? = null,
    positiveAction: (() -> Unit)? = null,
    negativeText: String? = null,
    negativeAction: (() -> Unit)? = null,
    needToFinishLastDialog: Boolean = false
) {
    MessageBottomSheet.show(
        activity = activity as AppCompatActivity,
        imageType = MessageBottomSheet.ImageType.FAIL,
        titleText = title,
        messageText = message,
        negativeText = negativeText,
        negativeAction = negativeAction,
        positiveText = if (positiveAction != null) activity.getString(R.string.navi_vertical_confirm) else null,
        positiveAction = positiveAction,
        needToFinishLastDialog = needToFinishLastDialog
    )

}

/**
 * Shows a success bottom sheet whose confirm button is always present, even when action is null.
 */
fun showDefaultPopup(
    activity: Activity,
    title: String,
    message: String? = null,
    action: (() -> Unit)? = null
) {
    CommonBottomSheetDialog.show(
        activity = activity as AppCompatActivity,
        imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
        titleText = title,
        messageText = message,
        positiveText = activity.getString(R.string.navi_vertical_confirm),
        positiveAction = action
    )
}
