/*
 * Builds a route feedback request from the current trip, the drive event and guidance totals, then
 * sends it through the route service. The invoke method runs both the building and the sending on
 * the IO dispatcher inside runCatching, so an exception from either step comes back as a failed
 * Result instead of being thrown.
 */
package app.autodrive

import app.route2.NPTrip
import app.route2.NppPoi
import app.route3.Location
import app.route3.RouteFeedbackParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import routing.RouteService

class RouteFeedbackUseCase(
    private val naviRepository: RouteService
) {

    suspend operator fun invoke(
        drkey: String?,
        npTrip: NPTrip,
        state: RouteFeedbackParams.DriveEvent,
        gTime: Int,
        gDist: Int,
        gFare: Int,
        x: Int?,
        y: Int?,
        driveCost: Pair<RouteFeedbackParams.DriveCost?, RouteFeedbackParams.DriveCost?>?,
        baCnt: Int,
        retryCnt: Int,
    ): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            val params = buildRequest(drkey, npTrip, state, gTime, gDist, gFare, x, y, driveCost, baCnt, retryCnt)
            naviRepository.routeFeedback(params)
        }
    }

    /**
     * Maps start, goal and each via to a Location whose coordinates are truncated to Int. When
     * driveCost or either of its halves is null, it falls back to the trip's elapsed time or
     * elapsed distance, with 0 as the second value.
     */
    private fun buildRequest(
        drkey: String?,
        npTrip: NPTrip,
        state: RouteFeedbackParams.DriveEvent,
        gTime: Int,
        gDist: Int,
        gFare: Int,
        x: Int?,
        y: Int?,
        driveCost: Pair<RouteFeedbackParams.DriveCost?, RouteFeedbackParams.DriveCost?>?,
        baCnt: Int,
        retryCnt: Int
    ) = RouteFeedbackParams(
        drkey,
        Location(
            npTrip.start.location.name,
            npTrip.start.location.pos.x.toInt(),
            npTrip.start.location.pos.y.toInt(),
            npTrip.start.location.rpFlag,
            getPlaceType(npTrip.start),
            getPlaceId(npTrip.start)
        ),
        Location(
            npTrip.goal.location.name,
            npTrip.goal.location.pos.x.toInt(),
            npTrip.goal.location.pos.y.toInt(),
            npTrip.goal.location.rpFlag,
            getPlaceType(npTrip.goal),
            getPlaceId(npTrip.goal)
        ),
        npTrip.vias.map { via ->
            Location(
                via.location.name,
                via.location.pos.x.toInt(),
                via.location.pos.y.toInt(),
                via.location.rpFlag,
                getPlaceType(via),
                getPlaceId(via)
            )
        },
        state.name,
        gTime,
        gDist,
        gFare,
        x,
        y,
        driveCost?.first ?: RouteFeedbackParams.DriveCost(npTrip.elapsedTime(), 0),
        driveCost?.second ?: RouteFeedbackParams.DriveCost(npTrip.elapsedDist(), 0),
        npTrip.remainTime(),
        npTrip.remainDist(),
        npTrip.elapsedCost(),
        baCnt,
        retryCnt
    )

    /**
     * A non-empty beehiveId takes priority over poiId. getPlaceType uses the same order, so the
     * returned id and its type label always match, and both are null when neither id is set.
     */
    private fun getPlaceId(nppPoi: NppPoi): String? {
        return when {
            nppPoi.location.beehiveId.isNullOrEmpty().not() -> nppPoi.location.beehiveId
            nppPoi.location.poiId.isNullOrEmpty().not() -> nppPoi.location.poiId
            else -> null
        }
    }

    /**
     * Gives the label that matches the id chosen by getPlaceId.
     */
    private fun getPlaceType(nppPoi: NppPoi): String? {
        return when {
            nppPoi.location.beehiveId.isNullOrEmpty().not() -> "BEEHIVE"
            nppPoi.location.poiId.isNullOrEmpty().not() -> "POI"
            else -> null
        }
    }
}
