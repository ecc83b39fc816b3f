package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio2.SoundPlayer
import app.blackbox.GoalRegistViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.MapViewModel
import app.blackbox.DriveSettingViewModel
import app.blackbox.RouteResultViewModel
import app.blackbox.SearchViewModel2
import app.common3.NaviEngine
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.guidance.HighwayInfoFlowProvider
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.RouteGuideUseCase
import app.guidance.RouteGuideUseCase2
import app.guidance.RouteGuidanceFlow
import app.guidance.RouteImageFlow
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.merge
import app.location5.AddressResolver
import app.map.marker2.PoiPickingMarker
import app.navi.route.AppLifecycleObserver
import app.navi.route.NaviState
import app.navigation6.NPLocation
import app.parking.state3.IndoorPlaceMarkersState
import app.poi.detail.AdviceDestinationUseCase
import app.route2.NPTrip
import app.route2.NppPoi
import app.route7.AdviceDestinationReq
import app.route9.Route
import dlc.GpsIconSet
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DriveViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    //region View Model, Usecase ..
    private val driveInfoHolder = GetDriveInfoUseCase()
    private val mapConfig2 = StartDriveWithTripUseCase()
    private val driveSource = StartGuidanceUseCase()
    private val stateHolder = GetDriveInfoUseCase()
    private val npCurrentRGDirectionUseCase = RouteGuideUseCase2()
    private val npNextRgUseCase = NextRouteInfoFlowProvider()
    private val navigator = RouteGuidanceFlow()
    private val indoorTracker = HighwayInfoFlowProvider()
    private val mapState = RouteImageFlow()
    private val bottomSheetController = MapScaleController2()
    private val routeCalculator = MapScaleController()
    private val gpsState = RouteGuideUseCase()
    private val cameraController2 = ReleaseGuideUseCase()
    internal val navigationState: NaviEngine = get()
    internal val voiceGuide: SoundPlayer = get()
    private val addressResolver: AddressResolver = get()
    private val getAdviceDestinationUseCase: AdviceDestinationUseCase = get()
    internal val cardSelector: RouteResultViewModel = VM.routeResultVM
    private val blackBoxController = VM.getBlackBoxViewModel()
    private val markerSelector: SearchViewModel2 = VM.searchVM2
    private val adviceViewModel: GoalRegistViewModel = VM.goalRegVm
    internal val parkingController = VM.indoorVM
    private val parkingTooltipController = VM.parkingTooltipViewModel
    internal val dialogPresenter = VM.oppositeGuideVM
    internal val dataInitializer: DriveSettingViewModel = VM.driveSettingVM
    internal val mapController: MapViewModel = VM.mapVM
    internal val mapLayers: List<GuideBaseViewModel>
    //endregion

    internal var gpsIconSet: GpsIconSet? = null
    /**
     * Selects which teardown branch releaseResources takes when neither AA mode nor B2B applies.
     */
    private var destryoFromFinishDrive = false

    private fun showIndoorMarkers(indoorMarker: IndoorPlaceMarkersState.Loaded) {
        mapController.setIndoorMarkers(indoorMarker.indoorPlaceMarkerList)
    }

    private fun showPickingMarker(marker: PoiPickingMarker) {
        mapController.setPickingMarker(marker)
    }

    // Resolves the via point's address first; the dialog is shown without it when the lookup fails.
    private fun confirmDeleteVia(poi: NppPoi, target: NPLocation, index: Int) {
        viewModelScope.launch {
            val result = addressResolver.getString(poi.location.pos)
            // Exactly one of the two branches runs, so the dialog is shown once, with the resolved
            // address or with null.
            if (result.isSuccess) {
                dialogPresenter.showDeleteViaDialog(
                    poi = poi,
                    trip = target,
                    address = result.getOrNull(),
                    which = index
                )
            }

            if (result.isFailure) {
                dialogPresenter.showDeleteViaDialog(
                    poi = poi,
                    trip = target,
                    address = null,
                    which = index
                )
            }
        }
    }

    private fun setGuideLineVisible(show: Boolean) {
        mapController.showGuideLine(show)
    }

    internal fun requestRoute(trip: NPTrip, priority: RoutePriority, avoids: Set<RouteAvoidType>) {
        // The avoid types are merged into a single value before the trip is started.
        mapConfig2(trip, priority, avoids.merge())
    }

    private fun refreshRoute() {
        driveSource()
    }

    private suspend fun startDriveSideEffects() {
        coroutineScope {
            // AA mode starts no side effects. coroutineScope returns only after every launched job
            // finishes, so the two jobs in a branch run concurrently and are both awaited.
            if (NaviState.isAAMode()) {

            } else if (NaviState.isTypeB2B()) {
                launch { endTrackingDriveAction() }
                launch { endPrineVikJob() }
            } else {
                // Outside AA and B2B, the end jobs run only when isDestoryFromFinishDrive() is
                // true.
                if (isDestoryFromFinishDrive()) {
                    launch { endTrackingJob() }
                    launch { endPrineVikRetryJob() }
                }
            }
        }
    }

    // Fetches destination advice for the goal POI and shows its first item's parking tooltip.
    private suspend fun updateParkingTooltip(trip: NPTrip) {
        // A null or blank goal POI id makes no request and clears any stored advice and tooltip.
        val poiId = trip.goal.location.poiId
        if (poiId == null) {
            adviceViewModel.setAdviceDestination(null)
            parkingTooltipController.removeParkingTooltip()
            return
        } else if (poiId.isBlank()) {
            adviceViewModel.setAdviceDestination(null)
            parkingTooltipController.removeParkingTooltip()
            return
        }
        // toInt() drops the fraction toward zero, so a position of 127.9 is sent as 127.
        val start = AdviceDestinationReq.Start(
            x = trip.start.location.pos.x.toInt(),
            y = trip.start.location.pos.y.toInt(),
            rpFlag = trip.start.location.rpFlag,
            name = trip.start.location.name
        )
        val goal = AdviceDestinationReq.Goal(
            x = trip.goal.location.pos.x.toInt(),
            y = trip.goal.location.pos.y.toInt(),
            rpFlag = trip.goal.location.rpFlag,
            name = trip.goal.location.name,
            poiId = poiId
        )
        val getAdvice = getAdviceDestinationUseCase(
            AdviceDestinationReq(
                start = start,
                goal = goal
            )
        )

        if (getAdvice.isSuccess) {
            val advice = getAdvice.getOrThrow()
            adviceViewModel.setAdviceDestination(advice)
            // Only the first advice item is used. With an empty list or a null type, the advice is
            // still stored but the existing tooltip is left as it is.
            advice.items.getOrNull(0)?.type?.let {
                parkingTooltipController.setParkingTooltip(it)
            }
        }
        // A Result is either success or failure, so exactly one of these two blocks runs.
        if (getAdvice.isFailure) {
            adviceViewModel.setAdviceDestination(null)
            parkingTooltipController.removeParkingTooltip()
        }
    }

    private val indoorChangeObserver = Observer<DriveUIModel.Type2> { event ->

    }

    private fun releaseResources() {
        // The observer is detached before parkingController is cleared, so no change event reaches
        // this view model during teardown.
        parkingController.indoorChangeType.removeObserver(indoorChangeObserver)
        blackBoxController.onCleared()
        dataInitializer.onCleared()
        parkingController.onCleared()
        // The set is nulled after its bitmaps are recycled, so a second call skips recycling.
        gpsIconSet?.let { gpsIcon ->
            gpsIcon.gpsOnIconList.forEach {
                it.recycle()
            }
            gpsIcon.gpsOffIconList.forEach {
                it.recycle()
            }
            gpsIconSet = null
        }
        // Branch order matters: AA mode wins over B2B, and B2B over the finish flag. The AA branch
        // is the only one that skips the end page view, stopTrip, cameraController2 and the
        // app-terminate handling.
        if (NaviState.isAAMode()) {
            getAnalytics().sendLog("DriveViewModel.onCleared by aa 연동")
            voiceGuide.releasePhoneCall()
            telteVioMediaPlayerViewModel.stopMediaImmediately()
        } else if (NaviState.isTypeB2B()) {
            getAnalytics().sendLog("DriveViewModel.onCleared by scheme 연동")
            sendEndPageView()
            stopTrip()
            cameraController2()
            AppLifecycleObserver.handleAppTerminate()
        } else if (destryoFromFinishDrive) {
            getAnalytics().sendLog("DriveViewModel.onCleared by 정상 종료 케이스")
            sendEndPageView()
            stopTrip()
            cameraController2()
            AppLifecycleObserver.handleAppTerminate()
        } else {
            getAnalytics().sendLog("DriveViewModel.onCleared by 비정상 종료 케이스")
            sendEndPageView()
            AppLifecycleObserver.handleAppTerminate()
            stopTrip()
            cameraController2()
        }
    }

    private fun hideSearchSheet() {
        markerSelector.hideSearchInfoSheet()
    }

    // While guiding, tapping the second card switches to that route; any other card starts panning.
    private fun handleGuideCardTap(state: DriveUIModel.Type2,
                                   cardIdx: Int,
                                   item: Route) {
        if (state.isGuideDefault() || state.isGuidePanning()) {
            // Card index 1 switches the route. Every other index, including 0, enters panning.
            if (cardIdx == 1) {
                // Both lookups give null when fewer routes are on guide. They run before
                // changeRoute(), so the event carries the routes as they were before the switch.
                val firstRouteOnGuide = navigationState.routesOnGuide.firstOrNull()
                val secondRouteOnGuide = navigationState.routesOnGuide.getOrNull(1)

                getAnalytics().sendClickEvent(
                    DirectionIngEvent.MultiRouteSelect(
                        firstRouteOnGuide,
                        secondRouteOnGuide
                    )
                )


                changeRoute()
                default_()
            } else {
                panning()
            }
        } else if (state is DriveUIModel.Type2.Drive.DriveFullRoute) {
            cardSelector.selectCardByMap(item)
        }
    }

}
