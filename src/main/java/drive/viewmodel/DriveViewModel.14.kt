/*
 * Drive screen view model that holds the navigation, search, CCTV, marker and guidance components
 * and passes their state and events on to observers. Each getter at the top returns one of the
 * private lateinit flow fields, so observers get read-only StateFlow and SharedFlow types while
 * the fields stay private. The hide methods forward to child view models and keep no state of
 * their own. Every lateinit field must be assigned before a getter or forwarding method reads it,
 * because Kotlin throws UninitializedPropertyAccessException on an early read.
 */
package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio2.SoundPlayer
import app.blackbox.MelneNoViewModel
import app.blackbox.CctvViewModel
import app.blackbox.DriveSettingViewModel
import app.blackbox.GoalRegistViewModel
import app.blackbox.GuideState
import app.blackbox.OppositeGuideViewModel
import app.blackbox.PoiMarkerViewModel
import app.blackbox.SearchViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.YugoGuidanceViewModel
import app.cruise.DriveEndPage
import app.cruise.DriveEventType
import app.cruise.DriveStartSettings
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.common3.NaviEngine
import app.drive.model.DisplayMode
import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.drive.settings.DriveSettingsState
import app.drive.usecase.GetDriveInfoUseCase
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guide.model.VoiceGenderType
import app.map.MapCameraState
import app.map.MapRouteState
import app.map.camera.CameraCommand
import app.map.marker2.PlaceMarker
import app.navi.settings4.NaviSettingManager
import app.navigation6.GuideLocation
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.RouteChange2
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerPresenter
import teltevio.mainui.MainUiStateHolder
import kotlin.Lazy
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import route.request.RouteRequest

class DriveViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
	/**
	 * Returns the outOfRouteEvent SharedFlow of GuideLocation; as a getter, each read gives
	 * whatever the field holds at that moment.
	 */
	val locationGuide get() = outOfRouteEvent

	val mapCameraState get() = bottomSheetState

	/**
	 * Exposes the SharedFlow of CameraCommand held in locationEvent.
	 */
	internal val mapEvent get() = locationEvent

	internal val mapUiState get() = mapScheduler

	/**
	 * Returns the eventChange stream of Guidance, which has the same element type as
	 * routeUnChanged but is a separate field.
	 */
	val outOfRoute get() = eventChange

	internal val pickingMarker get() = markerView

	internal val roadMarkers get() = poiMarker

	val routeChanged get() = alertView

	internal val routeMarkers get() = navigationMarkerView

	val routeUnChanged get() = deliveryWaypointEvent

	internal val safetyMarkers get() = roadMarkerView

	internal val searchMarkers get() = alertMarkerView

	/**
	 * Emits DidUpdateRoute values from eventSend.
	 */
	val startGuideAfterDidUpdateAndLocation get() = eventSend

	/*
	 * 팝업 닫따
	 */
	fun hideFloatingYugo() { floatingYugoViewModel.hideFloating() }

	/*
	 * 검색 버튼 닫따
	 */
	fun hideSearchCategoryBtn() { searchViewModel.hideSearchCategoryBtn() }
	/**
	 * Uses run to make two calls on driveSearchViewModel: the sheet is hidden first, then
	 * updateSelectMarker receives null.
	 */
	fun hideSearchInfoSheet() { driveSearchViewModel.run { hideSearchInfoSheet(); updateSelectMarker(null) } }
	fun hideSearchRefresh() { driveSearchViewModel.hideSearchRefresh() }
	fun hideTopCCTV() { cctvViewModel.hideTopCCTV() }

	/**
	 * Returns intentFinishDrive, which starts as false.
	 */
	fun isDestoryFromFinishDrive() = intentFinishDrive

	private var intentFinishDrive = false

	private lateinit var carInfo: NaviSettingManager

	private lateinit var driveSearchViewModel: SearchViewModel2

	/**
	 * Wrapped in Kotlin Lazy, so the presenter is produced only when value is first read.
	 */
	private lateinit var _telteVioMediaPlayerViewModel: Lazy<MediaPlayerPresenter>

	/**
	 * With a private setter, other classes can read this YugoGuidanceViewModel, but only this
	 * class can replace it.
	 */
	internal lateinit var floatingYugoViewModel: YugoGuidanceViewModel
		private set

	private lateinit var routeCalculator: MapScaleController

	private lateinit var driveState2: StateFlow<DriveUIModel.Type2>

	internal lateinit var blackBoxSwitchViewModel: MelneNoViewModel
		private set

	private var startDrive: Long = 0L

	internal lateinit var navigationState: NaviEngine
		private set

	internal lateinit var dataInitializer: DriveSettingViewModel
		private set

	internal lateinit var voiceGuide: SoundPlayer
		private set

	internal lateinit var uiModel: StateFlow<DriveUIModel>
		private set

	internal lateinit var searchViewModel: SearchViewModel
		private set

	internal lateinit var commonDialogViewModel: OppositeGuideViewModel
		private set

	private lateinit var cctvViewModel: CctvViewModel

	private lateinit var adviceViewModel: GoalRegistViewModel

	/**
	 * The type is MutableSharedFlow but the setter is private, so other classes in the module can
	 * emit ScreenAction2 values into it but cannot swap out the flow itself.
	 */
	internal lateinit var events: MutableSharedFlow<ScreenAction2>
		private set

	private lateinit var getDriveInfoUseCase: GetDriveInfoUseCase

	private lateinit var bottomSheetController: MapScaleController2

	lateinit var teltevioMainViewModel: MainUiStateHolder
		private set

	private lateinit var bottomIconViewModel: PoiMarkerViewModel

	/**
	 * The marker maps are keyed by String, and each StateFlow carries the whole current map for
	 * one marker kind rather than single changes.
	 */
	private lateinit var navigationMarkerView: StateFlow<Map<String, PlaceMarker.NaviMarker>>

	private lateinit var alertMarkerView: StateFlow<Map<String, PlaceMarker.AlertMarker>>

	private lateinit var poiMarker: StateFlow<Map<String, PlaceMarker.PoiMarkerBase>>

	private lateinit var roadMarkerView: StateFlow<Map<String, PlaceMarker.RoadMarker>>

	private lateinit var markerView: StateFlow<PlaceMarker.PoiPickingMarker>

	private lateinit var mapScheduler: StateFlow<MapRouteState>

	private lateinit var bottomSheetState: StateFlow<MapCameraState>

	private lateinit var locationEvent: SharedFlow<CameraCommand>

	private lateinit var outOfRouteEvent: SharedFlow<GuideLocation>

	private lateinit var eventChange: SharedFlow<Guidance>

	private lateinit var alertView: SharedFlow<RouteChange2>

	private lateinit var deliveryWaypointEvent: SharedFlow<Guidance>

	/**
	 * Backs startGuideAfterDidUpdateAndLocation.
	 */
	private lateinit var eventSend: SharedFlow<DidUpdateRoute>
}
