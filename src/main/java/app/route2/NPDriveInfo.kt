package app.route2

import app.guide.model.DriveSafetyType
import app.guide.model.RoutePriority
import app.indoor2.IndoorParking
import app.navigation.model.MapState
import app.navigation.model.NPCits
import app.navigation6.GpsData
import app.navigation6.GpsTimerData
import app.navigation6.NPLocation

/** 주행 정보 데이터. */
data class DriveInfo(
    val trip: NPTrip? = null,
    val route: List<NpRoute>? = null,
    val preRoute: PreRouteV2? = null,
    val priority: RoutePriority? = null,
    val avoid: Int? = null,
    val mode: DriveSafetyType? = null,
    val indoorParking: IndoorParking? = null,
    val map: MapState? = null,
    val cits: NPCits? = null,
    val gpsTimerData: GpsTimerData? = null,
    val startInvalidTime: Long = 0,
    val isUserAvoid: Boolean? = null,
    val gpsMatched: GpsData? = null,
    val gpsOrigin: GpsData? = null,
    val location: NPLocation? = null,
    val locationSecondary: NPLocation? = null
)
