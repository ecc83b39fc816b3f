/*
 * Declares the write side of the navigation guide state. Callers push the trip, pre-route,
 * location, GPS timer, mode, priority, avoid, map and CITS values into it. Beehive ids are kept
 * per POI, and the drive info can also be read back.
 */
package app.common3

import app.guide.model.DriveSafetyType
import app.guide.model.RoutePriority
import app.navigation.model.MapState
import app.navigation.model.NPCits
import app.navigation6.GpsTimerData
import app.navigation6.GuideLocation
import app.route2.DriveInfo
import app.route2.NppPoi
import app.route2.NPTrip
import app.route2.PreRouteV2

interface GuideDataUpdater {

    // 내비 동작
    fun updateStartInvalidTime(time: Long)

    // 주행 model
    fun updateDriveInfo(newDriveInfo: DriveInfo)
    /**
     * Nullable, so readers must handle the case where no drive info is held.
     */
    val driveInfo: DriveInfo?
    fun setDriveInfo(driveInfo: DriveInfo)
    fun resetDriveInfo()

    // 주행 model > navi trip model
    fun updateTrip(trip: NPTrip?)

    // pre route model
    fun updatePreRoute(preRoute: PreRouteV2?)

    // update route model data
    fun updateGuideLocation(location: GuideLocation?)
    fun updateGPSTimer(gpsTimerData: GpsTimerData?)
    fun updateMode(mode: DriveSafetyType)
    fun updatePriority(priority: RoutePriority?)
    fun updateAvoid(avoid: Int?)

    fun updateMap(map: MapState?)

    fun updateCits(cits: NPCits?)

    // beehive
    fun updateBeehiveId(poi: NppPoi, beehiveId: String?)
    /**
     * The POI-to-id entries stored by updateBeehiveId can be removed by the id value here or by
     * the POI key below.
     */
    fun removeBeehiveIdByBeehiveId(beehiveID: String)
    fun removeBeehiveIdByPoi(poi: NppPoi)
    fun getBeehiveId(poi: NppPoi): String?
    fun isContainBeehiveId(poi: NppPoi): Boolean

}
