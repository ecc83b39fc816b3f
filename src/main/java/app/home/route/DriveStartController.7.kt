package app.home.route

import app.deeplink2.NavigateScheme
import app.destination.repository.PlaceDestinationSaver
import app.drive.usecase.RouteOptionsFetcher
import app.drive.usecase.RouteTabBuilder
import app.route.filter.RouteResultChecker
import app.route.filter.StartYugoTracker
import app.route.map.RouteResultCardListUIModel
import app.route2.FullRoute
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.PreRouteV2
import app.route2.RouteOption2
import app.route2.toLegacyOption
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class DriveStartController(
    destinationSaver: PlaceDestinationSaver,
    roadInfoUseCase: RouteTabBuilder,
    routeFetcher: RouteOptionsFetcher,
) : v61.a_2 {

    // ── 상태 필드 ────────────────────────────────────────────

    private var currentFullRoute: RouteResultFullRoute? = null
    private var lastScheme: NppPoi? = null
    private var goalForScheme: NppPoi? = null
    private var truckToastShown = false
    private var indoorToastShown = false
    private var insTurnOnPending = false

    // 딥링크 스킴 (차종 초기화에 사용)
    private var deepLinkScheme: NavigateScheme? = null
    // 딥링크 스킴으로 지정된 경로 옵션
    private var currentRouteOption: RouteOption2? = null

    // ── 의존성 ────────────────────────────────────────────────

    val destinationSaver: PlaceDestinationSaver = destinationSaver
    private val roadInfoUseCase: RouteTabBuilder = roadInfoUseCase
    private val routeFetcher: RouteOptionsFetcher = routeFetcher

    // ── 이벤트 플로우 ─────────────────────────────────────────

    /** 이벤트 채널 */
    val events = MutableSharedFlow<RouteEffect>()

    // ── 경로 히스토리 (StartYugoTracker) ─────────────────────

    /**
     * 경로 rollback용 히스토리.
     */
    private val routeHistory = StartYugoTracker()

    // ── 경로 결과 판별 (RouteResultChecker) ──────────────────

    /**
     * 경로 결과를 판별 결과 데이터 클래스(RouteCheckResult)로 반환하는 체커.
     */
    private val routeChecker = RouteResultChecker()

    // ── 카드 리스트 상태 관리 ────────────────────────────────

    /**
     * 카드 리스트 state. 이전 값으로 rollback할 수 있다.
     */
    private val cardListState = RollbackState<RouteResultCardListUIModel>()

    /**
     * 현재 보유 중인 FullRoute + 요청 메타데이터.
     */
    private val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute, Long>?>(null)

    private val _fullRouteRequestSuccessFlow = MutableSharedFlow<Boolean>()

    private val _fullRouteRequestFailFlow = MutableSharedFlow<Long?>()

    suspend fun requestRoute(
        trip: NPTrip,
        routeOptionList: List<RouteOption2>,
        preRouteCached: PreRouteV2?,
        errorStrategy: GuidanceEndMode,
    ) {
        // Loading is shown before the fetch, and every path that ends the request hides it again,
        // including the failure return below.
        events.emit(RouteEffect.ShowLoading)
        // The options are converted once, so the fetch and the FullRoute get the same list.
        val legacyOptions = routeOptionList.map { it.toLegacyOption() }
        // 경로 요청 실패 시 로딩만 해제하고 종료
        val routes = routeFetcher(trip, legacyOptions).getOrElse {
            // On failure, no result is checked or handled and the current route and cards stay as
            // they are.
            events.emit(RouteEffect.HideLoading)
            return
        }
        // A missing card list counts as not selecting the recommended route.
        val isSelectRecommended = cardListState.value?.isSelectRecommend == true
        val result = routeChecker.check(routes, isSelectRecommended)
        val fullRoute = FullRoute(trip, routes, preRouteCached, legacyOptions)
        events.emit(RouteEffect.HideLoading)
        handleResult(isSelectRecommended, fullRoute, result, false, errorStrategy)
    }

    /**
     * Does nothing when there is no current full route. Otherwise the route history always steps
     * back, but the card list only when isRollbackCard is true.
     */
    suspend fun rollback(isRollbackCard: Boolean) {
        val currentFullRoute = getCurrentFullRoute()
        if (currentFullRoute != null) {
            routeHistory.rollback()
            if (isRollbackCard) {
                cardListState.rollback()
            }
            applyNpRoute(currentFullRoute)
        }
    }

    /**
     * Always drops the deep-link route option. The car type is cleared only when a scheme is set.
     */
    fun schemeCarTypeClear() {
        deepLinkScheme?.clearCarType()
        currentRouteOption = null
    }

    fun setDeepLinkRouteOption(routeOption: RouteOption2?) {
        currentRouteOption = routeOption
    }

    fun setDeepLinkScheme(scheme: NavigateScheme?) {
        deepLinkScheme = scheme
    }

    fun setShownIndoorToast(shown: Boolean) {
        indoorToastShown = shown
    }

    fun setShownTruckToast(shown: Boolean) {
        truckToastShown = shown
    }
}
