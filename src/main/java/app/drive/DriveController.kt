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


// =========================================
// 위치/경로 업데이트 Collector들
// =========================================

/**
 * 위치 업데이트 콜백
 */
class LocationUpdateCollector(
    private val drive: DriveController,
    private val callback: () -> Unit
) : FlowCollector<GuideLocation> {
    /**
     * A null currentState passes null through to updateRouteProgress rather than skipping the
     * update.
     */
    override suspend fun emit(value: GuideLocation) {
        // 위치 정보 업데이트
        drive.updateRouteProgress(
            drive.currentState?.copy(location = value.location),
            force = false
        )

        // GPS 위치 전송
        val pos = value.gpsMatched.pos
        // Coordinates are narrowed to Int with toInt because Point holds integer fields.
        drive.sendGpsPosition(Point(pos.x.toInt(), pos.y.toInt()))

        drive.onDriveStartDistance()

        drive.checkInsuranceTrigger()

        // 메인 스레드에서 콜백 실행
        withContext(Dispatchers.Main.immediate) {
            callback()
        }

        // 목적지까지의 거리 (위치 정보가 없으면 -1)
        val distanceToDestination = drive.citsData?.location?.let {
            // -1 is passed when either the destination or the current location is missing.
            value.location?.distToLocation(it) ?: -1
        } ?: -1

        drive.checkPinVisibility(distanceToDestination)
    }
}

/**
 * 경로 업데이트 콜백
 */
class ResultCallbackCollector(
    private val callback: () -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<GuideRoute>> {
    override suspend fun emit(value: Result<GuideRoute>) {
        // 성공: 메인 스레드에서 콜백 실행
        if (value.isSuccess) {
            // Failed results skip the callback; only the error handler sees them.
            withContext(Dispatchers.Main.immediate) {
                callback()
            }
        }
        // 실패: 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            drive.handleError(error)
        }
    }
}

/**
 * 하단 정보 결과 콜백 (성공 시 백그라운드에서 반영)
 */
class BottomInfoCollector(
    private val scope: CoroutineScope,
    private val drive: DriveController
) : FlowCollector<Pair<Result<BottomInfo>, GpsTimerData>> {
    override suspend fun emit(value: Pair<Result<BottomInfo>, GpsTimerData>) {
        val (result, timerData) = value
        result.onSuccess { bottomInfo ->
            scope.launch(Dispatchers.Default) {
                drive.updateBottomInfo(bottomInfo, timerData)
            }
        }
        result.onFailure { drive.handleError(it) }
    }
}

// =========================================
// 결과 Collector들
// =========================================

/**
 * JC 이미지 결과 콜백
 */
class SingleResultCollector(
    private val drive: DriveController
) : FlowCollector<Result<LocatedJcImage?>> {
    override suspend fun emit(value: Result<LocatedJcImage?>) {
        if (value.isSuccess) {
            // getOrThrow cannot throw after the isSuccess check, but the image may be null.
            drive.updateJcImage(value.getOrThrow())
        }
        // 실패: 초기화 후 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            // Clear the JC image before reporting, so a stale image is not left showing after a
            // failure.
            drive.updateJcImage(null)
            drive.handleError(error)
        }
    }
}

/**
 * 차선 정보 결과 콜백
 */
class DetailResultCollector(
    private val drive: DriveController
) : FlowCollector<Result<LaneGroup?>> {
    override suspend fun emit(value: Result<LaneGroup?>) {
        if (value.isSuccess) {
            drive.updateLaneInfo(value.getOrThrow())
        }
        // 실패: 초기화 후 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            // Clear the lane info before reporting, so old lanes are not left showing.
            drive.updateLaneInfo(null)
            drive.handleError(error)
        }
    }
}

/**
 * 안내 표지 목록 콜백 (화물차 코드 기준 필터 적용)
 */
class FilteredSignListCollector(
    private val callback: (List<GuideSign>?) -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<List<GuideSign>?>> {
    override suspend fun emit(value: Result<List<GuideSign>?>) {
        if (value.isSuccess) {
            val signs = value.getOrThrow()
            callback(GuideSignFilter.getFilteredSignListByFreightCarCode(signs))
        }
        val error = value.exceptionOrNull()
        if (error != null) {
            callback(null)
            // IllegalArgumentException 외의 오류만 처리
            if (error !is IllegalArgumentException) {
                drive.handleError(error)
            }
        }
    }
}

/**
 * 안전 표지 목록 콜백
 */
class SignListCollector(
    private val callback: (List<SafetySign>?) -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<List<SafetySign>?>> {
    override suspend fun emit(value: Result<List<SafetySign>?>) {
        if (value.isSuccess) {
            callback(value.getOrThrow())
        }
        val error = value.exceptionOrNull()
        if (error != null) {
            callback(null)
            // IllegalArgumentException 외의 오류만 처리
            if (error !is IllegalArgumentException) {
                drive.handleError(error)
            }
        }
    }
}

/**
 * 위치/경로 갱신 콜백
 */
class PairUpdateCollector(
    private val drive: DriveController
) : FlowCollector<Pair<GuideLocation, DidUpdateRoute>> {
    override suspend fun emit(value: Pair<GuideLocation, DidUpdateRoute>) {
        // The pair is ignored. Every emission calls onDriveStart.
        drive.onDriveStart()
    }
}

// =========================================
// 유틸리티
// =========================================

/**
 * 아무 동작도 하지 않는 Boolean 콜백
 */
object BooleanIgnoreLambda : (Boolean) -> Unit {
    /**
     * Used where a (Boolean) -> Unit is required but the result is unused.
     */
    override fun invoke(p1: Boolean) {
        // 무시
    }
}

/**
 * 콜백 실행
 */
class RunCallbackOnceCoroutine(
    private val callback: () -> Unit
) {
    fun run() {
        // Invokes the callback on every run call.
        callback()
    }
}

/**
 * 콜백 실행
 */
class RunCallbackCoroutine(
    private val callback: () -> Unit
) {
    fun run() {
        callback()
    }
}

/**
 * 컨트롤러의 세션 콜백 실행 후 전달된 콜백 실행
 */
class ActionChainCoroutine(
    private val drive: DriveController,
    private val callback: () -> Unit
) {
    fun run() {
        // The session step always runs before the callback.
        drive.sessionState()
        callback()
    }
}


/**
 * Adapts a Kotlin lambda to Function0 so it can be passed where a Function0 instance is expected.
 */
internal class UnitCallbackWrapperC(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }
internal class UnitCallbackWrapperA(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }
internal class UnitCallbackWrapperB(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }

internal class RouteResultMapper {

    /**
     * Pairs the route result with the GPS timer data unchanged, so both reach the collector
     * together.
     */
    suspend operator fun invoke(result: Result<MapState>, data: GpsTimerData): Pair<Result<MapState>, GpsTimerData> = Pair(result, data)
}

internal class RouteResultCollector(
    private val action: (MapState, GpsTimerData) -> Unit,
    private  val driveController: DriveController
) : FlowCollector<Pair<Result<MapState>, GpsTimerData>> {
    /**
     * The action runs only on success, and any failure goes to reportError instead.
     */
    override suspend fun emit (value: Pair<Result<MapState>, GpsTimerData>) {
        val (result, data) = value
        if (result.isSuccess) {
            action(result.getOrThrow(), data)
        }
        result.exceptionOrNull()?.let { driveController.reportError(it) }
    }
}

internal class RouteListCollector(private val driveController: DriveController): FlowCollector<Result<List<PoiModel>>> {

    /**
     * A failed load replaces the list with an empty one rather than keeping the previous list.
     */
    override suspend fun emit(value: Result<List<PoiModel>>) {
        if (value.isSuccess) driveController.updatePoiList(value.getOrThrow());
        if (value.exceptionOrNull() != null) driveController.updatePoiList(emptyList())
    }
}

internal class RouteUpdateRunner(private val driveController: DriveController,
                                 private val poi: NppPoi) {

    suspend operator fun invoke() {
        driveController.goalResolver(poi)
    }
}

internal class RouteChangeCollector(private val driveController: DriveController
) : FlowCollector<Result<NPError?>> {

    /**
     * A success may carry a null error. It is still logged (the message reads "null") and passed
     * to handleError.
     */
    override suspend fun emit(value: Result<NPError?>){

        if (value.isSuccess) {
            val error = value.getOrNull()
            driveController.recordLog("driveStateData.routeUnChangedWithError " + error?.displayMsg);
            driveController.handleError(error)
        }
        value.exceptionOrNull()?.let { driveController.reportError(it) }
    }

}
