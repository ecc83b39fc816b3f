package app.home.route

import app.analytics3.PerformanceMetrics
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.deeplink2.NavigateScheme
import app.destination.repository.PlaceDestinationSaver
import app.drive3.DriveFacade
import app.error.createUnknownError
import app.guide.model.RouteAvoidType
import app.mapstate.MapSheetState
import app.navi.route.NaviState
import app.navi.settings2.NaviSettingRepository
import app.route.filter.MapRouteStateMachine
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.StartYugoTracker
import app.route2.NpRoute
import app.route2.RouteOption2
import app.route4.RouteResult
import app.route4.RouteResultFullRoute
import app.vertical.DriveMode
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.home.util.toPlaceInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent

/**
 * 주행 시작 컨트롤러
 *
 * 경로 선택 후 실제 주행 시작까지의 흐름을 관리합니다.
 */
class DriveStartController(
    // ═══════════════════════════════════════════════════
    // Dependencies
    // ═══════════════════════════════════════════════════/
    private val analytics: RouteResultTiaraLogger,
    private val userSettings: NaviSettingRepository,
    private val backstackManager: MapRouteStateMachine,
    private val destinationSaver: PlaceDestinationSaver,
    private val routeHistory: StartYugoTracker,
) : KoinComponent {
    /**
     * Used only through tryLock, so a second call while one is running returns false at once
     * instead of waiting.
     */
    private val mutex = Mutex()

    /**
     * Has no replay and no buffer, so emit suspends until current collectors take the event, and
     * events emitted with no collector are dropped.
     */
    internal val events = MutableSharedFlow<RouteEffect>()

    // 주행 시작 진입 화면
    private var fromPage: NavigateScheme.FromPage? = null

    // ═══════════════════════════════════════════════════
    // 비즈내비 주행
    // ═══════════════════════════════════════════════════/
    
    /**
     * 선택된 비즈내비 경로로 주행 시작
     *
     * 전체 주행 시작 플로우:
     * 1. 회피 옵션 계산
     * 2. 트립 및 Pre-Route 요청
     * 3. 사용자 회피 설정 저장
     * 4. 목적지 정보 저장
     * 5. 주행 시작 및 화면 전환
     *
     * @param fullRoute 최종 선택된 경로
     * @param route 사용자가 선택한 경로 옵션
     */
    suspend fun startDrive(
        fullRoute: RouteResultFullRoute,
        route: NpRoute,
        insBookingId: Long?,
        insTurnOn: Boolean,
    ): Boolean {
        // ═══════════════════════════════════════════════════
        // 중복 실행 방지
        // ═══════════════════════════════════════════════════
        // 중복 클릭/호출 방지
        // - 주행 시작이 시작되면 mutex 확보
        // - 실행 중인 동안 추가 호출은 무시
        // ═══════════════════════════════════════════════════
        
        // Early return if operation is already running
        if (!mutex.tryLock()) return false

        try {
            // 로딩 시작
            events.emit(RouteEffect.ShowLoading)

            // 성능 측정 시작
            PerformanceMetrics.metricStart(PerformanceMetrics.metricRouteResultToDrive)

            // ═══════════════════════════════════════════════════
            // 회피 옵션 계산
            // ═══════════════════════════════════════════════════
            val avoidSet = route.avoidSet
            // Road-event avoidance is added when the route already has it or the trip was started
            // as yugo. Adding to a set never duplicates it, e.g. {A, RoadEvent} + RoadEvent stays
            // {A, RoadEvent}.
            val option =
                if (avoidSet.contains(RouteAvoidType.RouteAvoidRoadEvent) || routeHistory.isStartYugo(fullRoute.trip.transId)) {
                    // 행사 회피가 포함되었거나 유고 시작 트립이면 행사 회피를 추가
                    RouteOption2(route.priority, avoidSet + RouteAvoidType.RouteAvoidRoadEvent)
                } else {
                    RouteOption2(route.priority, avoidSet)
                }

            // ═══════════════════════════════════════════════════
            // 경로 적용 및 주행 시작
            // ═══════════════════════════════════════════════════
            val (trip, preRoute) =
                requestTripAndPreRoute(
                    route,
                    fullRoute.trip,
                    fullRoute.preRoute,
                    option,
                ).recoverCatching { e ->
                    val nppError =
                        when (e) {
                            is NPException -> e.error
                            else -> createUnknownError()
                        }
                    // 예외 발생시 로딩 진행했던 것 제거
                    events.emit(RouteEffect.HideLoading)
                    // 에러 다이얼로그 노출
                    events.emit(RouteEffect.ShowErrorDialog(nppError, GuidanceEndMode.STOP_ROLLBACK))
                    events.emit(RouteEffect.HideLoading)
                    // Returns from startDrive itself, because recoverCatching is inline; the
                    // finally block still releases the mutex.
                    return false
                }.getOrThrow()

            // 두 번째 회피 옵션 선택 여부를 사용자 설정에 저장 (B2B 제외)
            val cost = cardUIModel.value?.secondAvoid?.isSelected == true

            // B2B skips persisting the avoid setting, but cost is still passed to prepareDrive.
            if (!NaviState.isTypeB2B()) {
                userSettings.setUserSettingAvoids(cost = cost)
            }

            // ═══════════════════════════════════════════════════
            // 목적지 정보 저장
            // ═══════════════════════════════════════════════════
            destinationSaver(trip.goal.toPlaceInfo())

            // ═══════════════════════════════════════════════════
            // 비즈내비 주행 시작 처리
            // ═══════════════════════════════════════════════════
            // 비즈내비 여부와 관계없이 먼저 실행 후 성공여부 확인 후 화면처리
            val successBusinessDriving = startPrineVikIfNeeded(trip, route)

            // INS and drive preparation run only after the business drive step succeeds; otherwise
            // a toast is shown and false is returned.
            if (successBusinessDriving) {
                DriveFacade.prepareIns(
                    DriveMode.Drive_Normal,
                    trip.transId,
                    null,
                    insBookingId,
                    insTurnOn,
                )

                // ────────────────────────────────────────────────
                // 현재 렉으로 주행 시작
                // ────────────────────────────────────────────────
                DriveFacade.prepareDrive(
                    trip = trip,
                    routes = listOf(route),
                    priority = option.priority,
                    avoids = option.avoidSet,
                    preRoute = preRoute,
                    cost = cost,
                )

                // Without an entry page, the start type falls back to MAIN.
                val pageType =
                    fromPage?.let {
                        it.toDrive()
                    } ?: GuideStartType.MAIN

                DriveFacade.prepareFromPageForTiara(GuideStartPage.DESTINATION_INFO, pageType)

                analytics.sendRouteDriveStartUsageLog()

                // ────────────────────────────────────────────────
                // 주행 시작 실행
                // ────────────────────────────────────────────────
                val result = DriveFacade.start()
                // FinishState is pushed only when the drive actually started; loading is hidden
                // either way.
                if (result) {
                    backstackManager.pushState(MapSheetState.FinishState)
                }
                events.emit(RouteEffect.HideLoading)
                return result
            } else {
                events.emit(RouteEffect.ShowToast(RouteResult.CustomResult("비즈내비 실행에 문제가 발생했습니다.\n잠시 후 다시 시도해주세요.")))
                events.emit(RouteEffect.HideLoading)
                return false
            }
        } catch (e: Throwable) {
            // Also catches CancellationException; the loading indicator is hidden and the
            // exception is rethrown, so cancellation still propagates.
            events.emit(RouteEffect.HideLoading)
            throw e
        } finally {
            // Runs on every exit path, including the early return in the error handler. A failed
            // tryLock returns before the try block, so unlock is only ever called by the holder.
            mutex.unlock()
        }
    }

}
