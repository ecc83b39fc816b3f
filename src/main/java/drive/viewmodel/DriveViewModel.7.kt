/*
 * Holds the driving screen's state by gathering route-guidance use cases and flows, Koin-provided
 * services and shared view models into one ViewModel. requestRoute hands a trip to the trip-start
 * use case. startDriveSideEffects picks a set of concurrent jobs from the current NaviState mode
 * and returns only once all of them end. The class also implements DefaultLifecycleObserver, so it
 * can be attached to a lifecycle owner.
 */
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
    /**
     * This is a separate instance from driveInfoHolder, so any state either one keeps is not
     * shared with the other.
     */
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
    /**
     * Koin's get() resolves each of these at construction, so every type must be registered before
     * this ViewModel is created, or construction throws.
     */
    internal val navigationState: NaviEngine = get()
    internal val voiceGuide: SoundPlayer = get()
    private val addressResolver: AddressResolver = get()
    private val getAdviceDestinationUseCase: AdviceDestinationUseCase = get()
    /**
     * The reference is read once here and kept in a val, so a later change to the source property
     * is not seen by this ViewModel.
     */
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
    private var destryoFromFinishDrive = false

    /**
     * The avoid set is merged into one value before the call, and the priority is passed through
     * unchanged.
     */
    internal fun requestRoute(trip: NPTrip, priority: RoutePriority, avoids: Set<RouteAvoidType>) {
        mapConfig2(trip, priority, avoids.merge())
    }

    private suspend fun startDriveSideEffects() {
        // coroutineScope suspends until every launched child finishes, and a failure in one child
        // cancels its siblings and is rethrown here.
        coroutineScope {
            // The checks run in order, so B2B handling applies only outside AA mode, and the last
            // branch runs only when neither mode matches.
            if (NaviState.isAAMode()) {

            } else if (NaviState.isTypeB2B()) {
                // Each call is launched separately, so the two run at the same time rather than
                // one after the other.
                launch { endTrackingDriveAction() }
                launch { endPrineVikJob() }
            } else {
                // Outside AA and B2B modes, cleanup happens only when this check passes; otherwise
                // no job is launched.
                if (isDestoryFromFinishDrive()) {
                    launch { endTrackingJob() }
                    launch { endPrineVikRetryJob() }
                }
            }
        }
    }

    private val indoorChangeObserver = Observer<DriveUIModel.Type2> { event ->

    }

    /**
     * Hides the search info sheet on the shared search view model rather than on state held by
     * this class.
     */
    private fun hideSearchSheet() {
        markerSelector.hideSearchInfoSheet()
    }

}
