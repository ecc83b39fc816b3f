/*
 * Classifies each route change from the controller by comparing what remains on the new route with
 * what remained on the old one. Null emissions are dropped, and each change maps to exactly one
 * RouteChange2 variant wrapped in a Result. An exception thrown while computing the gaps therefore
 * becomes a failure item rather than ending the flow.
 */
package app.guidance.route

import app.common3.GuideController
import app.route2.RouteChange2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** 경로 변경과 관련된 Flow를 제공하는 클래스 */
class RouteChangedFlowProvider(private val guidanceRepository: GuideController) {
    operator fun invoke(): Flow<Result<RouteChange2>> {
        return guidanceRepository.stateRouteChangedFlow.filterNotNull().map {
            runCatching {
                val changedFrom = it.fromRoute
                val changedFromLocation = it.fromLocation
                val changedTo = it.toRoute
                val changedToLocation = it.toLocation
                val changedReason = it.changeReason

                // 남은 시간 차이 (양수: 더 늦음, 음수: 더 빨라짐)
                val timeGap =
                    changedTo.remainTimeFromLocation(changedToLocation) -
                            changedFrom.remainTimeFromLocation(changedFromLocation)

                // Same sign rule as timeGap, and each route is measured from its own location:
                // 8000 left on the new route against 9500 on the old gives -1500.
                val distGap =
                    changedTo.remainDistFromLocation(changedToLocation) -
                            changedFrom.remainDistFromLocation(changedFromLocation)

                // Negative means the new route costs less from its location than the old one did
                // from its own.
                val costGap =
                    changedTo.remainCostFromLocation(changedToLocation) -
                            changedFrom.remainCostFromLocation(changedFromLocation)

                // 개선 기준: 5분 이상 빠름 || 거리 1000 이상 짧음 || 비용 1000 이상 저렴
                return@runCatching when {
                    (timeGap / 60) <= -5 -> {
                        // Checks run in the order time, distance, cost, and the first one met
                        // wins: a timeGap of -300 gives -5 and lands here even if the distance
                        // also shrank by 1000 or more.
                        RouteChange2.MoreFastRoute(
                            timeGap = timeGap,
                            distanceGap = distGap,
                            costGap = costGap,
                            fromRoute = changedFrom,
                            fromLocation = it.fromLocation,
                            toRoute = changedTo,
                            toLocation = it.toLocation,
                            changeReason = changedReason,
                        )
                    }

                    distGap <= -1000 -> {
                        // Reached only when the time gain is under five minutes, for example
                        // timeGap -120 with distGap -1200, and only the distance gap is carried.
                        RouteChange2.MoreShortRoute(
                            distanceGap = distGap,
                            fromRoute = changedFrom,
                            fromLocation = it.fromLocation,
                            toRoute = changedTo,
                            toLocation = it.toLocation,
                            changeReason = changedReason,
                        )
                    }

                    costGap <= -1000 -> {
                        // Reached only when neither the time check nor the distance check is met,
                        // and only the cost gap is carried.
                        RouteChange2.CheaperRoute(
                            costGap = costGap,
                            fromRoute = changedFrom,
                            fromLocation = it.fromLocation,

                            toRoute = changedTo,
                            toLocation = it.toLocation,
                            changeReason = changedReason,
                        )
                    }

                    else -> {
                        // Covers both small gains and worse routes, for example timeGap 240 with
                        // distGap 500, and keeps all three gaps.
                        RouteChange2.NoChange(
                            timeGap = timeGap,
                            distanceGap = distGap,
                            costGap = costGap,
                            fromRoute = changedFrom,
                            fromLocation = it.fromLocation,
                            toRoute = changedTo,
                            toLocation = it.toLocation,
                            changeReason = changedReason,
                        )
                    }
                }
            }
        }
    }
}
