package app.drive

import app.solbelio.data.CheckInAd
import ad.CheckinAdOption
import analytics4.AutoAnalytics
import app.navigation6.GpsTimerData
import app.guidance.model.RoadEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import map.toHighwayInfoData
import app.map.marker3.HighwayInfoData
import app.navigation.model.BottomInfo
import app.navigation.model.HighwayRgData
import app.navigation.model.HipassCodes
import app.navigation.model.NPCurrentRg
import app.navigation.model.NavSpeed
import app.navigation.model.NextRgInfo
import app.route2.DriveInfo
import route.DrivePreRoute
import app.route2.FullRoute
import route.RecoRoute
import app.route2.RouteOption
import route.Trip
import usecase.GetCheckinAdUseCase
import android.graphics.Point
import app.guidance.model.GuideRoute
import app.navi.route.GuideSignFilter
import app.navigation.model.LaneGroup
import app.navigation.model.GuideSign
import app.navigation.model.LocatedJcImage
import app.navigation.model.SafetySign
import app.navigation6.GuideLocation
import app.route2.DidUpdateRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import app.solbelio.data.PoiModel
import app.navigation.model.MapState
import app.route2.NppPoi
import com.brisavik.navi.drive.sdk.domain.model.NPError

class DriveController(
    private val navSpeedInteractor: NavSpeedInteractor,
    private val guidanceController: GuidanceController,
    private val driveUseCase: DriveUseCase,
    private val roadEventsUseCase: RoadEventsUseCase,
    private val getMinimumModeUseCase: GetMinimumModeUseCase,
    private val voiceHighwaySAUseCase: VoiceHighwaySAUseCase,
    private val mustShowHipassInDriveUseCase: MustShowHipassInDriveUseCase,
    private val getCheckinAdUseCase: GetCheckinAdUseCase,
    private val checkinAdOption: CheckinAdOption,
    private val autoTracker: AutoTracker,
    private val latestBottomInfo: AtomicReference<BottomInfo?>,
    private val updateRemainInfo: (BottomInfo) -> Unit,
    private val updateCarIcon: suspend (NavSpeed, GpsTimerData, Boolean?) -> Unit,
    private val updateNextRg: (NextRgInfo?) -> Unit,
    private val updateHighwayInfo: (List<HighwayRgData>?, Int) -> Unit,
    private val updateHipassInfo: (HipassCodes?) -> Unit,
    private val updateTripInfo: (NavSpeed) -> Unit,
    private val reportError: (Throwable) -> Unit,
    private val playHighwaySaVoice: (List<HighwayRgData>?, List<HighwayRgData>) -> Unit,
    private val startInsuranceTrip: (Trip, RouteOption, DrivePreRoute, RecoRoute?, () -> Unit, () -> Unit, () -> Unit) -> Unit,
) {

    /**
     * Passed unchanged to updateCarIcon. Null is a third state beside true and false.
     */
    var isRouteDeviated: Boolean? = null
    var pendingCheckinAd: CheckInAd? = null
    var isCheckinAdRequesting = false

    fun handleDrive(
        scope: CoroutineScope,
        onRoadEvent: (RoadEvent?, Int) -> Unit,
        onRouteGuidance: (NPCurrentRg) -> Unit,
        onHighwayInfo: (List<HighwayInfoData>?) -> Unit,
    ) {
        // Failures and null pairs both give a null key, so repeated failures or nulls in a row
        // reach onRoadEvent only once.
        roadEventsUseCase.roadEvents
            // Only react when the event's title or position changes
            .distinctUntilChangedBy { result -> result.getOrNull()?.let { (event, _) -> "${event.title}${event.pos}" } }
            .onEach { result ->
                result.onSuccess { pair ->
                    if (pair == null) onRoadEvent(null, 0) else onRoadEvent(pair.first, pair.second)
                }.onFailure { onRoadEvent(null, 0) }
            }
            .launchIn(scope)
        scope.launch {
            guidanceController.raw().collect { res ->
                res.onSuccess { onRouteGuidance(it) }
                    .onFailure { reportError(it) }
            }
        }
        scope.launch {
            guidanceController.invoke().collect { res ->
                res.onSuccess { updateRemainInfo(it) }
                    .onFailure { reportError(it) }
            }
        }
        scope.launch {
            guidanceController.next().collect { res ->
                res.onSuccess { updateNextRg(it) }
                    .onFailure { updateNextRg(null); reportError(it) }
            }
        }
        scope.launch {
            guidanceController.getHipass().collect { res ->
                res.onSuccess(updateHipassInfo)
                    .onFailure { updateHipassInfo(null); reportError(it) }
            }
        }
        // Holds the previous successful freeway list so playHighwaySaVoice can compare it with the
        // new one. Any failure resets it to null.
        var lastFreeways: List<HighwayRgData>? = null
        scope.launch {
            guidanceController.map().collect { res ->
                res.onSuccess { list ->
                    val infos = list.map { it.toHighwayInfoData() }
                    onHighwayInfo(infos)
                    // Voice plays only when enabled and minimum mode is off. lastFreeways is still
                    // updated when it is skipped.
                    if (voiceHighwaySAUseCase.invoke() && !getMinimumModeUseCase.invoke()) {
                        playHighwaySaVoice(lastFreeways, list)
                    }
                }
                if (res.isFailure) onHighwayInfo(null)
                // Assigned after the voice call, so playHighwaySaVoice always sees the list from
                // before this emission.
                lastFreeways = res.getOrNull()
            }
        }
        scope.launch {
            navSpeedInteractor().collect { result ->
                result.onSuccess { updateTripInfo(it) }
                    .onFailure { reportError(it) }
            }
        }
        scope.launch {
            // Uses the latest remaining distance, or 0 before any BottomInfo has arrived.
            guidanceController.highway().collect { res ->
                res.onSuccess { list -> updateHighwayInfo(list, latestBottomInfo.get()?.distance ?: 0) }
                    .onFailure { updateHighwayInfo(null, 0); reportError(it) }
            }
        }
        scope.launch {
            // zip pairs the nth speed with the nth GPS timer value, so each icon update waits for
            // both flows. Failed speed results are dropped without reporting.
            navSpeedInteractor()
                .zip(driveUseCase.getGpsTimerData()) { first, second -> Pair(first, second) }
                .collect { (result, gpsTimerData) ->
                    result.onSuccess { navSpeed ->
                        scope.launch { updateCarIcon(navSpeed, gpsTimerData, isRouteDeviated) }
                    }
                }
        }
    }

    fun requestCheckinAd(driveInfo: DriveInfo, scope: CoroutineScope) {
        scope.launch {
            // With no trip, no ad is requested.
            val trip = driveInfo.trip ?: return@launch
            getCheckinAdUseCase(trip, checkinAdOption)
                .onSuccess { result ->
                    pendingCheckinAd = CheckInAd(
                        result.checkinAd?.title ?: "",
                        result.checkinAd?.launchScheme ?: "",
                        result.checkinAd?.linkUrl ?: "",
                        result.checkinAd?.vBannerUrl ?: "",
                        result.checkinAd?.hBannerUrl ?: "",
                    )
                    isCheckinAdRequesting = false
                }
                .onFailure { isCheckinAdRequesting = false }
        }
    }

    fun startDrive(
        fullRoute: FullRoute,
        scope: CoroutineScope,
        onStart: () -> Unit,
        onCancel: () -> Unit,
        onFinish: () -> Unit,
    ) {
        scope.launch {
            // routeOptionList must not be empty or this throws. A missing or failed first route
            // result is passed as null.
            startInsuranceTrip(
                fullRoute.trip,
                fullRoute.routeOptionList[0],
                fullRoute.preRoute,
                fullRoute.routeResultList.getOrNull(0)?.getOrNull(),
                onStart,
                onCancel,
                onFinish,
            )
            // Sent only after startInsuranceTrip returns, and only if it does not throw.
            autoTracker.sendPageView(
                AutoAnalytics.AutoScreen.DIRECTION_ING,
                AutoAnalytics.getDrivingStartMeta("길안내주행화면", "주행주변검색", "내비추천경로"),
            )
        }
    }

    fun checkHipassVisibility(onResult: (Boolean) -> Unit) {
        mustShowHipassInDriveUseCase { onResult(it) }
    }

}
