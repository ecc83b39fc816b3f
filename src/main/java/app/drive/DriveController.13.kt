/*
 * Drives turn-by-turn guidance for a screen by holding the guidance template data, the use cases
 * and providers it is built with, and the UI callbacks it is given. A caller starts it through
 * initializeGuide, which passes the screen's callbacks on to the guidance setup in a fixed order.
 * Other members are small queries over the held data: the safety signs around the car and whether
 * navigation has finished. Mutable state is kept in private fields for the car icon, a countdown
 * flag and a timer.
 */
package app.drive

import app.audio2.SoundPlayer
import app.auto.drive.AutoDriveStarter
import app.auto.service.NotificationModel
import app.autodrive.FuelTypeUseCase
import app.autodrive.InsuranceDataUseCase
import app.autodrive.IsNetworkWifiUseCase
import app.autodrive.PoiConfirmLoader
import app.jalvalin.DmcServiceClient
import app.cits.CitsGuide
import app.cits.TrafficSignalType
import app.common3.NaviEngine
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.RerouteUseCase2
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.UpdateDriveInfoUseCase
import app.error.ErrorCode
import app.solbelio.data.PoiModel
import app.guidance.SafetyAroundProvider
import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.guide.model.CarFuelType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.RouteRequestState
import app.guide.model.merge
import app.guide.model.toAvoidSet
import app.map.marker3.CarIconInfo
import app.map.marker3.HighwayInfoData
import app.map.marker3.RouteProgressData
import app.map.marker3.TrafficLightData
import app.navi.route.NPRouteInfoProvider
import app.navigation.model.GuideSign
import app.navigation.model.MapState
import app.navigation.model.NavSpeed
import app.navigation.model.SafetySign
import app.navigation6.GpsTimerData
import app.parking9.FuelStationInfo
import app.poi.model.PoiSearch
import app.route2.DriveInfo
import app.route2.NpRoute
import app.route2.RouteChange2
import app.route2.RouteOption
import app.template.NaviTemplateData
import analytics4.AutoAnalytics
import com.brisavik.navi.drive.sdk.domain.model.NPError
import java.util.Timer

/**
 * Every dependency is injected through the constructor and kept as a private read-only property,
 * so callers choose each use case and provider.
 */
class DriveController(
  private val guidanceInfo: NaviTemplateData,
  private val nwManager: DmcServiceClient,
  private val soundPlayer: SoundPlayer,
  private val autoTracker: AutoAnalytics,
  private val driveController: AutoDriveStarter,
  private val bookingSource: IsNetworkWifiUseCase,
  private val insuranceDataSource: InsuranceDataUseCase,
  private val prineVikUseCase: ConnectionStateUseCase,
  private val cameraSource: GetDriveInfoUseCase,
  private val naviModeStore: UpdateDriveInfoUseCase,
  private val lanePainter: RerouteUseCase2,
  private val destinationStore: RerouteUseCase,
  private val guideEventSource: StartGuidanceUseCase,
  private val addViaUseCase: AddViaUseCase,
  private val pathMatcher: SafetyAroundProvider,
  private val getPoiDetailUseCase: PoiConfirmLoader,
  private val autoRerouteSetter: NaviEngine,
  private val fuelTypeProvider: FuelTypeUseCase,
  private val routeSummaryUseCase: RouteTabBuilder,
) : BaseViewModel() {
  /**
   * Null until car icon data has been stored in it.
   */
  private var carIconInfo: CarIconInfo? = null
  /**
   * Starts false.
   */
  private var countdownRunning = false
  /**
   * No initial value: it must be assigned before it is read, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var timer: Timer
  companion object

  /**
   * Returns whatever the injected SafetyAroundProvider yields from get(), with no filtering or
   * caching here.
   */
  fun getSafetySignList() = pathMatcher.get()
  /**
   * Takes one callback for each kind of guidance update, so this class produces the update data
   * and the caller owns all drawing, toasts and popups. showErrorPopUp receives the error and two
   * optional actions, and isNetworkConnected is a query the guidance can call back into.
   */
  fun initializeGuide(
    updateTemplate: () -> Unit,
    updateMapPosition: (MapState, GpsTimerData) -> Unit,
    updateSpeed: (NavSpeed) -> Unit,
    updateMapRoute: (NPRouteInfoProvider, MultiRouteInfo?) -> Unit,
    updateDriveSign: (List<GuideSign>) -> Unit,
    updateSafetySign: (List<SafetySign>) -> Unit,
    updateCarIconInfo: (CarIconInfo) -> Unit,
    updateTrafficLight: (TrafficLightData) -> Unit,
    updateRouteProgressBar: (RouteProgressData, Boolean) -> Unit,
    updateOilStationOnRoute: (List<PoiSearch>) -> Unit,
    showApproachYugoPopup: (RoadEvent, Int) -> Unit,
    updateHighwayInfo: (List<HighwayInfoData>) -> Unit,
    createTrafficPin: (CitsGuide.CitsData, TrafficSignalType) -> Unit,
    showTrafficPin: (Boolean) -> Unit,
    onRouteChanged: (RouteChange2) -> Unit,
    showRouteUnChangedToast: () -> Unit,
    guideStarted: () -> Unit,
    guideEnded: () -> Unit,
    showOutOfRouteToast: () -> Unit,
    showErrorPopUp: (NPError, (() -> Unit)?, (() -> Unit)?) -> Unit,
    isNetworkConnected: () -> Boolean,
  ) {
    // Runs first, before any end-of-guide observer or callback is registered.
    prepareGuide()
    // guideEnded is handed to this observer and to the callback registration below.
    observeGuideEnd(guideEnded)
    // Passes the callbacks through in the same order they were received.
    registerGuideCallbacks(updateTemplate, updateMapPosition, updateSpeed, updateMapRoute, updateDriveSign, updateSafetySign, updateCarIconInfo, updateTrafficLight, updateRouteProgressBar, updateOilStationOnRoute, showApproachYugoPopup, updateHighwayInfo, createTrafficPin, showTrafficPin, onRouteChanged, showRouteUnChangedToast, guideStarted, guideEnded, showOutOfRouteToast, showErrorPopUp, isNetworkConnected)
  }

  /**
   * True as soon as naviFinish on the template data holds any non-null value.
   */
  fun isNaviFinish() = guidanceInfo.naviFinish != null
}
