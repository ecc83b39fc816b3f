/*
 * Runs the section-info mode of the route result screen by turning route, map and place-info view
 * model flows and one-shot UI events into layout changes, map padding, camera moves and bottom
 * sheets. The binding, layout binder, map controller and toast manager arrive through setters.
 * They are read through accessors that throw IllegalStateException while unset, so they must be
 * set before any event or collector reaches them. A view-state event applies the layout at once
 * but queues the padding and camera work, which runs only when a ShowMap event drains the queue.
 * selectedWgs84 is the shared switch: while it is set, camera work centres on that point, and
 * while it is null, it fits the route instead. setContent hosts the Compose screen and turns sheet
 * size changes back into map padding.
 */
package app.route.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.databinding.RouteResultFragmentBinding
import app.map.layer.LayerPlace
import app.map.layer.PlaceLayerItem
import app.navigation.ScreenNavigator
import app.navigation.model.SectionInfo
import app.navi.settings2.NaviSettingRepository
import app.error.ErrorCode
import app.error.createNPError
import app.route.events.DismissDialog
import app.route.events.MapMoveStarted
import app.route.events.MapRotateChanged
import app.route.events.MoveToCamera
import app.route.events.NPErrorUiEvent
import app.route.events.OnClickCurrentLocation
import app.route.events.OnClickDone
import app.route.events.OnClickSectionInfoItem
import app.route.events.OnDriveStartAfterEvent
import app.route.events.ResumeNavigation
import app.route.events.ShowChangedSchemeGoalPopup
import app.route.events.ShowCustomToast
import app.route.events.ShowErrorDialog
import app.route.events.ShowMap
import app.route.events.StopNavigation
import app.route.events.ViewStateEvent
import app.action.ActionLink
import app.home.route.RouteResultViewModel2
import app.route2.NpRoute
import app.route4.RouteResultBottomSheet
import app.route4.RouteResult as ToastType
import app.route.filter.RouteMapController
import app.route.filter.getPaddingFromRouteState
import app.route.filter.showChangedSchemeGoalPopup
import app.placeinfo.PlaceInfoViewModel
import app.poi.LongClickBottomSheetScreen
import app.poi.PoiBottomSheetScreen
import melneno.ui.ToastManager
import app.toast.DialogUtil
import app.toast.roundToPx
import app.toast.toPx
import app.toast.isPortrait
import app.util2.toKatec
import app.util2.toWgs84
import map.model.Angle
import map.model.MapCameraState
import app.route.list.SectionInfoItem
import app.route4.TripData
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.mapstate.MapSheetState
import app.mapstate.isPicking
import app.map.place.MapViewModel
import app.bottomsheet.BottomSheetState
import app.bottomsheet.SheetDisplayMode
import bottomsheet.compose.route.RouteMarkerClickBottomSheetScreen
import bottomsheet.compose.route.RouteMenuScreen
import mapsheet.MapBottomSheetContent
import app.livedata.EventObserver
import app.res2.StringIds
import app.design.DrawableResources
import app.analytics3.TiaraTracker
import map.camera.GestureType
import map.camera.MapEvent
import map.layer2.MapPlaceItem
import app.map6.TrackingMode
import app.map6.isOff
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs.showNPErrorDialog
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.LinkedList
import java.util.Queue
import kotlin.math.roundToInt
import kotlin.math.min

/**
 * Holds a Fragment rather than being one, so every lifecycle-bound call goes through
 * fragment.viewLifecycleOwner, and the coroutines it starts end when the fragment's view is
 * destroyed.
 */
internal class RouteResultSectionInfoViewController(
    internal val fragment: Fragment
) : DefaultLifecycleObserver, KoinComponent {

    /**
     * Stays null until setBinding runs, and boundBinding throws instead of returning null.
     */
    private var binding: RouteResultFragmentBinding? = null
    private val boundBinding: RouteResultFragmentBinding
        get() = binding ?: throw IllegalStateException("binding == null")
    val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner
    /**
     * The layout binder is set through setLayoutManager, and the layoutManager accessor throws
     * until then.
     */
    private var routeResultLayoutManger: RouteResultStateBinder? = null
    private val layoutManager: RouteResultStateBinder
        get() = routeResultLayoutManger
            ?: throw IllegalStateException("routeResultLayoutManger == null ")
    /**
     * The map controller is set through setMapHelper, and mapHelper throws while it is unset,
     * including inside queued actions and collectors.
     */
    private var mapHelperOrNull: RouteMapController? = null
    internal val mapHelper: RouteMapController
        get() = mapHelperOrNull ?: throw IllegalStateException("mapHelper == null")
    /**
     * The toast manager is set through settoastStateHolder, and it is only read when a
     * ShowCustomToast event arrives.
     */
    private var toastStateHolder: ToastManager? = null
    private val toastStateHolderOrThrow: ToastManager
        get() = toastStateHolder
            ?: throw IllegalStateException("toastStateHolder == null ")
    /**
     * Holds the current selection in WGS84. moveCameraToSection and applySelectedState set it and
     * clearSelection nulls it. Queued work in applyRouteState branches on it when it runs.
     */
    private var selectedWgs84: GeoPoint? = null

    /**
     * The route view model is scoped to the fragment, while the map and place-info view models are
     * activity-scoped, so other screens in the same activity share their state.
     */
    private val getRouteViewModel: RouteResultViewModel2 by fragment.viewModel()
    private val mapViewModel: MapViewModel by fragment.activityViewModel()
    private val placeInfoViewModel: PlaceInfoViewModel by fragment.activityViewModel()
    /**
     * These are resolved lazily from Koin through the KoinComponent interface on first access.
     */
    private val tiaraTracker: TiaraTracker by inject()
    private val navigator: ScreenNavigator by inject()
    private val naviSettingRepository: NaviSettingRepository by inject()
    private val actionLink: ActionLink by inject()
    /**
     * Exposes the same route view model instance to helper classes that receive this controller.
     */
    internal val routeViewModel: RouteResultViewModel2 get() = getRouteViewModel

    // The selected section item and the camera position from before the first section was chosen.
    internal var lastSectionMarker: SectionInfoItem? = null
    internal var lastCameraPosition: MapCameraState? = null

    /**
     * FIFO of deferred map work: applyRouteState adds to it and drainPendingActions empties it on
     * ShowMap. Both run from LiveData observer callbacks on the main thread, so the queue has no
     * locking.
     */
    private val pendingActions: Queue<() -> Unit> = LinkedList()

    /**
     * Starts in SheetDisplayMode.Gone and is passed to the Compose screen. onSizeChanged reads its
     * half-expanded height.
     */
    private val selectedWgs84Holder = BottomSheetState(SheetDisplayMode.Gone, true)

    // 바텀시트 높이(px)를 Compose 상태로 보관
    internal var halfExpandHeightState = mutableStateOf<Float?>(null)

    override fun getKoin(): org.koin.core.Koin {
        return super.getKoin()
    }

    /**
     * Must be called once the fragment has a view, because fragment.viewLifecycleOwner throws
     * before then. The LiveData observer and all three coroutines stop with the view lifecycle.
     */
    fun bind() {
        observeUiEvents()
        collectTripData()
        collectViewState()
        collectMapState()
    }


    /**
     * collectLatest cancels an unfinished handleTripData as soon as newer trip data arrives.
     */
    private fun collectTripData() {
        viewLifecycleOwner.lifecycleScope.launch {
            getRouteViewModel.tripData.collectLatest { data ->
                handleTripData(data)
            }
        }
    }

    /**
     * With collectLatest, a new view state cancels handling of the previous one, which
     * SectionInfoEventHandler performs.
     */
    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            getRouteViewModel.viewState.collectLatest { state ->
                handleViewState(state)
            }
        }
    }

    private fun onCompassRotated(degrees: Float) {
    }

    /**
     * Picks the sheet by the event that caused the picking state: label, POI or long click. Any
     * other event shows nothing.
     */
    private fun showBottomSheetForEvent(state: MapSheetState.SectionInfoState.SectionInfoPickingState) {
        when (val event = state.event) {
            is MapEvent.LabelClickEvent -> showMarkerBottomSheet(
                event.markerItem,
                state.bottomSheetData
            )

            is MapEvent.PoiClickEvent -> showPoiClickBottomSheet(
                event.markerId,
                state.bottomSheetData
            )

            is MapEvent.MapLongClickEvent -> showLongClickBottomSheet(
                event.position,
                state.bottomSheetData
            )
            else -> Unit
        }
    }

    /**
     * Shows the dialog built for ErrorCode.R20415 and passes whatever result the user chooses to
     * the event's onResult callback.
     */
    private fun showNpErrorDialog(dialogData: NPErrorUiEvent) {
        showNPErrorDialog(
            fm = fragment.childFragmentManager,
            lifecycleOwner = fragment.viewLifecycleOwner,
            npError = createNPError(ErrorCode.R20415)
        ) { result ->
            dialogData.onResult(result)
        }
    }

    /**
     * Shows an informational confirm dialog whose positive button has no action of its own.
     */
    private fun showMinSizePopup() {
        val activity = fragment.requireActivity()
        with(DialogUtil) {
            activity.showConfirmDialog(
                title = activity.getString(StringIds.storige_size_min_popup_title),
                bodyText = activity.getString(StringIds.storige_size_min_popup_message),
                iconResId = DrawableResources.navi_ic_48_info,
                positiveButtonText = activity.getString(StringIds.label_confirm),
                positiveButtonClick = {}
            )
        }

    }

    /**
     * Centres on the current location at zoom 16 and then updates tracking. The mode is read after
     * updateTrackingMode(), so the callback gets the state as it stands after that call.
     */
    private fun handleMapUiEvent(event: OnClickCurrentLocation) {
        mapViewModel.moveCamera(
            pos = event.currentKatec.toWgs84(),
            zoomLevel = 16,
            isAnimate = true
        )
        mapViewModel.updateTrackingMode()
        event.newTrackingMode(mapViewModel.mapUiState.value.trackingMode)
    }

    /**
     * Section positions arrive as KATEC coordinates. They are converted to WGS84, remembered as
     * the selection, and shown north-up at zoom 16.
     */
    private fun moveCameraToSection(sectionInfo: SectionInfo) {
        val katecPoint = KatecPoint(
            sectionInfo.posX,
            sectionInfo.posY
        )
        selectedWgs84 = katecPoint.toWgs84()
        mapViewModel.moveCamera(
            pos = katecPoint.toWgs84(),
            rotation = Angle(0.0),
            zoomLevel = 16,
            isAnimate = true
        )
    }

    /**
     * The selection is cleared before the coroutine starts, so queued padding work that runs
     * afterwards fits the route instead of a point. The layout, sheet hiding and tracking reset
     * then run in that order on the view lifecycle scope.
     */
    fun clearSelection(state: MapSheetState.SectionInfoState.SectionInfoDefaultState) {
        selectedWgs84 = null
        viewLifecycleOwner.lifecycleScope.launch {
            layoutManager.applyState(state, isPortrait(), isOrientationChanged = false)
            placeInfoViewModel.hideBottomSheet()
            mapViewModel.updateTrackingMode(TrackingMode.OFF)
        }
    }

    /**
     * Finishes the whole activity, not just the fragment, and only when the flag is true.
     */
    private fun finishActivityIfNeeded(shouldFinish: Boolean) {
        if (shouldFinish) {
            fragment.requireActivity().finish()
        }
    }

    /**
     * Moves reported with GestureType.Unknown leave tracking as it is. Any other gesture turns
     * tracking off if it is on.
     */
    private fun handleMapGesture(state: MapEvent.MapMoveStartEvent) {
        if (state.gestureType == GestureType.Unknown) return
        if (!mapViewModel.mapUiState.value.trackingMode.isOff()) {
            mapViewModel.updateTrackingMode(TrackingMode.OFF)
        }
    }

    /**
     * The body shows the long-pressed point and the menu is the shared route menu tagged with page
     * "route_detail".
     */
    private fun showLongClickBottomSheet(
        wgs84: GeoPoint, bottomSheetData: RouteResultBottomSheet
    ) {
        placeInfoViewModel.showBottomSheet(
            MapBottomSheetContent(
                bodyScreen = {
                    LongClickBottomSheetScreen(
                        placeInfoViewModel = placeInfoViewModel, mapViewModel =
                            mapViewModel, longClickPoint = wgs84
                    )
                }, menuScreen = {
                    RouteMenuScreen(
                        mainBottomSheetViewModel = placeInfoViewModel,
                        bottomSheetData = bottomSheetData,
                        tiara = tiaraTracker,
                        page = "route_detail"
                    )
                })
        )
    }

    /**
     * Returns early when the clicked marker has the same id as the already selected one, so a
     * repeated click does not rebuild the sheet. isRoadEventPin is true exactly when the marker is
     * a CctvPlace or a RoadEventItem. isRouteInfoHide is true for a CctvPlace or for a DefaultItem
     * of type START. A START DefaultItem gives isRoadEventPin false and isRouteInfoHide true, and
     * a CctvPlace gives true for both.
     */
    private fun showMarkerBottomSheet(
        marker: MapPlaceItem, bottomSheetData: RouteResultBottomSheet
    ) {
        val selectedMarker = mapViewModel.getSelectedMarker()
        if (selectedMarker?.id == marker.id) return

        placeInfoViewModel.showBottomSheet(
            MapBottomSheetContent(
                bodyScreen = {
                    RouteMarkerClickBottomSheetScreen(
                        mainBottomSheetViewModel = placeInfoViewModel,
                        mapViewModel = mapViewModel,
                        routeResultMapHelper = mapHelper,
                        naviSettingRepository = naviSettingRepository,
                        bottomSheetData = bottomSheetData,
                        actionLink = actionLink,
                        markerItem = marker
                    )
                }, menuScreen = {
                    RouteMenuScreen(
                        mainBottomSheetViewModel = placeInfoViewModel,
                        bottomSheetData = bottomSheetData,
                        tiara = tiaraTracker,
                        page = "route_detail"
                    )
                }
            ),
            isRoadEventPin = !(marker !is LayerPlace.CctvPlace && marker !is PlaceLayerItem.RoadEventItem),
            isRouteInfoHide = (marker is PlaceLayerItem.DefaultItem &&
                    marker.type == PlaceLayerItem.DefaultItem.RoutePointType.START) ||
                    marker is LayerPlace.CctvPlace
        )
    }

    /**
     * The sheet loads its body from the POI id alone, with the same route menu as the other
     * sheets.
     */
    private fun showPoiClickBottomSheet(poiId: String, bottomSheetData: RouteResultBottomSheet) {
        placeInfoViewModel.showBottomSheet(
            MapBottomSheetContent(
                bodyScreen = {
                    PoiBottomSheetScreen(
                        mainBottomSheetViewModel = placeInfoViewModel,
                        mainMapViewModel = mapViewModel,
                        poiId = poiId,
                    )
                }, menuScreen = {
                    RouteMenuScreen(
                        mainBottomSheetViewModel = placeInfoViewModel,
                        bottomSheetData = bottomSheetData,
                        tiara = tiaraTracker,
                        page = "route_detail"
                    )
                }),
        )
    }

    /**
     * Results that arrive after the fragment's view is gone are dropped, so no callback or
     * navigation runs against a destroyed view.
     */
    private fun showErrorDialogWithActions(uiEvent: ShowErrorDialog) {
        showNPErrorDialog(
            fm = fragment.childFragmentManager,
            lifecycleOwner = viewLifecycleOwner,
            npError = uiEvent.error
        ) { result ->
            if (isViewMissing()) return@showNPErrorDialog
            // Maps each dialog outcome to one callback on the event. DialogResult does nothing,
            // and the truck-setting result opens the car type settings screen.
            when (result) {
                is FinishResult.DialogResult -> {}
                is FinishResult.IgnoreResult -> uiEvent.onClickIgnoreYugo()
                is FinishResult.StopRouteResult -> uiEvent.onClickStopRoute()
                is FinishResult.NavigateToTruckSettingResult -> navigator.moveSettingCarTypeScreen(fragment.requireContext())
                is FinishResult.RetryResult.RetryAgain -> uiEvent.onClickPreferRetry()
                is FinishResult.RetryResult.RetryOk -> uiEvent.onClickPreferOk()
            }
        }
    }

    /**
     * The toast is shown from the view lifecycle scope, so it is cancelled with the view, and its
     * duration comes from the toast type.
     */
    private fun showToastWithAction(type: ToastType, onClickButton: () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            toastStateHolderOrThrow.show(
                type = type,
                onClick = onClickButton,
                time = type.time
            )
        }
    }

    /**
     * Polls until the queue is empty. An action that queues another action therefore has it run in
     * the same drain.
     */
    private fun drainPendingActions() {
        // 대기 중인 작업을 등록된 순서대로 실행
        while (pendingActions.isNotEmpty()) {
            val action = pendingActions.poll()
            action?.invoke()
        }
    }

    // 상태 변화 즉시 레이아웃 적용 + 대기열에 지도 여백/카메라 이동 작업 등록
    private fun applyRouteState(state: MapSheetState) {
        // The layout changes at once with isOrientationChanged = true, unlike the other applyState
        // calls here, which pass false.
        layoutManager.applyState(state, isPortrait(), isOrientationChanged = true)
        // The closure keeps this state but reads selectedWgs84 and the sheet height only when it
        // runs, so a selection made or cleared before ShowMap decides the branch.
        pendingActions.offer {
            if (selectedWgs84 != null) {
                // A selected point sets padding from the state alone, without the half-expanded
                // sheet height.
                mapHelper.updateMapPadding(
                    getPaddingFromRouteState(
                        state,
                        isPortrait(),
                        fragment.requireContext()
                    )
                )
                // Zoom is null while picking and 16 otherwise. checkNotNull is needed because a
                // mutable property cannot be smart-cast after the null check.
                mapHelper.moveToCamera(
                    MoveToCamera(
                        targetZoomLevel = if (state.isPicking()) null else 16,
                        pos = checkNotNull(selectedWgs84).toKatec(),
                        isAnimate = false
                    )
                )
            } else {
                // With no UI model or no summary, listOfNotNull yields an empty list for the fit.
                val route =
                    getRouteViewModel.sectionInfoUIModel.value?.summary?.route
                val routes = listOfNotNull(route)
                // Here the sheet height is passed as the extra bottom value, rounded to whole
                // pixels and falling back to 0 before any height is reported. This isPortrait call
                // goes through requireContext, so it throws if the fragment is detached.
                mapHelper.updateMapPadding(
                    getPaddingFromRouteState(
                        state,
                        fragment.requireContext().isPortrait(),
                        fragment.requireContext(),
                        halfExpandHeightState.value?.roundToInt() ?: 0
                    )
                )
                // Fits the camera to the route without animation.
                moveCameraToRoutes(routes, false)
            }
        }
    }

    /**
     * The selection is stored before the layout changes, so any later queued camera work centres
     * on this point. Tracking is turned off so the map stays on the chosen place.
     */
    fun applySelectedState(state: MapSheetState.SectionInfoState.SectionInfoPickingState) {
        selectedWgs84 = state.bottomSheetData.wgs84
        layoutManager.applyState(state, isPortrait(), isOrientationChanged = false)
        showBottomSheetForEvent(state)
        mapViewModel.updateTrackingMode(TrackingMode.OFF)
    }

    /**
     * Calls the update only when the mode is not already OFF.
     */
    private fun resetTrackingMode() {
        if (mapViewModel.mapUiState.value.trackingMode != TrackingMode.OFF) {
            mapViewModel.updateTrackingMode(TrackingMode.OFF)
        }
    }

    /**
     * The fragment's view is null before onCreateView and after onDestroyView.
     */
    private fun isViewMissing(): Boolean {
        return fragment.view == null
    }

    /**
     * Falls back to portrait when requireContext throws because the fragment is not attached.
     */
    fun isPortrait(): Boolean {
        return runCatching { fragment.requireContext().isPortrait() }.getOrDefault(true)
    }

    fun isSectionInfoState(): Boolean {
        return getRouteViewModel.isCurrentStateSectionInfo
    }


    /**
     * Fits the camera to the given routes through the map controller.
     */
    fun moveCameraToRoutes(routes: List<NpRoute>, isAnimate: Boolean) {
        mapHelper.moveCameraToFit(routes, isAnimate)
    }

    internal fun getBinding(): RouteResultFragmentBinding = boundBinding

    /**
     * Passes the marker through unchanged to the map controller.
     */
    internal fun setSectionMarker(marker: Any?) {
        mapHelper.setSectionMarker(marker)
    }

    /**
     * Each call builds a new helper around this controller and hands it the value.
     */
    private suspend fun handleTripData(data: TripData?) = TripDataCollector(this)(data)

    private suspend fun handleViewState(state: MapSheetState?) = SectionInfoEventHandler(this)(state)

    private suspend fun collectTripMarkers() = TripMarkerCollectJob(this).collectTripMarkers()

    private suspend fun collectRoutes() = RouteCollectJob(this).collectRoutes()

    // The route paired with the sheet's half-expanded height sets the map padding and fits the camera.
    private suspend fun collectRouteData() {
        // combine waits until both sources have emitted. filterNotNull holds back padding until
        // the supplier gives a value, and snapshotFlow re-runs the supplier whenever Compose state
        // it reads changes.
        RouteDataFlow(routeViewModel.routeData)
            .combine(snapshotFlow(MapPaddingSupplier(this)).filterNotNull()) { state, offset ->
                RouteOffsetCombiner().combine(state, offset)
            }
            .collect(MapPaddingCollector(this))
    }

    // Road info windows follow the road list; each camera change re-applies them.
    private suspend fun collectRoadInfo(mapState: Flow<Any?>) {
        // The camera value is discarded, so a camera change only re-emits the latest road state.
        // The finally block clears the info windows when collection ends, including on
        // cancellation when the view is destroyed.
        try {
            routeViewModel.roadData.combine(mapState) { roadState, _ -> roadState }
                .collect { (roadInfoList, state) ->
                    mapHelper.setRoadInfoWindow(roadInfoList, state is MapSheetState.SectionInfoState)
                }
        } finally {
            // Clearing in finally leaves no road info windows on the map after collection stops.
            mapHelper.setRoadInfoWindow(emptyList(), false)
        }
    }

    /**
     * coroutineScope makes this suspend until every child the collector launches on the given
     * scope has finished, and it cancels them together.
     */
    private suspend fun collectSectionData() = coroutineScope { SectionDataCollector(this@RouteResultSectionInfoViewController)(this) }

    /**
     * The outer coroutine lives on the view lifecycle scope and each collector is its own child,
     * so one collector suspending forever does not block the others and all of them stop with the
     * view.
     */
    private fun collectMapState() {
        viewLifecycleOwner.lifecycleScope.launch {

            // Emits the camera state whenever either source changes. distinctUntilChanged drops
            // emissions whose camera state equals the previous one, so a view-state change alone
            // does not retrigger road info.
            val mapState = (getRouteViewModel.viewState.combine(
                mapViewModel.mapCameraState
            ) { routeState, mapCameraState ->
                mapCameraState
            }).distinctUntilChanged()
            // 각 스트림을 서로 독립된 코루틴에서 수집
            launch { collectTripMarkers() }
            launch { collectRoutes() }
            launch { collectRouteData() }
            launch { collectRoadInfo(mapState) }
            launch { collectSectionData() }
        }
    }

    /**
     * Events that arrive while the screen is not in the section-info state are dropped, not queued
     * for later.
     */
    private fun observeUiEvents() {
        getRouteViewModel.activityEvent.observe(
            viewLifecycleOwner,
            EventObserver { uiEvent ->
                // 섹션정보 화면이 아니면 무시
                if (!isSectionInfoState()) return@EventObserver
                // A ViewStateEvent only queues map work, and that work runs when a later ShowMap
                // event drains the queue.
                when (uiEvent) {
                    is ViewStateEvent -> applyRouteState(uiEvent.viewState)
                    is ShowMap -> drainPendingActions()
                    is MapRotateChanged -> onCompassRotated(Math.toDegrees(uiEvent.radian).toFloat())
                    is OnClickSectionInfoItem -> moveCameraToSection(uiEvent.sectionInfo)
                    is OnClickCurrentLocation -> handleMapUiEvent(uiEvent)
                    is MapMoveStarted -> handleMapGesture(uiEvent.mapEvent)
                    is OnDriveStartAfterEvent -> finishActivityIfNeeded(uiEvent.isNotLoginFromDeepLinkScheme)
                    is NPErrorUiEvent -> showNpErrorDialog(uiEvent)
                    is OnClickDone -> resetTrackingMode()
                    is DismissDialog -> showMinSizePopup()
                    is ShowErrorDialog -> showErrorDialogWithActions(uiEvent)
                    is ResumeNavigation -> {
                        // ResumeNavigation shows the loading indicator, and StopNavigation
                        // dismisses it.
                        with(DialogUtil) { fragment.requireActivity().showLoading() }
                    }
                    is StopNavigation -> {
                        DialogUtil.dismissLoading(activity = fragment.requireActivity())
                    }
                    is ShowChangedSchemeGoalPopup -> fragment.showChangedSchemeGoalPopup(uiEvent)
                    is ShowCustomToast -> showToastWithAction(uiEvent.type, uiEvent.onClickButton)
                }
            }
        )
    }

    /**
     * Connects the Compose screen to the shared sheet state and routes its size callbacks into map
     * padding and halfExpandHeightState.
     */
    @Composable
    fun setContent() {
        val density = LocalDensity.current
        val uiState = getRouteViewModel

        RouteResultSectionInfoScreen(
            mapViewModel = mapViewModel,
            routeViewModel = uiState,
            bottomSheetState = selectedWgs84Holder,
            onSizeChanged = { w,
                h,
                ->
                if (isPortrait()) {
                    // Acts only in portrait and only when a view state exists. For example, with a
                    // 600 px sheet, a 24 px padding space and h of 400, the bottom padding is 424.
                    // Left, top and right come from getPaddingFromRouteState with a maximum bottom
                    // margin of 624.
                    uiState.viewState.value?.let { state ->
                        val sheetHeight = selectedWgs84Holder.halfExpandBottomSheetHeight.toPx(density)
                        val paddingSpace = SECTION_INFO_MAP_PADDING_SPACE.roundToPx(density)
                        val trueSheetHeight = sheetHeight.toInt() + paddingSpace

                        val padding = getPaddingFromRouteState(
                            state,
                            isPortrait(),
                            fragment.requireContext(),
                            sectionInfoMaxBottomMargin = trueSheetHeight,
                        )

                        // Taking the smaller of sheet height and h keeps the bottom padding within
                        // the reported height.
                        val sheetHeightPadding =
                            min(sheetHeight, h).toInt() + paddingSpace

                        // 지도 여백 설정 (4개의 값을 넘깁니다)
                        mapViewModel.setMapPadding(
                            left = padding.left,
                            top = padding.top,
                            right = padding.right,
                            bottom = sheetHeightPadding
                        )

                        // 현재 지도 위치 기준으로 카메라 재조정
                        mapViewModel.moveCameraToCurrentMapPosition()
                    }
                }
            },
            onSheetHeightChanged = { newHeight ->
                halfExpandHeightState.value = newHeight
            }
        )
    }

    /**
     * The owner calls these four setters to supply dependencies before the accessors that throw
     * while unset are used.
     */
    fun setBinding(binding: RouteResultFragmentBinding) {
        this.binding = binding
    }

    fun setLayoutManager(layoutManager: RouteResultStateBinder) {
        this.routeResultLayoutManger = layoutManager
    }

    fun setMapHelper(mapHelper: RouteMapController) {
        this.mapHelperOrNull = mapHelper
    }

    fun settoastStateHolder(toastStateHolder: ToastManager) {
        this.toastStateHolder = toastStateHolder
    }

}
