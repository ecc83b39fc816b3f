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
   * handleError calls this and _isNetworkConnected, so neither may run before they are assigned;
   * otherwise Kotlin throws UninitializedPropertyAccessException.
   */
  private lateinit var _showErrorPopUp: (NPError, (() -> Unit)?, (() -> Unit)?) -> Unit
  private lateinit var _isNetworkConnected: () -> Boolean
  private var carIconInfo: CarIconInfo? = null
  private var countdownRunning = false
  private lateinit var timer: Timer
  companion object

  suspend fun getCarInsuranceDataUseCase() = insuranceDataSource()

  suspend fun getConnectionState() = prineVikUseCase()

  /**
   * Returns -1 when there is no station, the price for the fuel type is null, or the fuel type is
   * not one of the four listed.
   */
  fun gerOilPrice(fuelStationInfo: FuelStationInfo?) = when (fuelTypeProvider()) {
    CarFuelType.CarFuelGasoline -> fuelStationInfo?.gasoline ?: -1
    CarFuelType.CarFuelDiesel -> fuelStationInfo?.diesel ?: -1
    CarFuelType.CarFuelPremiumGasoline -> fuelStationInfo?.premiumGasoline ?: -1
    CarFuelType.CarFuelLPG -> fuelStationInfo?.lpg ?: -1
    else -> -1
  }

  fun getCurrentRoute() = autoRerouteSetter.getCurrentRoute()
  fun getCurrentTrip() = cameraSource().getOrNull()?.trip
  fun getDriveInfoCache() = cameraSource().getOrNull()
  fun getGuideNotificationInfo() =
    NotificationModel(guidanceInfo.currentRgIndex, guidanceInfo.currentRgName, guidanceInfo.currentRgRemainDistance)

  fun getIconInfoData() = carIconInfo
  fun getMultiRouteInfo() = autoRerouteSetter.getMultiRouteInfo()
  fun getNaviMode() = guidanceInfo.naviMode

  suspend fun getPoiDetail(poiId: String, fromCache: Boolean): PoiModel? {
    val data = getPoiDetailUseCase(listOf(poiId), init = fromCache)
    // Only the first POI is returned. An empty list or a failed load gives null.
    return data.getOrNull()?.poiList?.takeIf { it.isNotEmpty() }?.let { it[0] }
  }

  fun getRouteList() = autoRerouteSetter.getRoutesOnGuide()
  fun getRouteOnGuide() = autoRerouteSetter.getRoutesOnGuide()
  fun getRouteOptionTitle(route: NpRoute?) = route?.let { routeSummaryUseCase.getTitleForPrimaryRoute(it, true) }
  fun getSafetySignList() = pathMatcher.get()
  fun getTemplateData() = guidanceInfo
  fun handleError(error: NPError, routeUnchangedWithError: Boolean) {
    // C001 is ignored when the route stayed unchanged, and C000 only when it did change. Each code
    // is dropped in one case only and reaches the popup in the other.
    if (error.code == ErrorCode.C001 && routeUnchangedWithError) return
    if (error.code == ErrorCode.C000 && !routeUnchangedWithError) return
    // The two actions offered by the error popup, chosen per error code
    val (firstAction, secondAction) = when (error.code) {
      ErrorCode.R20410, ErrorCode.R20411, ErrorCode.R20412, ErrorCode.R20413, ErrorCode.R20414, ErrorCode.R20010,
      ErrorCode.R20014, ErrorCode.R20015, ErrorCode.R20016, ErrorCode.R20417, ErrorCode.R20418, ErrorCode.R50001,
      -> ({ endGuide() }) to null

      // The second action retries with the same options. The R20410-group codes offer only the
      // end-guidance action.
      ErrorCode.R20416 -> ({ endGuide() }) to { reRoute() }
      ErrorCode.R20415 -> ({ endGuide() }) to {
        // Keeps the current avoid set, or RouteAvoidNone when there is no drive info, adds
        // ferries, and merges the result. The priority falls back to RoutePriorityRecommend.
        val avoid = (cameraSource.driveInfo?.avoid?.toAvoidSet() ?: setOf(RouteAvoidType.RouteAvoidNone))
          .plus(setOf(RouteAvoidType.RouteAvoidFerries)).merge()
        reRouteWithOption(RouteOption(cameraSource.driveInfo?.priority ?: RoutePriority.RoutePriorityRecommend, avoid))
      }

      // For these codes the first action reroutes with road events added to the avoid set, and the
      // second action ends guidance. This is the reverse of the order used by the codes above.
      ErrorCode.R20011, ErrorCode.R20012, ErrorCode.R20013 -> ({
        val avoid = (cameraSource.driveInfo?.avoid?.toAvoidSet() ?: setOf(RouteAvoidType.RouteAvoidNone))
          .plus(setOf(RouteAvoidType.RouteAvoidRoadEvent)).merge()
        reRouteWithOption(RouteOption(cameraSource.driveInfo?.priority
          ?: RoutePriority.RoutePriorityRecommend, avoid))
      }) to { endGuide() }

      else -> ({
        val isConnected = _isNetworkConnected()
        // C020 and C002 reroute only while the network is connected. Every other code reaches
        // reRoute() regardless of connectivity.
        if ((error.code != ErrorCode.C020 || isConnected) && (error.code != ErrorCode.C002 || isConnected)) {
          reRoute()
        }
      }) to null
    }
    // Every code that passes the two early returns shows a popup, with a null second action where
    // only one choice exists.
    _showErrorPopUp(error, firstAction, secondAction)
  }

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
    // Runs prepareGuide() first, then observes guide end, and only then registers the callbacks.
    prepareGuide()
    observeGuideEnd(guideEnded)
    registerGuideCallbacks(updateTemplate, updateMapPosition, updateSpeed, updateMapRoute, updateDriveSign, updateSafetySign, updateCarIconInfo, updateTrafficLight, updateRouteProgressBar, updateOilStationOnRoute, showApproachYugoPopup, updateHighwayInfo, createTrafficPin, showTrafficPin, onRouteChanged, showRouteUnChangedToast, guideStarted, guideEnded, showOutOfRouteToast, showErrorPopUp, isNetworkConnected)
  }

  fun initializeNWManager(isTeleCompanyLG: Boolean) {
    // Does nothing if the service is already running, so a repeated call cannot start it twice.
    if (nwManager.isRunningService()) return
    // The service is available only when bookingSource() and isTeleCompanyLG are both true.
    nwManager.setAvailable(bookingSource() && isTeleCompanyLG)
    if (nwManager.isAvailable()) nwManager.startNW()
  }

  /**
   * Returns false when there is no cached drive info or no trip.
   */
  fun isAlreadyAddedVia() = cameraSource().getOrNull()?.trip?.remainVias()?.isNotEmpty() == true
  fun isNaviFinish() = guidanceInfo.naviFinish != null
  fun reRoute() {
    // The voice-guide state is set before the reroute request is issued.
    soundPlayer.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_REFRESH)
    lanePainter()
  }

  fun reRouteWithOption(npRouteOption: RouteOption) {
    // The new priority and avoid set are stored before the reroute is requested.
    naviModeStore(DriveInfo(priority = npRouteOption.priority, avoid = npRouteOption.avoid))
    soundPlayer.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_REROUTE_WITH_OPTION)
    lanePainter(npRouteOption)
  }

  fun releaseNWManager() {
    // The final upload happens before stopping. Clearing availability afterwards makes any further
    // release call a no-op.
    if (nwManager.isAvailable()) {
      nwManager.lastUpload()
      nwManager.stopNW()
      nwManager.setAvailable(false)
    }
  }
}
