package app.route2

import app.car3.RoutePriority as KNRoutePriority
import app.car3.SimulNavigator
import app.error.createUnknownError
import app.error.toNPError
import app.guide.model.RoutePriority
import app.mapper2.toKNRoutePriority
import app.navguide.toKNPOI
import app.navguide.toNPPoi
import app.navigation6.NPLocation
import app.route8.RoutePlanner
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Only constructor values count for equals, hashCode and copy; useMultiRoute and config do not,
 * and copies share the same knTrip.
 */
data class NPTrip(
    val start: NppPoi = NppPoi(),
    val goal: NppPoi = NppPoi(),
    val vias: List<NppPoi> = listOf(),
    val csId: String = "",
    val transId: String = "",
    val knTrip: RoutePlanner
) {
    /**
     * The initial true is never pushed to knTrip, because initializers bypass the setter; only
     * later assignments reach it.
     */
    var useMultiRoute: Boolean = true
        set(value) {
            field = value
            knTrip.useMultiRoute = value
        }

    var config = RouteConfiguration()
        set(value) {
            field = value
            knTrip.setRouteConfig(value.toKNRouteConfiguration())
        }

    /**
     * 지나온 경유지만 반환
     **/
    fun passedVias(): List<NppPoi> {
        return this.knTrip.passedVias()?.map { it.toNPPoi() } ?: listOf()
    }

    /**
     * Trip의 정보를 갱신하지 않고 지정한 우선순위와 회피옵션으로 경로를 요청함<br>
     * 우선순위가 RoutePriorityPrefer 이면 선호 경로를, 아니면 첫 번째 경로를 전달함
     *
     * @param priority     검색할 경로의 우선순위 값 (Route Priority)
     * @param avoid        검색할 경로의 회피옵션 값 (Avoid Option)
     */
    fun routeWithPriority(
        priority: RoutePriority,
        avoid: Int
    ): CompletableDeferred<NpRoute> {
        // Completed only from the callback, so anyone awaiting it waits until knTrip answers.
        val res = CompletableDeferred<NpRoute>()
        knTrip.routeWithPriority(
            priority.toKNRoutePriority(),
            avoid,
        ) { error, routes ->

            if (error == null) {
                if (!routes.isNullOrEmpty()) {
                    // Fails with an unknown error when no route is marked preferred, even if other
                    // routes came back.
                    if(priority == RoutePriority.RoutePriorityPrefer) {
                        val route = routes.firstOrNull { it.priority == KNRoutePriority.KNRoutePriority_Preferred }
                            ?.toNPRoute()

                        Timber.i("NPTrip.routeWithPriority2 avoid = $avoid, priority = $priority $route")

                        if(route != null) {
                            res.complete(route)
                        }
                        else {
                            res.completeExceptionally(NPException.NPRouteException(createUnknownError()))
                        }
                    }
                    else {
                        // Any other priority takes the first route whatever its own priority.
                        val route = routes[0].toNPRoute()

                        Timber.i("NPTrip.routeWithPriority2 avoid = $avoid, priority = $priority $route")

                        res.complete(route)
                    }
                } else {
                    Timber.i("NPTrip.routeWithPriority2 avoid = $avoid, priority = $priority route empty")

                    // A null or empty list without an error still fails.
                    res.completeExceptionally(NPException.NPRouteException(createUnknownError()))
                }
            } else {
                Timber.i("NPTrip.routeWithPriority2 avoid = $avoid, priority = $priority error = $error")

                res.completeExceptionally(NPException.NPRouteException(error.toNPError()))
            }
        }

        return res
    }

    fun addVia(via: NppPoi, index: Int) {
        knTrip.addVia(via.toKNPOI(), index)
    }

    /**
     * 경유지 추가<br>
     *
     * @param via          삽입할 지점<br>
     * @param location     새로운 경유지를 삽입하기 위한 기준 위치<br>
     */
    fun addVia(via: NppPoi, location: NPLocation) {
        knTrip.addVia(via.toKNPOI(), location.knLocation)
    }

    /**
     * 지정한 index 의 경유지 제거
     */
    fun removeVia(index: Int) {
        knTrip.removeViaAtIdx(index)
    }

    /**
     * 모든 경유지 제거
     */
    fun removeAllVias() {
        knTrip.removeAllVias()
    }

    /**
     * 남은 이동 거리
     */
    fun remainDist(): Int {
        return knTrip.remainDist()
    }

    /**
     * 보조 경로의 남은 이동 거리<br>
     * 보조 경로가 없으면 null 을 반환한다.
     */
    fun remainSecondaryDist(): Int? {
        // Reads the shared guidance, not knTrip; null when guidance, the secondary location or its
        // route is missing.
        return SimulNavigator.sharedGuidance()?.locationGuide?.locationForSecondaryRoute?.let { location ->
            location.route?.remainDistFromLocation(location) ?: kotlin.run { null }
        }
    }

    /**
     * 경과한 이동 거리
     */
    fun elapsedDist(): Int {
        return knTrip.elapsedDist()
    }

    /**
     * 남은 이동 시간
     */
    fun remainTime(): Int {
        return knTrip.remainTime()
    }

    /**
     * 경과한 이동 시간
     */
    fun elapsedTime(): Int {
        return knTrip.elapsedTime()
    }

    /**
     * 경과한 이동 비용<br>
     * 출발지부터 경과한 시점까지 소요된 비용
     */
    fun elapsedCost(): Int {
        return knTrip.elapsedCost()
    }

    /**
     * 남은 이동 비용
     */
    fun remainCost(): Int {
        return knTrip.remainCost()
    }

    /**
     * 총 경유지<br>
     * 지나온 경유지와 앞으로 남은 경유지를 모두 포함한다.
     */
    fun totalVias(): List<NppPoi> {
        // Passed vias come first, then remaining ones.
        return passedVias() + remainVias()
    }

    /**
     * 남은 경유지<br>
     * 이동할 경유지만 반환한다.
     */
    fun remainVias(): List<NppPoi> {
        return this.knTrip.getVias()?.map { it.toNPPoi() } ?: listOf()
    }

    @Deprecated("사용하지 말아야함. Trip은 직접 SDK에서 가져오도록 해야함")
    fun copyWith(other: NPTrip): NPTrip {
        // Takes other's point only when it matches by equalsPoi, so its details replace ours.
        val newStart = when (start.equalsPoi(other.start)) {
            true -> other.start
            false -> start
        }
        val newGoal = when (goal.equalsPoi(other.goal)) {
            true -> other.goal
            false -> goal
        }
        // Each own via takes the first match in other; vias only in other are dropped, so count
        // and order stay ours.
        val newVias = vias.map { vp -> other.vias.firstOrNull { vp.equalsPoi(it) } ?: vp }

        // Keeps this csId, transId and knTrip; useMultiRoute and config fall back to defaults
        // without reaching knTrip.
        return copy(start = newStart, goal = newGoal, vias = newVias)
    }

    override fun toString(): String {
        return "NPTrip(start=$start, goal=$goal, vias=$vias, csId=$csId, transId=$transId, knTrip=$knTrip)"
    }
}
