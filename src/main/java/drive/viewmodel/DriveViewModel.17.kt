/*
 * Holds the drive screen's state and the objects that act on it. Seven services and the navigation
 * engine come from Koin when the view model is created. A state flow carries the current drive
 * mode, and a shared flow carries one-off screen actions. Child view models are built directly,
 * and four of them are also grouped in a list typed by their common base.
 */
package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.navi.setting.GetVolumeLevel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import app.blackbox.MapViewModel
import app.blackbox.SearchViewModel
import app.blackbox.CctvViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.IndoorViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.PoiMarkerViewModel
import app.blackbox.JunctionImageViewModel

import app.common3.NaviEngine

import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.RouteGuidanceFlow

import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.StartDriveWithTripUseCase

import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.drive.model.isSearch
import app.drive.model.isDefault
import app.drive.model.isPanning
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.drive.model.isIndoor

import app.map.marker2.PlaceMarker
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker.NpAlertType

import app.map.camera.MapEvent

import app.cruise.DirectionIngEvent
import app.cruise.CruiseIngIndoorEvent
import app.cruise.CruiseIngAction

import app.navigation.state.SearchState

import app.bottomsheet.SheetValue

import app.navigation9.JunctionState

import app.convert.toNPCoordKatec

import app.guidance.model.RoadEvent

class DriveViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    /**
     * Each get() resolves its dependency from Koin at construction time, so a missing definition
     * makes creating this view model throw instead of failing on first use.
     */
    private val routeCalculator: MapScaleController = get()
    private val mapConfig2: StartDriveWithTripUseCase = get()
    private val bottomSheetController: MapScaleController2 = get()
    private val markerSelector: SearchViewModel2 = get()
    private val navigator: RouteGuidanceFlow = get()
    private val alertStore: GetVolumeLevel = get()
    private val stateHolder: GetDriveInfoUseCase = get()

    internal val navigationState: NaviEngine = get()
    /**
     * Starts at None; a StateFlow keeps only the latest value and gives it to each new collector
     * on subscription.
     */
    internal val driveState = MutableStateFlow<DriveUIModel.Type2>(DriveUIModel.Type2.None)
    internal val bottomContent = DriveBottomSheetViewModel()
    internal val searchCategoryController = SearchViewModel()
    internal val parkingController = IndoorViewModel()
    internal val dialogPresenter = OppositeGuideViewModel()
    internal val mapController = MapViewModel()
    /**
     * Holds the same instances as the fields above in a fixed order, so a change made through the
     * list also shows through those fields.
     */
    internal val mapLayers = listOf<GuideBaseViewModel>(
        mapController,
        searchCategoryController,
        dialogPresenter,
        parkingController,
    )
    /**
     * With default settings there is no replay or buffer: emit suspends until every current
     * collector takes the action, and actions emitted with no collector are lost.
     */
    internal val events = MutableSharedFlow<ScreenAction2>()
    private val jcPanel = JunctionImageViewModel()
    private val cctvController = CctvViewModel()

}
