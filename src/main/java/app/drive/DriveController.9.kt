/*
 * Keeps the shared NaviTemplateData up to date with route guidance details: the highway panel,
 * hipass lanes, junction image, lane images, the next turn and the list of fuel or charging
 * stations on the route. In observeFlow, events from DriveEventBus are collected by a
 * DriveEventCollector that is bound to this controller. guideList is the station state.
 * setOnRouteStations replaces it, and updateStationsForLocation narrows it. After each change the
 * list is pushed through _updateOilStationOnRoute. endGuidance calls the callback that observeFlow
 * stores, so observeFlow must run before it.
 */
package app.drive

import android.graphics.Point
import analytics4.AutoAnalytics
import app.audio2.SoundPlayer
import app.audio2.SoundPlayer.SoundType.DriveSound
import app.autodrive.ElapsedPairMapper
import app.autodrive.ErrorReportImageSaver
import app.autodrive.FuelTypeUseCase
import app.autodrive.InsuranceDataUseCase
import app.autodrive.IsNetworkWifiUseCase
import app.autodrive.RecentDestinationSaver
import app.autodrive.RouteQueryService
import app.autodrive.RoutePoster
import app.autodrive.SoundContentsSexUseCase
import app.autodrive.TrackingDriveEnder
import app.autodrive.ViewImageDisplayUseCase
import app.dortatec.HipassRenderer
import app.dortatec.JcImageScaler
import app.dortatec.LaneProvider
import app.jalvalin.DmcServiceClient
import app.cits.CitsGuide
import app.common3.NaviEngine
import app.core.SettingsStore
import app.drive.common.DriveEventBus
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.InitGuideUseCase
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StopDriveUseCase
import app.solbelio.data.CheckInAd
import app.guidance.ChargerStationPicker
import app.guidance.GpsStateFlowProvider
import app.guidance.GuidanceFlowProvider
import app.guidance.LowestPriceMarker
import app.guidance.PoiSearchSorter
import app.guidance.RouteGuideFlow
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guide.model.CarFuelType
import app.guide.model.DriveSafetyType
import app.guide.model.VoiceGenderType
import app.logging2.AppLogger
import app.map.marker3.RouteProgressData
import app.navi.route.CoordinateConverter
import app.navi.route.NaviSettings
import app.navigation.model.HighwayRgData
import app.navigation.model.HipassCodes
import app.navigation.model.LaneGroup
import app.navigation.model.LocatedJcImage
import app.navigation.model.MapState
import app.navigation.model.NextRgInfo
import app.poi.model.PoiSearch
import app.route3.RouteFeedbackParams
import app.sdk.usecase.SetReferrerUseCase
import app.stats.DriveElapsed
import java.util.Timer
import kotlinx.coroutines.launch

class DriveController(
    private val guidanceInfo: NaviTemplateData,
    private val nwManager: DmcServiceClient,
    private val soundPlayer: SoundPlayer,
    private val autoTracker: AutoAnalytics,
    private val setReferrerUseCase: SetReferrerUseCase,
    private val featureFlag: ViewImageDisplayUseCase,
    private val recentDestinationSaver: RecentDestinationSaver,
    private val errorReportImageSaver: ErrorReportImageSaver,
    private val isNetworkWifiUseCase: IsNetworkWifiUseCase,
    private val routePoster: RoutePoster,
    private val insuranceDataSource: InsuranceDataUseCase,
    private val endCarInsuranceDriveUseCase: TrackingDriveEnder,
    private val initGuideUseCase: InitGuideUseCase,
    private val releaseGuideUseCase: ReleaseGuideUseCase,
    private val cameraSource: GetDriveInfoUseCase,
    private val removeViaUseCase: RemoveViaUseCase,
    private val rerouteUseCase: RerouteUseCase,
    private val startDriveWithTripUseCase: StartDriveWithTripUseCase,
    private val stopDriveUseCase: StopDriveUseCase,
    private val routeFeedbackParams: RouteFeedbackParams,
    private val gpsStateFlowProvider: GpsStateFlowProvider,
    private val guidanceFlowProvider: GuidanceFlowProvider,
    private val routeGuideFlow: RouteGuideFlow,
    private val guideEndedFlowProvider: GuideEndedFlowProvider,
    private val guideStartedFlowProvider: GuideStartedFlowProvider,
    private val outOfRouteFlowProvider: OutOfRouteFlowProvider,
    private val routeChangedFlowProvider: RouteChangedFlowProvider,
    private val routeUnChangedUseCase: RouteUnChangedUseCase,
    private val voiceGenderProvider: SoundContentsSexUseCase,
    private val getCalculateDriveCostUseCase: ElapsedPairMapper,
    private val laneFactory: LaneProvider,
    private val hipassFactory: HipassRenderer,
    private val jcImageFactory: JcImageScaler,
    private val cancelRouteUseCase: CancelRouteUseCase,
    private val autoRerouteSetter: NaviEngine,
    private val getRouteUseCase: RouteQueryService,
    private val onRouteStationFilter: PoiSearchSorter,
    private val searchLowPriceOnRouteUseCase: LowestPriceMarker,
    private val electricStationFilter: ChargerStationPicker,
    private val fuelTypeProvider: FuelTypeUseCase,
    private val autoSettingRepository: SettingsStore
) : BaseViewModel() {
    // Receives every new station list. It is lateinit, so setOnRouteStations and
    // updateStationsForLocation throw UninitializedPropertyAccessException if it was never
    // assigned.
    private lateinit var _updateOilStationOnRoute: (List<PoiSearch>) -> Unit
    // Only observeFlow assigns this, so endGuidance fails if observeFlow has not run first.
    private lateinit var _guideEnded: () -> Unit
    private var isInsuranceRequested: Boolean = false
    private var citsData: CitsGuide.CitsData? = null
    private var isHost: Boolean = false
    private lateinit var pendingSegments: Pair<DriveElapsed.Entry, DriveElapsed.Entry>
    private val timer: Timer by lazy { Timer() }
    // Station list kept between calls. setOnRouteStations replaces it, and
    // updateStationsForLocation narrows it in place.
    private var guideList: List<PoiSearch> = emptyList()

    companion object

    private fun updateHighwayInfo(highway: List<HighwayRgData>?, remainDistance: Int) {
        // The highway panel needs a non-empty list and at least 2099 remaining. With data present
        // but remainDistance 2000, the panel is still cleared and its distance set to 0. When
        // shown, the panel distance comes from the first entry.
        if (highway != null && highway.isNotEmpty() && remainDistance >= 2099) {
            guidanceInfo.highways = highway
            guidanceInfo.highwayRemainDistance = highway[0].remainDistance
        } else {
            guidanceInfo.highwayRemainDistance = 0
            guidanceInfo.highways = null
        }
    }

    /**
     * @param hipass: 하이패스 차로 정보
     *
     */
    private fun setHipassInfo(hipass: HipassCodes?) {
        // An empty code list counts the same as null. Both hipass fields are then cleared, so no
        // old lane data stays on screen.
        if(hipass != null && hipass.codes.isNotEmpty()) {
            // 화살표 색정보, 화살표 보여주기/감추기
            guidanceInfo.hipassData = hipassFactory.createHipassLaneData(hipass.codes)
            //하이패스 bitmap
            guidanceInfo.hipassBitmap = hipassFactory.createHipassBitmap(hipass.codes)
        } else {
            guidanceInfo.hipassData = null
            guidanceInfo.hipassBitmap = null
        }
    }

    /**
     * @param jc: 분기점 JC이미지 정보
     *
     */
    private fun setJcImageInfo(jc: LocatedJcImage) {
        // When featureFlag() returns false, jcImage is left as it was rather than cleared, so the
        // last image stays.
        if (featureFlag()) {
            guidanceInfo.jcImage = jcImageFactory.createJcImage(jc)
        }
    }

    /**
     *
     * @param lane: 차선 정보
     *
     */
    private fun setLaneInfo(lane: LaneGroup?) {
        // The lane bitmap and lane data are always set together or cleared together.
        if (lane != null && lane.lanes.isNotEmpty()) {
            guidanceInfo.laneBitmap = laneFactory.createLaneBitmap(lane)
            guidanceInfo.laneData = laneFactory.createLaneData(lane)
        } else {
            guidanceInfo.laneBitmap = null
            guidanceInfo.laneData = null
        }
    }

    /**
     * @param cits: CITS 정보
     *
     */
    private fun setCits(cits: CitsGuide.CitsData?) {
        // Only stores the value. guidanceInfo is not touched, so nothing in the template changes
        // here.
        citsData = cits
    }

    private fun updateNextRg(nextRg: NextRgInfo?) {
        if (nextRg != null) {
            guidanceInfo.nextRgIndex = nextRg.code.value
            guidanceInfo.nextRgDistance = nextRg.distance
            guidanceInfo.nextRgRemainTime = nextRg.time
        } else {
            // Only the index is reset to -1. nextRgDistance and nextRgRemainTime keep their last
            // values.
            guidanceInfo.nextRgIndex = -1
        }
    }

    /**
     * @param list: 경로 주유소 정보 ex)SK, GS, etc
     *
     */
    private fun setOnRouteStations(list: List<PoiSearch>) {
        // 전기차 충전소는 영업중인 곳만 남긴다
        guideList = list
            .filter { it.poiPlace.poiType != "EV_STATION" || (it.poiPlace.typeAttribute?.chargerSummary?.let { it.open } ?: false) }
        // Any POI that is not "EV_STATION" is kept. An EV station is kept only when
        // chargerSummary.open is true. A missing typeAttribute or chargerSummary counts as closed,
        // so that station is dropped.
        _updateOilStationOnRoute.invoke(guideList)
    }

    // Filters the current guideList against the map location and pushes the result to the
    // callback.
    private fun updateStationsForLocation(map: MapState) {
        // 주행모드인 경우에만 경로상 주유소 갱신, 전기차는 충전소 필터 적용
        val oilStations = if (getNaviMode() == DriveSafetyType.Drive) {
            val fuelType = fuelTypeProvider()
            // The steps run in a fixed order. onRouteStationFilter works on guideList and the
            // location, then searchLowPriceOnRouteUseCase runs on that result.
            // electricStationFilter runs last, and only for CarFuelElectric.
            searchLowPriceOnRouteUseCase(onRouteStationFilter(guideList, map.location))
                .let { if (fuelType == CarFuelType.CarFuelElectric) electricStationFilter(it) else it }
        } else emptyList()

        // The narrowed list replaces guideList. The next call therefore starts from this result,
        // not from the full route list.
        guideList = oilStations
        _updateOilStationOnRoute.invoke(guideList)
    }

    private fun endGuidance() {
        // Local drive state is cleared first, then the route is cancelled, and only after that is
        // the caller told that guidance ended.
        clearDriveState()
        cancelRouteUseCase.invoke()
        _guideEnded.invoke()
    }

    private fun applyAutoReroute() {
        // Guidance is initialised before the auto-reroute flag is copied from the
        // auto-detect-traffic-changes setting.
        initGuideUseCase()
        val autoDetectTrafficChanges = autoSettingRepository.getAutoDetectTrafficChanges()
        autoRerouteSetter.setUseAutoReroute(autoDetectTrafficChanges)
    }

    private fun observeFlow(guideEnded: () -> Unit) {
        _guideEnded = guideEnded
        // collect suspends this coroutine for as long as the bus flow emits, and each event goes
        // to a collector bound to this controller.
        launch {
            val flow = DriveEventBus.flow()
            flow.collect(DriveEventCollector(this@DriveController))
        }
    }

    // 휴게소 1km 이내 진입 시 휴게소 안내음성 재생
    private fun playHighwaySaVoice(fromHighway: List<HighwayRgData>?, toHighway: List<HighwayRgData>) {
        // These locals shadow the parameters. Only the first highway entry of the old and new
        // lists is compared.
        val fromHighway = fromHighway?.firstOrNull()
        val toHighway = toHighway.firstOrNull()

        // No sound plays if either list is empty or null, or if either first entry has no
        // highwaySA.
        if (fromHighway == null || toHighway == null) return
        if (fromHighway.highwaySA == null || toHighway.highwaySA == null) return

        // The sound plays only when the 1 km mark is crossed. A change from 1050 to 990 plays it
        // once. A change from 990 to 950 does not, because the old value is not above 1000. A new
        // value of 0 is also skipped.
        if (fromHighway.remainDistance > 1000) {
            val remainDistance = toHighway.remainDistance
            if (remainDistance < 1001 && remainDistance >= 1) {
                // Any gender other than VoiceGenderTypeWoman gets the male sound, and isLast picks
                // the last-rest-area variant of that voice.
                val isWomanVoice = voiceGenderProvider.invoke() == VoiceGenderType.VoiceGenderTypeWoman
                val isLast = toHighway.highwaySA?.isLast ?: false
                val sound = if (isWomanVoice) {
                    if (isLast) DriveSound.DriveSALastWoman else DriveSound.DriveSAWoman
                } else {
                    if (isLast) DriveSound.DriveSALastMan else DriveSound.DriveSAMan
                }

                soundPlayer.play(sound)
            }
        }
    }

}
