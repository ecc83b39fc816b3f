/*
 * Inserts a via point into a trip, either at a caller-chosen position or at a position derived
 * from distances from the current location. The second invoke places the new point by comparing
 * its distance with each remaining via's distance, using the route position when the current route
 * has one.
 */
package app.drive.usecase

import app.common3.NaviEngine
import app.geo.distanceTo
import app.navigation6.NPLocation
import app.route2.NPTrip
import app.route2.NppPoi

class AddViaUseCase (private val sdkRepository: NaviEngine) {
    operator fun invoke( trip: NPTrip, via: NppPoi, index: Int = -1, location: NPLocation? = null) {
        // An explicit index takes priority over location; with neither given, the via is appended
        // after all existing vias.
        if (index != -1) {
            trip.addVia(via, index)      // index에 경유지 추가
        } else if (location != null) {
            trip.addVia(via, location)   // 위치 기준으로 추가
        } else {
            val last = trip.vias.size
            trip.addVia(via, last)       // 맨 뒤에 추가
        }
    }

    operator fun invoke(targetPoi: NppPoi, trip: NPTrip, targetLocation: NPLocation, currentLocation: NPLocation) {
        var index = 0
        val distToLocation = currentLocation.distToLocation(targetLocation)
        // 도착이면 경유지 추가 필요 X
        if (distToLocation > 0) {
            // Defaults to after every remaining via; e.g. target 1200 m away with remaining vias
            // at 500 and 2000 m gives index 1.
            index = trip.remainVias().size
            // 목표 지점보다 먼 첫 경유지 앞에 추가
            for ((i, via) in trip.remainVias().withIndex()) {
                var dist = 0
                val loc = sdkRepository.currentRoute?.locationOfPoi(via)
                if (loc != null) {
                    // 경로 상의 거리
                    dist = currentLocation.distToLocation(loc)
                } else {
                    // 경로 위치가 없으면 직선 거리
                    dist = currentLocation.pos.distanceTo(
                        via.location.pos
                    ).toInt()
                }
                if (distToLocation < dist) {
                    index = i
                    break
                }
            }
            trip.addVia(targetPoi, index)
        }
    }

}
