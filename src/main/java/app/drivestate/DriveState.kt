package app.drivestate

import app.guide.model.DriveSafetyType
import app.guide.model.RoutePriority
import app.indoor2.IndoorParking
import app.navigation.model.MapState
import app.navigation.model.NPCits
import app.navigation6.GpsData
import app.navigation6.GpsTimerData
import app.navigation6.NPLocation
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.PreRouteV2
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The stored drive info, one atomic holder per DriveInfo field, so each field can be updated on
 * its own while the store's lock only guards replacing the whole state.
 */
class DriveState {
    val trip = AtomicReference<NPTrip?>(null)
    val route = AtomicReference<List<NpRoute>?>(null)
    val preRoute = AtomicReference<PreRouteV2?>(null)
    val priority = AtomicReference<RoutePriority?>(null)
    val avoid = AtomicReference<Int?>(null)
    val mode = AtomicReference<DriveSafetyType?>(null)
    val indoorParking = AtomicReference<IndoorParking?>(null)
    val map = AtomicReference<MapState?>(null)
    val cits = AtomicReference<NPCits?>(null)
    val gpsTimerData = AtomicReference<GpsTimerData?>(null)
    val startInvalidTime = AtomicLong(0)
    val isUserAvoid = AtomicReference<Boolean?>(null)
    val gpsMatched = AtomicReference<GpsData?>(null)
    val gpsOrigin = AtomicReference<GpsData?>(null)
    val location = AtomicReference<NPLocation?>(null)
    val locationSecondary = AtomicReference<NPLocation?>(null)
}
