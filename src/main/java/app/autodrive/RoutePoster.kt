package app.autodrive

import app.route2.NPTrip
import app.route3.Location
import app.route3.PostRouteParams
import app.solbelio.data.RouteFeedBackInfo
import checkin.PostRouteResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import routing.RouteService

/**
 * 주행 정보(출발지/목적지, 경과 시간·거리, 남은 거리, 재시도 횟수 등)를
 * [RouteService.getPostRoute] 로 전송하고 응답을 돌려준다.
 *
 * IO 스레드에서 API 호출 (메인 스레드 블로킹을 방지한다).
 */
class RoutePoster(private val naviRepository: RouteService) {

    suspend operator fun invoke(npTrip: NPTrip, routeFeedbackInfo: RouteFeedBackInfo): Result<PostRouteResp?> =
        runCatching {
            // runCatching wraps withContext, so exceptions thrown on the IO thread come back as a
            // failed Result.
            withContext(Dispatchers.IO) {
                val start = npTrip.start
                val goal = npTrip.goal
                // toInt truncates toward zero, for example 127.9 becomes 127. Both ends always
                // send "*" and "POI".
                val startLocation = Location(start.location.name, start.location.pos.x.toInt(), start.location.pos.y.toInt(), "*", "POI", start.location.poiId)
                val goalLocation = Location(goal.location.name, goal.location.pos.x.toInt(), goal.location.pos.y.toInt(), "*", "POI", goal.location.poiId)

                // baCnt and retryCnt go to the fields of the same names.
                val params = PostRouteParams(
                    transId      = npTrip.transId,
                    start        = startLocation,
                    end          = goalLocation,
                    aTime        = npTrip.elapsedTime(),
                    dist         = npTrip.elapsedDist(),
                    baCnt        = routeFeedbackInfo.baCnt,
                    rDist        = npTrip.remainDist(),
                    retryCnt     = routeFeedbackInfo.retryCnt
                )

                return@withContext naviRepository.getPostRoute(params)
            }
        }
}
