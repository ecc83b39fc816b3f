package drive.viewmodel

import app.cruise.DriveEventType
import android.graphics.Point
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio2.SoundPlayer
import app.audio2.SoundPlayer.Sound.DriveSound
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import controller.BottomIconSelectionViewModel
import app.blackbox.PrineVikViewModel
import app.blackbox.DriveBottomSheetViewModel
import controller.DriveToastMessage
import app.blackbox.EmergencyPanelViewModel
import app.blackbox.HighwayGuideViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.JunctionImageViewModel
import app.blackbox.MapCameraViewModel
import controller.OverlayViewModel
import app.blackbox.PoiMarkerViewModel
import app.blackbox.RouteSelectViewModel
import app.blackbox.RouteToastViewModel
import controller.SectionInfoViewModel
import app.blackbox2.RecentDestinationSaver
import di.KoinComponent
import app.drive.theme2.AppEnvironment
import errors.createUnknownError
import gps.RecentGpsPoiUseCase
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.VoiceGenderType
import guide.merge
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.map.marker2.PlaceMarker
import app.blackbox.DriveEvent
import app.drive.model.DriveUIModel
import model.isParking
import model.toDefault
import app.navi.route.NaviState
import app.navi.route.ReverseGeocoder
import navigation.NavigationState
import app.poi.model.PoiDetail
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.NppPoi
import app.route2.RouteOption
import app.routes.RouteTabState
import app.navi.settings4.NaviSettingManager
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.RerouteUseCase
import app.util2.DeviceUtils

class DriveViewModel(
    private val contextManager: AppEnvironment,
    private val carInfo: NaviSettingManager,
    private val navigationState: NavigationState,
    private val npChangeRouteUseCase: RerouteUseCase,
    private val recentGpsPoiUseCase: RecentGpsPoiUseCase,
    private val voiceGuide: SoundPlayer,
    private val recentDestinationManager: RecentDestinationSaver,
    private val fullRouteUseCase: DriveRouteUseCase,
    private val driveState: MutableStateFlow<DriveUIModel.Type2>,
    private val jcPanel: JunctionImageViewModel,
    private val bottomContent: DriveBottomSheetViewModel,
    private val cardSelector: RouteSelectViewModel,
    private val markerController: SectionInfoViewModel,
    private val highwayPanel: HighwayGuideViewModel,
    private val markerSelector: PoiMarkerViewModel,
    private val mapCameraStore: MapCameraViewModel,
    private val toastController: RouteToastViewModel,
    private val overlay: OverlayViewModel,
    private val parkingController: IndoorViewModel,
    private val emergencyController2: EmergencyPanelViewModel,
    private val bottomIconSelection: BottomIconSelectionViewModel,
    private val prineVik: PrineVikViewModel,
    internal val event: SharedFlow<DriveEvent>,
    internal val cctvMarkers: StateFlow<Map<String, PlaceMarker.CctvMarker>>,
    internal val citsMarkers: StateFlow<Map<String, PlaceMarker.CitsMarker>>,
    internal val directionMarkers: StateFlow<Map<String, PlaceMarker.DirectionMarker>>,
    internal val indoorMarkers: StateFlow<Map<String, PlaceMarker.IndoorMarker>>,
    val guideStarted: SharedFlow<Guidance>,
    val guideEnded: SharedFlow<Guidance>,
    val checkingRouteChange: SharedFlow<Guidance>,
    val didUpdateRoute: StateFlow<DidUpdateRoute>,
    val cancelRoute: SharedFlow<Unit>,
) : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    fun changeGoal(goal: NppPoi, vias: List<NppPoi>? = null, avoidRoadEvent:Boolean = false, parking: Boolean) {
        viewModelScope.launch {
            overlay.hide()
            val gpsPoi = recentGpsPoiUseCase.invoke().getOrNull()
            // Without a recent GPS position nothing after hiding the overlay runs, and the goal
            // stays unchanged.
            gpsPoi?.run {
                val isB2B = NaviState.isTypeB2B() || carInfo.useMultiRoute
                val lastRoute = navigationState.currentRoute
                var priority = lastRoute?.priority ?: RoutePriority.RoutePriorityRecommend
                // The preferred priority is not carried to a new goal, so the request falls back
                // to recommended; every other priority is kept.
                priority = if (priority == RoutePriority.RoutePriorityPrefer) RoutePriority.RoutePriorityRecommend else priority
                // Avoid options come from the current route. With no current route the set is only
                // RouteAvoidNone, and avoidRoadEvent is then ignored.
                val avoidsSet =lastRoute?.avoidSet?.let {
                    if (avoidRoadEvent) {
                        it + RouteAvoidType.RouteAvoidRoadEvent
                    } else {
                        it
                    }
                } ?: run { setOf(RouteAvoidType.RouteAvoidNone) }
                val result = fullRouteUseCase.invokeForDrive(
                    this, goal, vias, isB2B, navigationState.routeConfiguration,
                    listOf(RouteOption(priority, merge(avoidsSet)))
                ).onFailure {
                    if (it is NPException) {
                        showError(it.error)
                    } else {
                        showError(createUnknownError())
                    }
                }.getOrNull() ?: return@launch
                // The old trip is stopped only after the new route has been fetched, and before
                // requestRoute uses the new trip.
                stopTrip()
                // short pause after stopping the current trip before the new one is requested
                delay(50)
                requestRoute(result.trip, priority, avoidsSet)
                setStateType(DriveUIModel.Type2.Drive.DriveDefault)
                // guideStart runs in its own child coroutine, so the business-drive start and the
                // goal handling below do not wait for it.
                launch {
                    guideStart(this@DriveViewModel, result)
                }
                prineVik.startPrineVikIfBiz(
                    trip = result.trip,
                    routeList = result.routeResultList.mapNotNull { it.getOrNull() },
                    voiceGuideStart = { startResultHandler(this@DriveViewModel) },
                )

                result.trip.goal.also { goal ->
                    restartRecording(goal.location.name)

                    // 최근 전송 목적지 data 저장
                    recentDestinationManager.updateRecentDestination(goal)

                    if (parking) {
                        // Blank strings count as missing, so the label is the name, then the new
                        // address, then the old address, then the reverse-geocoded address, and
                        // finally the placeholder text.
                        val name = goal.location.name.takeIf { it.isNotBlank() }
                        val newAddr = goal.newAddress?.takeIf { it.isNotBlank() }
                        val oldAddr = goal.oldAddress?.takeIf { it.isNotBlank() }
                        val emptyText = contextManager.getString(StringResources.map_anchor_address_not_available)
                        // Position components are truncated to Int to build the Point for the
                        // reverse geocoder.
                        val point = Point(goal.location.pos.x.toInt(), goal.location.pos.y.toInt())
                        val poiId = name ?: (newAddr ?: (oldAddr ?: (ReverseGeocoder.getFromLocationData(point)?.fullAddress ?: emptyText)))

                        showToast(DriveToastMessage.ChangeGoal(poiId))
                    }
                }

                getAnalytics().sendAppsFlyer(DriveEventType.DriveStart)
            }
        }
    }


    fun clearSelectBottomIcon() {
        bottomContent.selectToDefault()
    }

    // The Job is returned so the caller can wait for or cancel the camera move.
    fun clickCompass(): Job {
        return viewModelScope.launch {
            moveCamera(
                bearing = 0.0f, isClickCompass = true
            )
        }
    }


    fun collapseBottomContent() {
        viewModelScope.launch {
            bottomContent.collapseIfExpand()
        }
    }

    fun fetchFullRouteMultiRouteItem() {
        cardSelector.fetchMultiRoute()
    }

    internal fun fetchSectionInfo() {
        // Does nothing unless the tab holds RouteTabData with a selected item.
        val content = (cardSelector.data.value as? RouteTabState.RouteTabData)?.selectedItem?.toContent() ?: return
        markerController.fetchData(content)
        sectionInfo()
    }

    val currentVias: List<NppPoi>?
        get() = navigationState.trip?.vias

}
