/*
 * Coordinates the driving screen by passing user actions to the sub-ViewModels it receives through
 * its constructor, such as the bottom sheet, the route selector and the section-info controller.
 * Camera moves and bottom-sheet collapsing are launched in viewModelScope, so they are cancelled
 * when the ViewModel is cleared. The route selector's data is read to fetch section info. Trip
 * vias are read from the navigation state on each access. Event, marker and guidance flows are
 * handed in from outside and exposed as they are.
 */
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

/**
 * Flows for events and markers are internal to the module, while the guidance and route-update
 * flows are public; none of them are created or changed in this class.
 */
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


    // Resets the selection through bottomContent, the bottom sheet ViewModel, and not through
    // bottomIconSelection.
    fun clearSelectBottomIcon() {
        bottomContent.selectToDefault()
    }

    // Returns the launched Job so a caller can join or cancel the camera move; the bearing is
    // reset to 0 and the move is flagged as coming from a compass click.
    fun clickCompass(): Job {
        return viewModelScope.launch {
            moveCamera(
                bearing = 0.0f, isClickCompass = true
            )
        }
    }


    // Fire-and-forget: unlike clickCompass, no Job is returned, so callers cannot wait for the
    // collapse.
    fun collapseBottomContent() {
        viewModelScope.launch {
            bottomContent.collapseIfExpand()
        }
    }

    fun fetchFullRouteMultiRouteItem() {
        cardSelector.fetchMultiRoute()
    }

    // Works only when the route tab holds loaded data with a selected route; otherwise nothing is
    // fetched.
    internal fun fetchSectionInfo() {
        // If data is any other RouteTabState, or selectedItem is null, the safe cast and elvis
        // return early, so sectionInfo is never called.
        val content = (cardSelector.data.value as? RouteTabState.RouteTabData)?.selectedItem?.toContent() ?: return
        // Data is requested for the selected content before sectionInfo runs.
        markerController.fetchData(content)
        sectionInfo()
    }

    // Null when no trip is active; computed on each read, not cached.
    val currentVias: List<NppPoi>?
        get() = navigationState.trip?.vias

}
