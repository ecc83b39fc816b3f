/*
 * Drives the map side of a route-result screen from a fragment's view model. Collaborators are set
 * once through the setters (binding, layout binder, map helper, toast holder); bind() then starts
 * collectors on the view lifecycle scope. Those collectors turn TripViewModel events and state
 * into layout changes, camera moves, bottom sheets, dialogs and screen navigation. Camera work
 * caused by UpdateViewState waits in a queue and runs only when a RunPendingActions event arrives.
 * A trip-point edit is stored as a pending request before the search page opens, and onResume
 * pairs the returned page result with that request.
 */
package app.route.result

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import app.config.server.GeoPoint
import app.databinding.RouteResultFragmentBinding
import app.design.DrawableResources
import app.error.ErrorCode
import app.error.createNPError
import app.toast.isPortrait
import app.guide.DestinationButtonType
import app.guide.model.merge
import app.home.route.MelneNoViewModel
import app.home.route.TripViewModel as RouteResultViewModel
import app.home.route.TripViewModel
import app.action.ActionLink
import app.livedata.EventObserver
import map.camera.GestureType2
import map.camera.MapEvent
import app.map.layer.LayerPlace
import app.map.layer.PlaceLayerItem
import map.layer2.MapPlaceItem
import app.map.place.MapViewModel
import app.map6.TrackingMode
import app.map6.isOff
import ui.maplayer.MapLayerDialog
import mapsheet.MapBottomSheetContent
import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.MapState
import app.mapstate.isPicking
import app.navi.settings2.NaviSettingRepository
import app.navigation.ScreenNavigator
import app.placeinfo.PlaceInfoViewModel
import app.poi.LongClickBottomSheetScreen
import app.poi.PoiBottomSheetScreen
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.route.events.CheckDeepLinkLogin
import app.route.events.CloseMenu
import app.route.events.CollapseTripView
import app.route.events.DismissLoading
import app.route.events.ExpandTripView
import app.route.events.GetTripExpanded
import app.route.events.MapMoveEnded
import app.route.events.MapMoveStarted
import app.route.events.MapRotateChanged
import app.route.events.MoveCarElectro
import app.route.events.MoveToCamera
import app.route.events.OnClickCurrentLocation
import app.route.events.OnClickTimeChanger
import app.route.events.OnClickTrip
import app.route.events.OnClickTripAddVia
import app.route.events.OnClickTripShare
import app.route.events.OpenCarTypeSetting
import app.route.events.ResetMapRotation
import app.route.events.RunPendingActions
import app.route.events.ShowAlterParkingLot
import app.route.events.ShowAvoidSettingDialog
import app.route.events.ShowBizGroupSelector
import app.route.events.ShowChangedSchemeGoalPopup
import app.route.events.ShowCustomToast
import app.route.events.ShowDefaultErrorDialog
import app.route.events.ShowErrorDialog
import app.route.events.ShowLaboratory
import app.route.events.ShowLoading
import app.route.events.ShowStorageSizePopup
import app.route.events.TurnOffTracking
import app.route.events.UpdateViewState
import app.route.filter.RouteMapController
import app.route.filter.RouteResultTiaraLogger
import app.analytics3.TiaraTracker
import app.route.filter.getPaddingFromRouteState
import app.route.filter.getSortedMapRoutes
import app.route.filter.showChangeStartTimeDialog
import app.route.filter.showChangedSchemeGoalPopup
import melneno.ui.ToastManager
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.RouteOption
import app.route4.RouteResult
import app.route4.RouteResultBottomSheet
import app.route4.RouteResultFullRoute
import app.route4.RouteResultTripItem
import app.route4.poi
import app.toast.DialogUtil
import map.model.Angle as Radian
import app.util2.CoordinateConverter
import app.util4.AppLauncher
import bottomsheet.compose.route.RouteMarkerClickBottomSheetScreen
import bottomsheet.compose.route.RouteMenuScreen
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.main.PageRequest
import com.brisavik.navi.home.ui.more.cartype.CarTypeActivity
import com.brisavik.navi.home.ui.more.laboratory.LaboratoryActivity
import com.brisavik.navi.home.util.NaviShareHelper
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import drive.viewmodel.DrawableIds
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fragment-bound controller that is both a lifecycle observer and a Koin component. Both
 * activity-result launchers are registered in field initializers, so the controller must be
 * constructed before the fragment reaches STARTED. onResume only runs if the controller is added
 * as an observer to some lifecycle.
 */
internal class RouteResultMapViewController(internal val fragment: Fragment) : DefaultLifecycleObserver, KoinComponent {
    // Map actions queued until a RunPendingActions event is received
    private val pendingActions: Queue<() -> Unit> = LinkedList()
    /**
     * Nothing in this class assigns it. When it is non-null and the current view state is picking,
     * the queued camera action centres on this point instead of fitting the routes. A fuel marker
     * is the exception, and still fits the routes.
     */
    internal var lastPoint: GeoPoint? = null

    /**
     * Empties the queue in FIFO order. The loop checks emptiness after every action, so an action
     * that offers another action gets that one run in the same pass.
     */
    private fun runPendingActions() {
        while (pendingActions.isNotEmpty()) {
            pendingActions.poll()?.invoke()
        }
    }

    /**
     * Clears the route overlay, records which trip slot is being edited, then opens the search
     * page with PageRequestEpsilon, prefilled with the current point's name and KATEC location.
     * handlePageResult matches that request code on resume and replays the stored triple. For
     * example, tapping the second via item at index 2 stores Triple(CHANGE_WAY_POINT, 2,
     * expanded).
     */
    private fun changeTripPoint(data: RouteResultTripItem, index: Int) {
        getMapHelper().removeAllRouteResultData()

        when (data) {
            // 시작지점
            is RouteResultTripItem.Start -> {
                // The third element is the trip view's expanded state at tap time.
                // handlePageResult later passes it to the view model as isDeparture.
                pendingTripRequest = Triple(
                    first = DestinationButtonType.CHANGE_START_POINT,
                    second = index,
                    third = isTripExpanded(),
                )
                getPageNavigationViewModel().moveSearchPage(
                    DestinationButtonType.CHANGE_START_POINT,
                    data.poi.location.name,
                    PageRequest.PageRequestEpsilon,
                    mapLocation = data.katec,
                )
            }
            // 도착지점
            is RouteResultTripItem.End -> {
                pendingTripRequest = Triple(
                    first = DestinationButtonType.CHANGE_END_POINT,
                    second = index,
                    third = isTripExpanded(),
                )
                getPageNavigationViewModel().moveSearchPage(
                    DestinationButtonType.CHANGE_END_POINT,
                    data.poi.location.name,
                    PageRequest.PageRequestEpsilon,
                    mapLocation = data.katec,
                )
            }
            //경유지
            is RouteResultTripItem.Via1, is RouteResultTripItem.Via2, is RouteResultTripItem.Via3 -> {
                // All three via variants share one button type, so only the stored index tells
                // them apart.
                pendingTripRequest = Triple(
                    first = DestinationButtonType.CHANGE_WAY_POINT,
                    second = index,
                    third = isTripExpanded(),
                )
                getPageNavigationViewModel().moveSearchPage(
                    DestinationButtonType.CHANGE_WAY_POINT,
                    data.poi.location.name,
                    PageRequest.PageRequestEpsilon,
                    mapLocation = data.katec,
                )
            }
        }
        // Set after every branch so the view model knows the search page was opened from here.
        getViewModel().moveSearchPage = true
    }

    /**
     * Same flow as changeTripPoint, except the flag is set before the overlay is cleared. The
     * search page also opens with no prefilled name or location, because the new way point doesn't
     * exist yet.
     */
    private fun addWayPoint(index: Int) {
        pendingTripRequest = Triple(
            first = DestinationButtonType.ADD_WAY_POINT,
            second = index,
            third = isTripExpanded(),
        )
        getViewModel().moveSearchPage = true
        getMapHelper().removeAllRouteResultData()
        getPageNavigationViewModel().moveSearchPage(
            type = DestinationButtonType.ADD_WAY_POINT,
            requestCode = PageRequest.PageRequestEpsilon,
        )
    }

    /**
     * These four view-bound references stay null until their setters run. Each matching getter
     * throws IllegalStateException while the reference is null, so all four must be set before
     * bind() or any event handling.
     */
    private var mapHelper: RouteMapController? = null
    private var layoutManager: RouteResultStateBinder? = null
    private var toastStateHolder: ToastManager? = null
    private var binding: RouteResultFragmentBinding? = null
    /**
     * first is the search action, second is the trip index, third is the trip expanded flag. The
     * triple is cleared once a matching page result is consumed. While it is non-null,
     * applyPanningState passes true to the layout binder.
     */
    private var pendingTripRequest: Triple<DestinationButtonType, Int, Boolean>? = null
    internal val appApi by inject<ApiContainer>()
    internal val navigator: ScreenNavigator by inject()
    /**
     * Both properties are TripViewModel instances from the fragment's own ViewModel scope. The
     * laboratory result callback notifies each of them.
     */
    internal val viewModel: TripViewModel by fragment.viewModel()
    internal val laboratoryViewModel: RouteResultViewModel by fragment.viewModel()

    /**
     * Activity-scoped, so this map, bottom-sheet and page-navigation state is shared with other
     * fragments of the same activity.
     */
    private val mapController: MapViewModel by fragment.activityViewModel()
    private val bottomSheetController: PlaceInfoViewModel by fragment.activityViewModel()
    private val mainNavigator: PageNavigationViewModel by fragment.activityViewModel()
    private val infoController: ActionLink by inject()

    private val mapLayerController: NaviSettingRepository by inject()
    internal val routeMenuHelper: TiaraTracker by inject()
    internal val tiaraTracker: RouteResultTiaraLogger by inject()

    /**
     * The callback runs for every result, including cancellation. The view model re-reads car info
     * regardless of the result code.
     */
    private val carTypeLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        getViewModel().handleCarInfoResult()
    }
    /**
     * Both view models are told about a laboratory return, the main one first.
     */
    private val laboratoryLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        getViewModel().handleLaboratoryResult()
        getLaboratoryViewModel().handleLaboratoryResult()
    }

    fun collapse() {
        getBottomSheetController().collapse()
    }

    /**
     * Fragment.viewLifecycleOwner throws when the fragment has no view. Every observer and toast
     * launched through this property therefore needs a created view, and it is cancelled when that
     * view is destroyed.
     */
    val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    private fun handleEventA() {
    }

    private fun handleBaseEvent(event: CloseMenu) {
    }

    /**
     * Moves reported with GestureType2.Unknown leave tracking untouched. Any other gesture
     * switches tracking to OFF, and only when it isn't OFF already, which avoids a redundant
     * update.
     */
    private fun onMapGesture(event: MapMoveStarted) {
        if (event.mapEvent.gestureType == GestureType2.Unknown) return
        if (getMapController().mapUiState.value.trackingMode != TrackingMode.OFF) {
            getMapController().updateTrackingMode(TrackingMode.OFF)
        }
    }

    private fun onMapRotate(degree: Float) {
    }

    /**
     * When sharing is unavailable, a confirm dialog offers to open the store listing for the
     * "com.kakao.talk" package. Otherwise the share image coroutine runs.
     */
    private fun shareGoalPoi(goalPoi: NppPoi) {
        val hostFragment = fragment
        if (!NaviShareHelper.isShareAvailable(hostFragment.requireContext())) {
            with(DialogUtil) {
                hostFragment.showConfirmDialog(
                    title = hostFragment.getString(StringIds.msg_alert_install_kakaotalk),
                    msg = hostFragment.getString(StringIds.msg_install_kakaotalk),
                    cancelBtnRes = StringIds.label_cancel,
                    okBtnRes = StringResourceIds.more_blackbox_option_download,
                    negativeListener = { _ -> },
                    positiveListener = { _ ->
                        if (!isViewDetached()) AppLauncher.startMarket(hostFragment.requireContext(), "com.kakao.talk")
                    },
                )
            }
            // Stops here so the share coroutine isn't started when sharing isn't possible.
            return
        }
        // Uses the fragment's lifecycleScope rather than the view's. The share job therefore
        // survives a view recreation and is cancelled only when the fragment is destroyed.
        hostFragment.lifecycleScope.launch {
            app.route.result.ShareImageCoroutine(hostFragment, goalPoi).invoke(this)
        }
    }

    /**
     * Gate used by onResume and the insurance event observer. Both do nothing unless the view
     * model reports the map state.
     */
    internal fun isCurrentStateMap2() = getViewModel().isCurrentStateMap()

    /**
     * Idle state: applies the layout with false as the third argument, then hides the sheet, stops
     * tracking and clears the fuel menu.
     */
    internal fun applyIdleState(state: MapState.MapDefaultState) {
        getLayoutManager().applyState(state, isPortrait(), false)
        getBottomSheetController().hideBottomSheet()
        getMapController().updateTrackingMode(TrackingMode.OFF)
        getViewModel().clearFuelMenu()
    }

    private fun isViewDetached() = fragment.view == null
    private fun getLayoutManager(): RouteResultStateBinder =
        layoutManager ?: throw IllegalStateException("routeResultLayoutManger == null ")

    /**
     * Reads from the binding, so it throws if setBinding hasn't run.
     */
    private fun isTripExpanded() = getBinding().routeResultTrip.isExpanded()

    /**
     * Only results tagged PageRequestEpsilon or PageRequestZeta are taken. pageResult is cleared
     * before handling, so a second resume doesn't replay it. If no trip request is pending, the
     * result is still cleared and dropped. Example: after picking a new end point, requestCode is
     * Epsilon and the stored triple is (CHANGE_END_POINT, index, expanded), which becomes
     * pageType, index and isDeparture.
     */
    private fun handlePageResult() {
        getPageNavigationViewModel().pageResult?.let { pageResult ->
            if (pageResult.requestCode == PageRequest.PageRequestEpsilon || pageResult.requestCode == PageRequest.PageRequestZeta) {
                getPageNavigationViewModel().pageResult = null

                // The request is cleared before the view model call, so a failure inside the call
                // can't leave a stale request behind.
                pendingTripRequest?.let { action ->
                    pendingTripRequest = null
                    getViewModel().handleSearchPageResult(
                        bundle = pageResult.result,
                        index = action.second,
                        pageType = action.first,
                        isDeparture = action.third,
                        requestCode = pageResult.requestCode
                    )
                }
            }
        }
    }

    /**
     * Central event dispatcher. Events are dropped while the view is detached, and the collector
     * lives on the view lifecycle scope. GetTripExpanded answers by completing the event's
     * deferred with the trip view state, and RunPendingActions drains the camera queue filled by
     * UpdateViewState. Unlisted event types fall to the empty else branch.
     */
    private fun observeEvents() {
        getViewModel().event
            .filter { !isViewDetached() }
            .onEach { event ->
                when (event) {
                    is UpdateViewState -> applyRouteState(event.viewState)
                    is OnClickTrip -> changeTripPoint(event.tripItem, event.position)
                    is OnClickTripAddVia -> addWayPoint(event.position)
                    is ExpandTripView -> expandTripView(event.isAnim, isPortrait())
                    is CollapseTripView -> collapseTripView(event.isAnim, isPortrait())
                    is ShowErrorDialog -> showErrorDialog(event)
                    is ShowLoading -> with(DialogUtil) { fragment.requireActivity().showLoading() }
                    is DismissLoading -> with(DialogUtil) { fragment.requireActivity().dismissLoading() }
                    is GetTripExpanded -> event.deferred.complete(isTripExpanded())
                    is RunPendingActions -> runPendingActions()
                    is MapRotateChanged -> onMapRotate(Math.toDegrees(event.radian).toFloat())
                    is MapMoveEnded -> handleEventA()
                    is MapMoveStarted -> onMapGesture(event)
                    is CloseMenu -> handleBaseEvent(event)
                    is OnClickTimeChanger -> showStartTimeDialog(event.fullRoute)
                    is OnClickCurrentLocation -> moveToCurrentLocation(event)
                    is CheckDeepLinkLogin -> finishIfNotLoggedIn(event.isNotLoginFromDeepLinkScheme)
                    is ShowDefaultErrorDialog -> showNetworkErrorDialog(event)
                    is OpenCarTypeSetting -> launchCarTypeScreen()
                    is OnClickTripShare -> shareGoalPoi(event.goalPoi)
                    is TurnOffTracking -> turnOffTracking()
                    is ShowStorageSizePopup -> showMinSizePopup()
                    is ShowAvoidSettingDialog -> showAvoidSetDialog(event)
                    is MoveToCamera -> getMapHelper().moveToCamera(event)
                    is ShowBizGroupSelector -> showBizGroupSelector()
                    is ShowChangedSchemeGoalPopup -> fragment.showChangedSchemeGoalPopup(event)
                    is ShowCustomToast -> showToast(event.type, event.onClickButton)
                    is ShowAlterParkingLot -> showAlternativeDestinationDialog(event)
                    is ShowLaboratory -> launchLaboratory(event.key)
                    is MoveCarElectro -> {
                        // Inside MainActivity the page is switched in place; from any other host
                        // the task is cleared back to home. In both cases the "CAR_ELECTRO"
                        // vertical screen is opened afterwards.
                        if (fragment.requireActivity() is MainActivity) {
                            getPageNavigationViewModel().moveToMainPage()
                        } else {
                            getNavigator().moveHomeClearTask(fragment.requireContext())
                        }
                        getNavigator().moveVerticalScreen(fragment.requireContext(), "CAR_ELECTRO")
                    }
                    is ResetMapRotation -> {
                        // Rotation is stored in radians and compared in degrees against exactly
                        // 0.0. For example, a value of π/2 gives 90.0, so the camera is rotated
                        // back to Radian(0.0). An unrotated map triggers no camera move.
                        if (Math.toDegrees(getMapController().mapCameraState.value.rotation.value) != 0.0) {
                            getMapController().moveCamera(rotation = Radian(0.0))
                        }
                    }
                    else -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Starts two coroutines on the view scope. The first fits the camera to routes; the second
     * fans state and rotation out to trip, card, tracking, padding and rotation handlers.
     */
    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Local to this coroutine, so it starts as null each time observeViewState runs. The
            // first non-empty emission therefore always moves the camera.
            var lastViewState: MapSheetState? = null
            getViewModel().cameraData
                .filter { (routes, _, _) -> routes.isNotEmpty() }
                .collectLatest { (routes, previousViewState, viewState) ->
                    if (lastViewState == viewState) return@collectLatest
                    lastViewState = viewState
                    // isForce is true whenever cameraData carries a previous view state. On the
                    // very first state it is null, which gives false. collectLatest cancels a fit
                    // still running when a newer triple arrives.
                    moveCameraToRoutes(routes, previousViewState != null)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val rotationChanges = getMapController().mapCameraState
                .map { it.rotation }
                .distinctUntilChanged()
            // combine emits when either the view state or the rotation changes. Null view states
            // are filtered out, and radians are converted to degrees as a Float, so a rotation of
            // π becomes 180f. The distinctUntilChanged step drops repeats of the same pair.
            val mapStateChanges = combine(getViewModel().viewState, rotationChanges) { viewState, rotation ->
                viewState to rotation
            }
                .filter { (viewState, _) -> viewState != null }
                .map { (viewState, rotation) -> viewState to Math.toDegrees(rotation.value).toFloat() }
                .distinctUntilChanged()
            // Child coroutines of the outer launch, so all of them are cancelled together with the
            // view scope.
            launch {
                // A null trip model is skipped and the trip view keeps its previous data.
                getViewModel().tripUIModel.collect { tripUIModel ->
                    tripUIModel?.let { getBinding().routeResultTrip.setTripData(it, false) }
                }
            }
            launch {
                getViewModel().cardUIModel.collect { cardUIModel ->
                    getMapHelper().updateRouteResultData(cardUIModel)
                }
            }
            // Reports each map tracking mode back to the view model. This keeps the view model in
            // step with changes made here, such as updateTrackingMode(OFF).
            launch {
                getMapController().mapUiState.collect { mapUiState ->
                    getViewModel().mapViewEvent.onChangeTrackingMode(mapUiState.trackingMode)
                }
            }
            launch {
                // Padding is recomputed for every distinct (state, degree) pair, so a rotation
                // change alone also recomputes it.
                mapStateChanges.collect { (viewState, _) ->
                    val state = viewState ?: return@collect
                    getMapHelper().updateMapPadding(getPaddingFromRouteState(state, isPortrait(), fragment.requireContext()))
                }
            }
            // Collects the same cold flow a second time. Each collector subscribes to combine
            // upstream on its own, rather than sharing one emission stream with the padding
            // collector.
            launch {
                mapStateChanges.collect { (_, degree) ->
                    onMapRotate(degree)
                }
            }
        }
    }

    /**
     * The returned Job isn't kept by bind(); the collector ends with the view scope.
     */
    private fun observeToasts(): Job {
        val viewModel = getViewModel()
        return viewLifecycleOwner.lifecycleScope.launch {
            viewModel.toastEvent.collect { toast ->
                showToast(toast)
            }
        }
    }

    /**
     * Picking state: applies the layout, stops tracking, then opens the sheet for the map
     * callback.
     */
    internal fun applyMarkerState(state: MapState.MapPickingState) {
        getLayoutManager().applyState(state, isPortrait(), false)

        getMapController().updateTrackingMode(TrackingMode.OFF)

        // && binds tighter than ||. The fuel menu is cleared when the marker is neither a fuel
        // item nor reached by a label click, or whenever the marker is a CCTV item or place.
        // Example: a fuel item tapped through a label click fails the first part and isn't CCTV,
        // so its fuel menu stays.
        if (state.bottomSheetData.markerItem !is PlaceLayerItem.FuelItem && state.mapCallbackEvent !is MapEvent.LabelClickEvent || state.bottomSheetData.markerItem is PlaceLayerItem.CctvItem || state.bottomSheetData.markerItem is LayerPlace.CctvPlace) {
            getViewModel().clearFuelMenu()
        }

        handleMapCallback(state)
    }

    /**
     * Same OFF guard as onMapGesture, for TurnOffTracking events.
     */
    private fun turnOffTracking() {
        if (!getMapController().mapUiState.value.trackingMode.isOff()) {
            getMapController().updateTrackingMode(TrackingMode.OFF)
        }
    }

    /**
     * collectLatest means a newer state cancels handling still running for an older one. Null and
     * any other state types are ignored.
     */
    private fun observeViewStateChanges() {
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().viewState.collectLatest { viewState ->
                when (viewState) {
                    is MapState.MapDefaultState -> applyIdleState(viewState)
                    is MapState.MapPickingState -> applyMarkerState(viewState)
                    is MapState.MapPanningState -> applyPanningState(viewState)
                    else -> {}
                }
            }
        }
    }

    /**
     * requireContext throws when the fragment is detached. runCatching turns that case into
     * portrait (true).
     */
    internal fun isPortrait() = runCatching { fragment.requireContext().isPortrait() }.getOrDefault(true)

    /**
     * A vertical code equal to "VALET" selects the valet variants of the title, positive button
     * and message. Both buttons log the click with an accepted flag (false for cancel, true for
     * change) before calling the event's own callback.
     */
    private fun showAlternativeDestinationDialog(event: ShowAlterParkingLot) {
        val verticalCode = event.verticalCode
        val originalPlaceName = event.originalPlaceName
        val recommendPlaceName = event.recommendPlaceName
        val recommendReason = event.recommendReason
        val isValet = verticalCode == "VALET"
        val titleText = fragment.getString(
            if (isValet) StringResourceIds.msg_alternative_destination_valet
            else StringResourceIds.msg_alternative_destination
        )
        val positiveBtnStringId = if (isValet) StringResourceIds.label_change_destination_valet
        else StringResourceIds.label_change_destination
        val message = fragment.getString(
            if (isValet) StringResourceIds.msg_alternative_destination_info_change_valet
            else StringResourceIds.msg_alternative_destination_info_change
        )
        with(DialogUtil) {
            fragment.showConfirmDialog(
                title = titleText,
                content = { ParkingLotDialogComposable(originalPlaceName, recommendPlaceName, recommendReason, message)() },
                leftPadding = 0,
                cancelBtnRes = StringResourceIds.msg_alternative_destination_cancel_btn,
                okBtnRes = positiveBtnStringId,
                negativeListener = { _ ->
                    getTiaraTracker().sendNewTiaraRecommendDestinationClick(verticalCode, originalPlaceName, recommendPlaceName, recommendReason, false)
                    event.onClickNegative()
                },
                positiveListener = { _ ->
                    getTiaraTracker().sendNewTiaraRecommendDestinationClick(verticalCode, originalPlaceName, recommendPlaceName, recommendReason, true)
                    event.onClickPositive()
                },
            )
        }
    }

    /**
     * The popup edits a temporary copy seeded with the current avoid set. Only the positive button
     * hands the copy to onComplete, so dismissing the dialog leaves the original selection
     * unchanged.
     */
    private fun showAvoidSetDialog(data: ShowAvoidSettingDialog) {
        val tempSelectedSet = mutableStateOf(data.selectedAvoidSet)
        with(DialogUtil) {
            fragment.showConfirmDialog(
                content = { MapAvoidSettingPopupContent(data, tempSelectedSet, this@RouteResultMapViewController)() },
                leftPadding = null,
                positiveListener = {
                    data.onComplete(tempSelectedSet.value)
                },
            )
        }
    }

    /**
     * Shown on the parent fragment manager and tied to this view lifecycle.
     */
    private fun showBizGroupSelector() {
        getAppApi().bizApi.showBizGroupSelectorDialog(fragment.parentFragmentManager, viewLifecycleOwner)
    }

    /**
     * Label, POI and long-click events each open their own bottom sheet; other callback events
     * open nothing.
     */
    private fun handleMapCallback(state: MapState.MapPickingState) {
        when (val mapCallbackEvent = state.mapCallbackEvent) {
            is MapEvent.LabelClickEvent -> showMarkerBottomSheet(mapCallbackEvent.markerItem, state.bottomSheetData)
            is MapEvent.PoiClickEvent -> showPoiBottomSheet(mapCallbackEvent.markerId, state.bottomSheetData)
            is MapEvent.MapLongClickEvent -> showLongClickBottomSheet(mapCallbackEvent.position, state.bottomSheetData)
            else -> {}
        }
    }

    private fun collapseTripView(animation: Boolean, isPortrait: Boolean) {
        getBinding().routeResultTrip.collapse1(if (animation) -1 else 1, false)
    }

    /**
     * The result is handled by carTypeLauncher, which refreshes car info in the view model.
     */
    private fun launchCarTypeScreen() {
        val intent = CarTypeActivity.getIntent(fragment.requireContext(), true)
        carTypeLauncher.launch(intent)
    }

    /**
     * The via count comes from the current trip model, and is 0 when none has been emitted yet.
     */
    private fun expandTripView(animation: Boolean, isPortrait: Boolean) {
        val routeResultTrip = getBinding().routeResultTrip
        routeResultTrip.expandTripView(animation, false, getViewModel().tripUIModel.value?.tripViaCount ?: 0)
    }

    /**
     * Always shows the fixed ErrorCode.R20415 error; the confirm callback runs when the dialog
     * finishes.
     */
    private fun showNetworkErrorDialog(dialogData: ShowDefaultErrorDialog) {
        NPErrorDialogs.showNPErrorDialog(
            fragment.childFragmentManager,
            fragment.viewLifecycleOwner,
            createNPError(ErrorCode.R20415),
        ) {
            dialogData.onClickConfirm()
        }
    }

    @JvmName("getInfoControllerFn")
    private fun getInfoController(): ActionLink = infoController

    /**
     * Informational popup with a single confirm button whose listener does nothing.
     */
    private fun showMinSizePopup() {
        val activity = fragment.requireActivity()
        with(DialogUtil) {
            activity.showConfirmDialog(
                title = activity.getString(StringIds.storige_size_min_popup_title),
                msg = activity.getString(StringIds.storige_size_min_popup_message),
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = activity.getString(StringIds.label_confirm),
                positiveListener = {},
            )
        }
    }

    internal fun getBinding(): RouteResultFragmentBinding =
        binding ?: throw IllegalStateException("binding == null")

    /**
     * Insurance events arrive through LiveData wrapped in EventObserver and are ignored unless the
     * screen is in its map state. The marketing and catalog popups run as coroutines on the view
     * scope. Dismiss navigates to the unpair screen with the current vertical code, then marks the
     * laboratory view model to refresh on its next resume.
     */
    private fun observeInsUiEvents() {
        getViewModel().insUiEvent.observe(viewLifecycleOwner, EventObserver<MelneNoViewModel.MelneNoEvent> { ev ->
            if (!isCurrentStateMap2()) return@EventObserver
            when (ev) {
                is MelneNoViewModel.MelneNoEvent.ShowMarketingPopup -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        app.route.result.MarketingPopupCoroutine(this@RouteResultMapViewController, ev)()
                    }
                }
                is MelneNoViewModel.MelneNoEvent.ShowCatalogListPopup -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        app.route.result.CatalogPopupCoroutine(this@RouteResultMapViewController, ev)()
                    }
                }
                is MelneNoViewModel.MelneNoEvent.ShowToast -> {
                    showToast(RouteResult.CustomResult(ev.msg))
                }
                is MelneNoViewModel.MelneNoEvent.Dismiss -> {
                    getNavigator().moveUnPairScreen(fragment.requireContext(), getAppApi().melneNoApi.getVerticalCode())
                    getLaboratoryViewModel().setRefreshOnNextResume()
                }
                is MelneNoViewModel.MelneNoEvent.ShowMelneNoRenewablePopup -> {
                    // The negative, positive and cancel actions each get their own callback object
                    // built from this controller and the event.
                    with(DialogUtil) {
                        fragment.showConfirmDialog(
                            title = ev.renewable.title,
                            msg = ev.renewable.message,
                            iconRes = DrawableIds.ic_insurance_on,
                            checkBoxRes = StringResourceIds.label_no_show_again,
                            cancelBtnRes = StringIds.label_close,
                            okBtnRes = StringResourceIds.label_car_ins_renewable_ok,
                            negativeListener = MarketingPopupCallback(this@RouteResultMapViewController, ev),
                            positiveListener = RenewalPopupCallback(this@RouteResultMapViewController, ev),
                            cancelListener = RenewablePopupCallback(this@RouteResultMapViewController, ev),
                        )
                    }
                }
            }
        })
    }

    /**
     * Only a deep-link entry without login closes the host activity; otherwise nothing happens.
     */
    private fun finishIfNotLoggedIn(isNotLoginFromDeepLink: Boolean) {
        if (isNotLoginFromDeepLink) {
            fragment.requireActivity().finish()
        }
    }

    /**
     * initialPage is passed to the laboratory screen; its result is handled by laboratoryLauncher.
     */
    private fun launchLaboratory(initialPage: String) {
        val intent = LaboratoryActivity.newIntent(fragment.requireContext(), initialPage)
        laboratoryLauncher.launch(intent)
    }

    /**
     * Composable entry for the map screen. The first lambda opens the map layer dialog for the
     * ROUTE page. The second logs a banner click with the current view state, then opens the
     * prefer screen.
     */
    @Composable
    fun setContent(isMapFullMode: Boolean) {
        val cardStateHolder = rememberRouteResultMapCardStateHolder()
        RouteResultMapScreen(
            getMapController(),
            getViewModel(),
            cardStateHolder,
            getTiaraTracker(),
            isMapFullMode,
            {
                MapLayerDialog.show(fragment.requireActivity(), false, MapLayerDialog.PageName.ROUTE)
            },
            {
                getTiaraTracker().sendClickPreferBanner(getViewModel().viewState.value)
                getNavigator().moveUBIPreferScreen(fragment.requireContext())
            },
        )
    }

    @JvmName("getBottomSheetControllerFn")
    private fun getBottomSheetController(): PlaceInfoViewModel = bottomSheetController

    /**
     * The long-click sheet receives the WGS84 position, and its menu reuses the route menu with
     * the "route_result_map" tag.
     */
    private fun showLongClickBottomSheet(wgs84: GeoPoint, bottomSheetData: RouteResultBottomSheet) {
        getBottomSheetController().showBottomSheet(
            MapBottomSheetContent(
                bodyScreen = { LongClickBottomSheetScreen(getBottomSheetController(), getMapController(), wgs84) },
                menuScreen = { RouteMenuScreen(getBottomSheetController(), bottomSheetData, getRouteMenuHelper(), "route_result_map") }
            )
        )
    }

    @JvmName("getMapControllerFn")
    private fun getMapController(): MapViewModel = mapController

    /**
     * If the tapped marker already has the selected marker's id, the sheet is left as is. Gestures
     * are disabled on this sheet, and its close callback hides it.
     */
    private fun showMarkerBottomSheet(marker: MapPlaceItem, bottomSheetData: RouteResultBottomSheet) {
        if (getMapController().getSelectedMarker()?.id == marker.id) {
            return
        }

        getBottomSheetController().showBottomSheet(
            MapBottomSheetContent(
                bodyScreen = {
                    RouteMarkerClickBottomSheetScreen(
                        getBottomSheetController(),
                        getMapController(),
                        getMapHelper(),
                        getMapLayerController(),
                        bottomSheetData,
                        getInfoController(),
                        marker,
                    ) {
                        getBottomSheetController().hideBottomSheet()
                    }
                },
                menuScreen = {
                    RouteMenuScreen(getBottomSheetController(), bottomSheetData, getRouteMenuHelper(), "route_result_map")
                }
            ),
            gestureEnable = false,
            isRoadEventPin = !(marker !is LayerPlace.CctvPlace && marker !is PlaceLayerItem.CctvItem && marker !is PlaceLayerItem.RoadEventItem),
            isRouteInfoHide = marker is PlaceLayerItem.DefaultItem && marker.type == PlaceLayerItem.DefaultItem.RoutePointType.START || marker is LayerPlace.CctvPlace,
        )
    }

    @JvmName("getMapLayerControllerFn")
    private fun getMapLayerController(): NaviSettingRepository = mapLayerController

    /**
     * The POI sheet is built from the POI id alone, with the shared route menu.
     */
    private fun showPoiBottomSheet(poiId: String, bottomSheetData: RouteResultBottomSheet) {
        getBottomSheetController().showBottomSheet(
            MapBottomSheetContent(
                bodyScreen = { PoiBottomSheetScreen(getBottomSheetController(), getMapController(), poiId) },
                menuScreen = { RouteMenuScreen(getBottomSheetController(), bottomSheetData, getRouteMenuHelper(), "route_result_map") }
            )
        )
    }

    private fun getPageNavigationViewModel(): PageNavigationViewModel = mainNavigator

    /**
     * doOnShow runs before the dialog appears. Any result arriving after the view is gone is
     * ignored. Five result types map to callbacks or navigation; others do nothing.
     */
    private fun showErrorDialog(event: ShowErrorDialog) {
        event.doOnShow()
        NPErrorDialogs.showNPErrorDialog(
            fragment.childFragmentManager,
            fragment.viewLifecycleOwner,
            event.error,
        ) { result ->
            if (isViewDetached()) return@showNPErrorDialog
            when (result) {
                is FinishResult.IgnoreResult -> event.onClickIgnoreYugo()
                is FinishResult.StopRouteResult -> event.onClickStopRoute()
                is FinishResult.NavigateToTruckSettingResult -> getNavigator().moveSettingCarTypeScreen(fragment.requireContext())
                is FinishResult.RetryResult.RetryAgain -> event.onClickPreferRetry()
                is FinishResult.RetryResult.RetryOk -> event.onClickPreferOk()
                else -> {}
            }
        }
    }

    private fun getAppApi(): ApiContainer = appApi

    /**
     * Needs a live view, because viewLifecycleOwner throws otherwise. The display coroutine is
     * cancelled with the view, and the duration comes from toast.time.
     */
    internal fun showToast(toast: RouteResult, onClick: () -> Unit = {}) {
        viewLifecycleOwner.lifecycleScope.launch {
            getToastStateHolder().show(toast, onClick, toast.time)
        }
    }

    /**
     * Outside the map state, any page result and pending trip request are left untouched until a
     * later resume in map state.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!isCurrentStateMap2()) return
        handlePageResult()
    }

    /**
     * Converts the KATEC position to WGS84 and animates to zoom level 16. It then calls
     * updateTrackingMode with its default argument and reports the resulting mode back through the
     * event.
     */
    private fun moveToCurrentLocation(uiEvent: OnClickCurrentLocation) {
        getMapController().moveCamera(
            pos = CoordinateConverter.toWgs84(uiEvent.currentKatec),
            zoomLevel = 16,
            isAnimate = true,
        )
        getMapController().updateTrackingMode()
        uiEvent.newTrackingMode(getMapController().mapUiState.value.trackingMode)
    }

    /**
     * Returns silently when there is no card model or no selected card. The route option combines
     * the selected route's priority with its merged avoid set.
     */
    private fun showStartTimeDialog(fullRoute: RouteResultFullRoute) {
        val cardUIModel = getViewModel().cardUIModel.value ?: return
        val selectedCardItem = cardUIModel.selectedCardItem ?: return
        val avoidSet = selectedCardItem.summary.route.avoidSet.merge()
        val priority = selectedCardItem.summary.route.priority
        val routeOption = RouteOption(priority, avoidSet)
        fragment.showChangeStartTimeDialog(
            fullRoute.trip.start,
            fullRoute.trip.goal,
            fullRoute.trip.vias,
            routeOption,
            getRouteMenuHelper(),
        )
    }

    /**
     * The layout is applied at once with true as the third argument, while the camera move is
     * queued until RunPendingActions. The queued action reads the card model and view state at run
     * time, so it uses whatever is current then. It exits early if any of them is missing. Padding
     * comes from the viewState captured here, and requireContext means it throws if run while
     * detached.
     */
    private fun applyRouteState(viewState: MapState) {
        getLayoutManager().applyState(viewState, isPortrait(), true)
        pendingActions.offer {
            val cardUIModel = getViewModel().cardUIModel.value ?: return@offer
            val mapState = getViewModel().viewState.value ?: return@offer
            val cardItems = cardUIModel.cardItems ?: return@offer
            val selectedOption = cardUIModel.selectedCardItem ?: return@offer
            // False whenever the current state isn't picking, because the safe cast yields null.
            val isFuelItem = (mapState as? MapState.MapPickingState)?.bottomSheetData?.markerItem is PlaceLayerItem.FuelItem
            // Picking with a known point centres on that point, unless the marker is a fuel item;
            // every other case fits the camera to the routes sorted around the selected card.
            if (mapState.isPicking() && lastPoint != null) {
                if (isFuelItem) {
                    getMapHelper().updateMapPadding(getPaddingFromRouteState(viewState, fragment.requireContext().isPortrait(), fragment.requireContext()))
                    moveCameraToRoutes(getSortedMapRoutes(cardItems, selectedOption).map { it.summary.route }, false)
                } else {
                    getMapHelper().updateMapPadding(getPaddingFromRouteState(viewState, fragment.requireContext().isPortrait(), fragment.requireContext()))
                    // lastPoint was checked non-null above. It is converted to KATEC for
                    // MoveToCamera.
                    getMapHelper().moveToCamera(MoveToCamera(null, CoordinateConverter.toKatec(lastPoint!!), null, false))
                }
            } else {
                getMapHelper().updateMapPadding(getPaddingFromRouteState(viewState, fragment.requireContext().isPortrait(), fragment.requireContext()))
                moveCameraToRoutes(getSortedMapRoutes(cardItems, selectedOption).map { it.summary.route }, false)
            }
        }
    }

    /**
     * A pending trip request changes the layout binder's third argument to true. The sheet is
     * always hidden and tracking always switched off.
     */
    internal fun applyPanningState(state: MapState.MapPanningState) {
        if (pendingTripRequest != null) {
            getLayoutManager().applyState(state, isPortrait(), true)
        } else {
            getLayoutManager().applyState(state, isPortrait(), false)
        }
        getBottomSheetController().hideBottomSheet()
        getMapController().updateTrackingMode(TrackingMode.OFF)
    }

    /**
     * isForce is passed through unchanged to the map helper's fit call.
     */
    internal fun moveCameraToRoutes(routes: List<NpRoute>, isForce: Boolean) {
        getMapHelper().moveCameraToFit(routes, isForce)
    }

    /**
     * Call once, after the setters and after the view exists. The sheet is made visible first,
     * then five observers start, and each call launches another set of collectors.
     */
    fun bind() {
        showRouteBottomSheet()
        observeViewState()
        observeEvents()
        observeToasts()
        observeViewStateChanges()
        observeInsUiEvents()
    }

    private fun getLaboratoryViewModel(): RouteResultViewModel = laboratoryViewModel

    private fun changeBottomSheetVisibility() {
        getBottomSheetController().changeVisibility(true)
    }

    /**
     * Reads the shared sheet value directly from the activity-scoped bottom-sheet view model.
     */
    fun getMapBottomSheetValue(): BottomSheetValue = getBottomSheetController().sheetValue

    private fun showRouteBottomSheet() {
        changeBottomSheetVisibility()
    }

    /**
     * Must run before bind(); getBinding throws until it does.
     */
    fun setBinding(binding: RouteResultFragmentBinding) {
        this.binding = binding
    }

    fun setLayoutManager(layoutManager: RouteResultStateBinder) {
        this.layoutManager = layoutManager
    }

    fun setMapHelper(mapHelper: RouteMapController) {
        this.mapHelper = mapHelper
    }

    /**
     * Must run before any toast is shown; getToastStateHolder throws until then.
     */
    fun settoastStateHolder(toastStateHolder: ToastManager) {
        this.toastStateHolder = toastStateHolder
    }

    private fun getToastStateHolder(): ToastManager =
        toastStateHolder ?: throw IllegalStateException("toastStateHolder == null ")

    /**
     * Throws until setMapHelper runs; used by the camera, overlay and marker sheet code.
     */
    internal fun getMapHelper(): RouteMapController =
        mapHelper ?: throw IllegalStateException("mapHelper == null")

    private fun getViewModel(): TripViewModel = viewModel

    private fun getNavigator(): ScreenNavigator = navigator

    private fun getRouteMenuHelper(): TiaraTracker = routeMenuHelper

    private fun getTiaraTracker(): RouteResultTiaraLogger = tiaraTracker
}
