/*
 * Shows the map view of the route results: overlay buttons, a route card list and a compass,
 * placed in a ConstraintLayout whose constraints change between portrait and landscape. State
 * comes from TripViewModel and MapViewModel as Compose state, and clicks are passed back to those
 * view models and to RouteResultTiaraLogger. A single FlipAnimator, built by
 * rememberRouteResultMapCardStateHolder, is shared. Effects use it to scroll to the selected card
 * and to play the flip and enter animations, and the card list renders with it.
 * RouteResultMapLogSender runs in the same composition with no UI of its own and sends page-view
 * logs when the map state is shown.
 */
package app.route.result

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.torravan.ApiContainer
import app.drive.theme2.statusBarHeight
import app.home.route.TripViewModel
import app.home.route.isShowMelneNoBadge
import app.map.place.MapViewModel
import app.map.state.isTrafficLineVisible
import app.mapstate.MapSheetState
import app.mapstate.isMap
import app.mapstate.isMapDefault
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultMapCardListContent
import app.route.map.RouteResultMapSearchButton
import app.route.map.RouteResultMapSettingButton
import app.route.map.RouteResultMapSwitchButton
import app.route.map.RouteResultTeslaButton
import app.toast.rememberLifecycleEvent
import melneno.ui.TelriToButton
import melneno.ui.MelneNoButton
import melneno.ui.PreferBannerButton
import melneno.ui.RouteResultCompass
import melneno.ui.RouteResultEtaButton
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope

/**
 * The caller must pass the FlipAnimator from rememberRouteResultMapCardStateHolder so that
 * scrolling, animations and the card list all act on the same list and grid states.
 */
@Composable
fun RouteResultMapScreen(
    mapViewModel: MapViewModel,
    routeResultMapViewModel: TripViewModel,
    stateHolder: FlipAnimator,
    routeResultLogger: RouteResultTiaraLogger,
    isTeslaEnabled: Boolean,
    onClickMapSetting: () -> Unit,
    showUBIScreen: () -> Unit,
) {
    // Wrapped in rememberUpdatedState because the LaunchedEffect(Unit) collector below is never
    // restarted; without the wrapper it would keep the orientation from the first composition.
    val isParentPortrait by rememberUpdatedState(
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT,
    )

    val cardState = routeResultMapViewModel.cardUIModel.collectAsStateWithLifecycle()
    val viewState = routeResultMapViewModel.viewState.collectAsStateWithLifecycle()
    val insState = routeResultMapViewModel.insState.collectAsStateWithLifecycle()
    // Reading .value here subscribes this composable, so any change to mapUiState or the camera
    // state recomposes the whole screen.
    val trackingMode = mapViewModel.mapUiState.collectAsStateWithLifecycle().value.trackingMode
    // This holds the camera rotation, not its tilt; its .value is passed to the compass as the
    // heading.
    val mapTilt = mapViewModel.mapCameraState.collectAsStateWithLifecycle().value.rotation
    // compassVisible is collected with an explicit initial value, so the compass stays off until
    // the flow first emits.
    val compassVisible = mapViewModel.compassVisible.collectAsStateWithLifecycle(initialValue = false).value
    
    val statusBarHeight = statusBarHeight()
    // Held as updated state for the same reason as isParentPortrait, so the enter animation uses
    // the current width after rotation.
    val screenWidth by rememberUpdatedState(LocalConfiguration.current.screenWidthDp.dp)
    val isShowPreferBannerButton = routeResultMapViewModel.isShowPreferBanner.collectAsStateWithLifecycle()
    val teslaOption = routeResultMapViewModel.teslaOption.collectAsStateWithLifecycle().value
    val lifecycleEventState = rememberLifecycleEvent()
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the ApiContainer is resolved once per scope and not on every
    // recomposition.
    val pluginContext: ApiContainer = remember(scope) { scope.get() }
    
    RouteResultMapLogSender(
        viewModel = routeResultMapViewModel,
        mapViewModel = mapViewModel,
        routeResultLogger = routeResultLogger,
        pluginContext = pluginContext
    )

    val selectedCardIndex = cardState.value?.selectedCardIndex
    val isMap = viewState.value?.isMap()
    // Restarts whenever the selected index or the map flag changes. Inside, current values are
    // read again, and the effect returns early when nothing is selected. Both scrolls run as
    // parallel child coroutines, and both the portrait list and the landscape grid are scrolled
    // whatever the orientation, so the two stay in step. For example, selecting card 2 in the map
    // state scrolls both to item 2.
    LaunchedEffect(selectedCardIndex, isMap) {
        if (viewState.value?.isMap() == true) {
            val selectedIndex = cardState.value?.selectedCardIndex ?: return@LaunchedEffect
            launch {
                app.route.result.scrollPortraitToItem(stateHolder, selectedIndex)
            }
            launch {
                app.route.result.scrollLandscapeToItem(stateHolder, selectedIndex)
            }
        }
    }

    // The effect is composed only while the last lifecycle event is ON_RESUME. Any other event
    // removes it, and the next resume composes it again, so the flip can replay after each resume.
    // While resumed, Tesla options arriving late turn hasTeslaOptions from false to true, which
    // restarts the effect and plays the flip.
    if (lifecycleEventState.value == Lifecycle.Event.ON_RESUME) {
        val isMapDefault = viewState.value?.isMapDefault() == true
        val hasTeslaOptions = teslaOption?.options != null
        LaunchedEffect(isMapDefault, hasTeslaOptions) {
            if (isMapDefault&& hasTeslaOptions) {
                stateHolder.showFlipAnimation()
            }
        }
    }

    // Lives for as long as the screen is composed. collectLatest cancels an enter animation that
    // is still running when a new emission arrives. The landscape flag is the negation of the
    // portrait state, and the card height is the shared routeResultMapCardHeight constant.
    LaunchedEffect(Unit){
        routeResultMapViewModel.showCardEnterAnimation.collectLatest {
            stateHolder.showEnterAnimation(!isParentPortrait, screenWidth, routeResultMapCardHeight)
        }
    }

    val rootModifier = Modifier
        .fillMaxSize()
    ConstraintLayout(modifier = rootModifier) {
        // Create references for the composables to constrain
        val (
            sheetRef, etaButtonRef,
            statusButtonRef, searchButtonRef,
            settingButtonRef, telriToRef, teslaButtonRef, compassRef,
        ) = createRefs()


        // Every overlay button is visible only in MapDefaultState. In landscape, each one is
        // end-linked to the card sheet's start so that it stays clear of the sheet.
        RouteResultEtaButton(
            onClick = routeResultMapViewModel::onClickTimeChanger,
            visible = viewState.value is MapSheetState.MapState.MapDefaultState,
            modifier = Modifier.constrainAs(etaButtonRef) {
                // In portrait the ETA button's end is tied to the search button's start. The
                // search button hangs below it beside the setting button, so the two sit side by
                // side in a staircase.
                top.linkTo(parent.top, margin = statusBarHeight)
                end.linkTo(
                    if (isParentPortrait) {
                        searchButtonRef.start
                    } else {
                        sheetRef.start
                    },
                )
            },
        )

        // The popup callback is a boolean switch: true opens the fuel menu, and false opens
        // destination search.
        RouteResultMapSearchButton(
            modifier = Modifier.constrainAs(searchButtonRef) {
                top.linkTo(etaButtonRef.bottom)
                if (isParentPortrait) {
                    end.linkTo(settingButtonRef.start)
                } else {
                    end.linkTo(sheetRef.start)
                }
            },
            onClick = routeResultMapViewModel::onClickSearchMenu,
            visible = viewState.value is MapSheetState.MapState.MapDefaultState,
            onClickPopup = { isFuelStation ->
                if (isFuelStation) routeResultMapViewModel.onClickFuelMenu() else routeResultMapViewModel.clickDestinationSearch()
            },
            state = routeResultMapViewModel.searchMenuState.collectAsStateWithLifecycle().value,
        )

        // In portrait this button starts the right-hand column at the top edge, below the status
        // bar. The setting button and then the Tesla button stack under it, while the ETA and
        // search buttons form the column to its left.
        RouteResultMapSwitchButton(
            onClick = routeResultMapViewModel::onClickSwitchGrid,
            visible = viewState.value is MapSheetState.MapState.MapDefaultState,
            modifier = Modifier.constrainAs(statusButtonRef) {
                top.linkTo(parent.top, margin = statusBarHeight)
                end.linkTo(
                    if (isParentPortrait) {
                        parent.end
                    } else {
                        sheetRef.start
                    },
                )
            },
       )

        RouteResultMapSettingButton(
            modifier = Modifier.constrainAs(settingButtonRef) {
                top.linkTo(statusButtonRef.bottom)
                if (isParentPortrait) {
                    end.linkTo(parent.end)
                } else {
                    end.linkTo(sheetRef.start)
                }
            },
            visible = viewState.value is MapSheetState.MapState.MapDefaultState,
            onClick = { onClickMapSetting() },
        )
        RouteResultTeslaButton(
            modifier = Modifier.constrainAs(teslaButtonRef) {
                top.linkTo(settingButtonRef.bottom)
                if (isParentPortrait) {
                    end.linkTo(parent.end)
                } else {
                    end.linkTo(sheetRef.start)
                }
            },
            isExpanded = isTeslaEnabled,
            state = routeResultMapViewModel.teslaButtonUIModel.collectAsStateWithLifecycle().value,
            visibility = viewState.value is MapSheetState.MapState.MapDefaultState,
            onClick = routeResultMapViewModel::onClickTesla,
        )

        // Read once and captured into a local so the null check and the badge check below see the
        // same value.
        val melneNoApplyResult = insState.value
        Row(
            modifier = Modifier.constrainAs(telriToRef) {
                // The row sits 16dp above the card sheet. It is start-aligned to the screen in
                // portrait and end-aligned to the sheet's start in landscape.
                bottom.linkTo(sheetRef.top, margin = 16.dp)
                if (isParentPortrait) {
                    start.linkTo(parent.start, margin = 8.dp)
                } else {
                    end.linkTo(sheetRef.start, margin = 8.dp)
                }
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The null check comes first because isShowMelneNoBadge is called on the non-null
            // result.
            if (melneNoApplyResult != null && melneNoApplyResult.isShowMelneNoBadge()) {
                MelneNoButton(
                    visible = viewState.value is MapSheetState.MapState.MapDefaultState,
                    melneNoState = melneNoApplyResult,
                    onClick = { routeResultMapViewModel.onClickIns() },
                )
            }

            TelriToButton(
                visible = viewState.value is MapSheetState.MapState.MapDefaultState && routeResultMapViewModel.showTelriToButton.collectAsStateWithLifecycle().value,
                groupName = routeResultMapViewModel.bizGroupSelectionName.collectAsStateWithLifecycle().value,
                onClick = routeResultMapViewModel::onClickTelriTo,
            )

            PreferBannerButton(
                visible = viewState.value is MapSheetState.MapState.MapDefaultState && isShowPreferBannerButton.value,
                showCarIcon = false,
                onClick = showUBIScreen,
            )
        }

        // Holds the sheet height in pixels for the compass offset. It is always 0 in landscape,
        // where the sheet is beside the compass rather than under it.
        var maxSheetHeight by remember { mutableStateOf(0) }

        // Route card list
        Box(
            modifier = Modifier.constrainAs(sheetRef) {
                // In portrait the sheet is pinned to the bottom-right corner; in landscape it
                // spans the full height along the right edge.
                if (isParentPortrait) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                } else {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
            }.onSizeChanged { size ->
                maxSheetHeight = if (isParentPortrait) size.height else 0
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // With no card model yet, the box is composed empty and no list is shown.
            cardState.value?.let { cardListUIModel ->
                RouteResultMapCardListContent(
                    uiModel = cardListUIModel,
                    carOption = teslaOption,
                    visible = viewState.value is MapSheetState.MapState.MapDefaultState,
                    isPortrait = isParentPortrait,
                    state = stateHolder,
                    onClickFirstAvoid = {
                        routeResultLogger.sendClickRecommendAvoidTab(viewState.value)
                        routeResultMapViewModel.onClickRouteAvoid(it)
                    },
                    onClickSecondAvoid = {
                        routeResultLogger.sendClickUserSettingAvoidTab(viewState.value, it)
                        routeResultMapViewModel.onClickRouteAvoid(it)
                    },
                    onClickAvoidSetting = {
                        routeResultLogger.sendClickUserSetting(viewState.value)
                        routeResultMapViewModel.onClickAvoidSetting(it)
                    },
                    onClickCard = routeResultMapViewModel::onClickCard,
                    onClickStartDrive = { isTimeOut ->
                        cardListUIModel.selectedCardItem?.let { routeResultMapViewModel.startDrive(it, isTimeOut) }
                    },
                    onClickShowSectionInfo = {
                        cardListUIModel.selectedCardItem?.let { routeResultMapViewModel.goToSectionInfo(it.summary) }
                    },
                )
            }
        }

        // Visible in every MapState, not only MapDefaultState like the other overlays, so the
        // compass stays on screen when the other buttons are hidden.
        RouteResultCompass(
            visible = viewState.value is MapSheetState.MapState,
            trackingMode = trackingMode,
            isCompassOn = compassVisible,
            heading = mapTilt.value,
            modifier = Modifier
                .constrainAs(compassRef) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .offset {
                    // Keeps the compass above the card list in portrait
                    IntOffset(0, if (isParentPortrait) -maxSheetHeight else 0)
                },
            onClickGps = {
                mapViewModel.updateTrackingMode()
                routeResultLogger.sendNewTiaraEventCurrentLocation(viewState.value, mapViewModel.mapUiState.value.trackingMode)
            },
            onClickCompass = {
                mapViewModel.clickCompass()
                routeResultLogger.sendNewTiaraEventCompass()
            },
        )
    }
}

/**
 * Composes no UI and only sends logs. Its effects are keyed on whether the view state is a map
 * state.
 */
@Composable
fun RouteResultMapLogSender(
    viewModel: TripViewModel,
    mapViewModel: MapViewModel,
    routeResultLogger: RouteResultTiaraLogger,
    pluginContext: ApiContainer,
) {
    // Here collectAsState is used, not the lifecycle-aware collector, so this value keeps updating
    // while the screen is stopped.
    val viewState = viewModel.viewState.collectAsState().value
    val isMap = viewState?.isMap()

    // Remembered, so the prefer-banner page view is sent at most once for as long as this
    // composable stays in composition, even if the map state is left and entered again.
    var isPreferBannerViewLogSent by remember { mutableStateOf(false) }
    val isShowPreferBanner = viewModel.isShowPreferBanner.collectAsStateWithLifecycle()

    // Runs each time isMap changes, and it sends only when the new value is true. A null view
    // state counts as not a map. For example, moving from true to false and back to true sends the
    // page view twice.
    LaunchedEffect(isMap) {
        if (isMap != true) {
            return@LaunchedEffect
        }

        // These values are read from .value once at send time and not observed, so later changes
        // to them do not resend the log.
        val insState = viewModel.insState.value
        val isShowMelneNoBadge = insState?.isShowMelneNoBadge() == true
        val isWindyProvider = mapViewModel.mapUiState.value.mapInfoSetting.isSkyViewVisible
        val isTrafficLineView = mapViewModel.mapUiState.value.mapInfoSetting.isTrafficLineVisible
        val isCCTVLayer = mapViewModel.mapUiState.value.mapInfoSetting.isCCTVVisible
        // The user counts as registered only when userMe() returns a user whose ubi is non-null.
        val isUbiUser = pluginContext.userApi.userMe()?.ubi != null
        routeResultLogger.sendRouteResultMapPageView(
            isTurnOnMelneNo = isShowMelneNoBadge,
            isShowSkyView = isWindyProvider,
            isShowTraffic = isTrafficLineView,
            isShowCCTV = isCCTVLayer,
            isRegisterUBI = isUbiUser,
        )
    }

    // Keyed on all three inputs, so a banner that appears after the map opens still gets logged.
    // Setting the sent flag to true restarts the effect once, but the flag check then ends it.
    LaunchedEffect(
        isMap,
        isPreferBannerViewLogSent,
        isShowPreferBanner.value,
    ) {
        if (isMap != true) {
            return@LaunchedEffect
        }
        if (isPreferBannerViewLogSent) {
            return@LaunchedEffect
        }
        if (isShowPreferBanner.value.not()) {
            return@LaunchedEffect
        }

        routeResultLogger.sendPreferBannerPageView(
            isMap = true,
        )
        isPreferBannerViewLogSent = true
    }
}

/**
 * Both scroll states are created with their remember functions, so their positions survive
 * recomposition. The FlipAnimator is remembered without keys, which keeps the density from the
 * first composition.
 */
@Composable
fun rememberRouteResultMapCardStateHolder(): FlipAnimator {
    val portraitLazyListState = rememberLazyListState()
    val landscapeLazyGridState = rememberLazyGridState()
    val density = LocalDensity.current

    return remember {
        FlipAnimator(
            portraitScrollState = portraitLazyListState,
            landscapeScrollState = landscapeLazyGridState,
            density = density,
        )
    }
}

val routeResultMapCardLandscapeWidth = 360.dp
val routeResultFullRouteButtonHeight = 48.dp
/**
 * Passed to showEnterAnimation as the card height in both orientations.
 */
val routeResultMapCardHeight = 148.dp
val routeResultFullRouteOptionHeight = 36.dp
/**
 * Two 12dp gaps, 24dp in total.
 */
val routeResultFullRouteSpace = 12.dp + 12.dp
