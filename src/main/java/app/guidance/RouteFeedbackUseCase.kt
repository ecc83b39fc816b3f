/*
 * Builds a route feedback request from a trip, the engine's current guidance state and
 * caller-supplied counts, then sends it to the remote log service. The trip's start, goal and vias
 * become map locations tagged with a beehive or POI id, the trip supplies elapsed and remaining
 * figures, and the engine's first guided route supplies the route key. The current position comes
 * from the engine's map-matched GPS fix or the drive info. Sending is the last step and its
 * outcome is not reported to the caller.
 */
package app.guidance

import app.common3.NaviEngine
import app.common3.RemoteLogService
import app.drive.usecase.GetDriveInfoUseCase
import app.model5.MapLocation
import app.route2.NPTrip
import app.route2.NppPoi
import app.route7.RouteFeedbackReq

class RouteFeedbackUseCase(
    private val etcRepository: RemoteLogService,
    private val repository: NaviEngine,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
) {

    /**
     * A beehive id wins over a POI id, and an empty or null id is skipped, so when both are
     * missing the result is null. poiType checks in the same order, so bizCd and resId always
     * agree: beehiveId "B1" gives "BEEHIVE" with "B1".
     */
    private fun NppPoi.beehiveOrPoiId(): String? = when {
        this.location.beehiveId?.isNotEmpty() == true -> { this.location.beehiveId }
        this.location.poiId?.isNotEmpty() == true -> this.location.poiId
        else -> null
    }

    private fun NppPoi.poiType(): String? = when {
        this.location.beehiveId?.isNotEmpty() == true -> { "BEEHIVE" }
        this.location.poiId?.isNotEmpty() == true -> "POI"
        else -> null
    }

    suspend operator fun invoke(
        trip: NPTrip,
        state: RouteFeedbackReq.DriveEventType,
        baCnt: Int,
        retryCnt: Int,
        gDist: Int,
        gTime: Int,
        gCost: Int,
        carId: String,
    ) {
        // Takes the first guided route, or null when no route is on guide, which leaves drkey
        // null.
        val r = repository.routesOnGuide.getOrNull(0)

        // Start, goal and each via are mapped the same way, with coordinates converted to Int.
        val startLocation = trip.start.let {
            MapLocation(
                name = it.location.name,
                x = it.location.pos.x.toInt(),
                y = it.location.pos.y.toInt(),
                rpflag = it.location.rpFlag,
                bizCd = it.poiType(),
                resId = it.beehiveOrPoiId(),
            )
        }
        val goalLocation = trip.goal.let {
            MapLocation(
                name = it.location.name,
                x = it.location.pos.x.toInt(),
                y = it.location.pos.y.toInt(),
                rpflag = it.location.rpFlag,
                bizCd = it.poiType(),
                resId = it.beehiveOrPoiId(),
            )
        }
        val viaLocation = trip.vias.map {
            MapLocation(
                name = it.location.name,
                x = it.location.pos.x.toInt(),
                y = it.location.pos.y.toInt(),
                rpflag = it.location.rpFlag,
                bizCd = it.poiType(),
                resId = it.beehiveOrPoiId(),
            )
        }

        // Elapsed figures fill the current cost fields, and the remaining ones go to rTime and
        // rDist unchanged.
        val eDist = trip.elapsedDist()
        val eTime = trip.elapsedTime()
        val eCost = trip.elapsedCost()
        val rDist = trip.remainDist()
        val rTime = trip.remainTime()

        // Prefer the map-matched GPS position, otherwise fall back to the drive info's map position
        val locationGuide = repository.locationGuide
        val gpsMatched = locationGuide?.gpsMatched
        // Each coordinate falls back on its own, and with neither source available the request
        // carries a null coordinate.
        val x = gpsMatched?.pos?.x ?: getDriveInfoUseCase.driveInfo?.map?.x
        val y = gpsMatched?.pos?.y ?: getDriveInfoUseCase.driveInfo?.map?.y
        // cTime.map carries elapsed time, cDist.map elapsed distance, and finFare elapsed cost;
        // ar is always 0.
        val req = RouteFeedbackReq(
            drkey = r?.drKey,
            start = startLocation,
            end = goalLocation,
            viaList = viaLocation,
            route = state.name,
            gTime = gTime.toInt(),
            gDist = gDist.toInt(),
            gFare = gCost.toInt(),
            x = x?.toInt(),
            y = y?.toInt(),
            cTime = RouteFeedbackReq.DriveCost(
                map = eTime,
                ar = 0
            ),
            cDist = RouteFeedbackReq.DriveCost(
                map = eDist,
                ar = 0
            ),
            rTime = rTime,
            rDist = rDist,
            finFare = eCost,
            baCnt = baCnt.toInt(),
            retryCnt = retryCnt.toInt(),
            carId = carId,
        )
        // Feedback is best-effort; failures are ignored
        runCatching {
            etcRepository.routeFeedback(req)
        }
    }
}
