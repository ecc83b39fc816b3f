/*
 * Keeps the current drive's guidance data and a POI-to-beehive-id map behind one read-write lock.
 * setDriveInfo builds a fresh DriveState under the write lock, and the update methods then change
 * its fields in place under the read lock. While no state exists, those update methods do nothing.
 * driveInfo copies the fields out into a DriveInfo, or returns null before setDriveInfo or after
 * resetDriveInfo. The beehive map is keyed by a string built from each POI and is cleared together
 * with the state on reset.
 */
package app.blackbox3

import app.common3.GuideDataUpdater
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
import app.util2.takeNotBlank
import app.drivestate.DriveState
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * 주행 정보 저장소
 */
class DriveInfoStore : GuideDataUpdater {
	/**
	 * Null until setDriveInfo runs; it is replaced or cleared only under the write lock.
	 */
	private var state: DriveState? = null
	/**
	 * The write lock guards swapping state and changing the map. The read lock guards reading and
	 * in-place field updates, so several updaters can run together but never while state is being
	 * replaced or cleared.
	 */
	private val lock = ReentrantReadWriteLock()
	/**
	 * Values may be null, so a key stored with a null id still counts for isContainBeehiveId.
	 * getBeehiveId returns null both for such a key and for a missing one.
	 */
	private val beehiveIds = mutableMapOf<String, String?>()

	/**
	 * Each field is read from the current state and copied into a new DriveInfo; with no state the
	 * result is null.
	 */
	override val driveInfo: DriveInfo? get() = lock.read {
		state?.run {
			DriveInfo(
				trip = trip.get(),
				route = route.get(),
				preRoute = preRoute.get(),
				priority = priority.get(),
				avoid = avoid.get(),
				mode = mode.get(),
				indoorParking = indoorParking.get(),
				map = map.get(),
				cits = cits.get(),
				gpsTimerData = gpsTimerData.get(),
				startInvalidTime = startInvalidTime.get(),
				isUserAvoid = isUserAvoid.get(),
				gpsMatched = gpsMatched.get(),
				gpsOrigin = gpsOrigin.get(),
				location = location.get(),
				locationSecondary = locationSecondary.get(),
			)
		}
	}

	override fun setDriveInfo(driveInfo: DriveInfo): Unit = lock.write {
		// Null fields in driveInfo are stored as null here, unlike in updateDriveInfo. The new
		// state is published before its fields are filled, and the write lock keeps that
		// half-filled state from any reader.
		val newState = DriveState()
		state = newState
		newState.trip.updateAndGet { driveInfo.trip }
		newState.route.updateAndGet { driveInfo.route }
		newState.preRoute.updateAndGet { driveInfo.preRoute }
		newState.priority.updateAndGet { driveInfo.priority }
		newState.avoid.updateAndGet { driveInfo.avoid }
		newState.mode.updateAndGet { driveInfo.mode }
		newState.indoorParking.updateAndGet { driveInfo.indoorParking }
		newState.map.updateAndGet { driveInfo.map }
		newState.cits.updateAndGet { driveInfo.cits }
		newState.gpsTimerData.updateAndGet { driveInfo.gpsTimerData }
		newState.startInvalidTime.updateAndGet { driveInfo.startInvalidTime }
		newState.isUserAvoid.updateAndGet { driveInfo.isUserAvoid }
		newState.gpsMatched.updateAndGet { driveInfo.gpsMatched }
		newState.gpsOrigin.updateAndGet { driveInfo.gpsOrigin }
		newState.location.updateAndGet { driveInfo.location }
		newState.locationSecondary.updateAndGet { driveInfo.locationSecondary }
	}

	/**
	 * Merges rather than replaces: only non-null fields of newDriveInfo overwrite, so a null
	 * cannot clear a value here. For example, passing only a route leaves trip, map and every
	 * other field untouched.
	 */
	override fun updateDriveInfo(newDriveInfo: DriveInfo): Unit = lock.read {
		newDriveInfo.trip?.let { trip -> state?.trip?.updateAndGet { trip } }
		newDriveInfo.route?.let { route -> state?.route?.updateAndGet { route } }
		newDriveInfo.preRoute?.let { preRoute -> state?.preRoute?.updateAndGet { preRoute } }
		newDriveInfo.priority?.let { priority -> state?.priority?.updateAndGet { priority } }
		newDriveInfo.avoid?.let { avoid -> state?.avoid?.updateAndGet { avoid } }
		newDriveInfo.mode?.let { mode -> state?.mode?.updateAndGet { mode } }
		newDriveInfo.indoorParking?.let { indoorParking -> state?.indoorParking?.updateAndGet { indoorParking } }
		newDriveInfo.map?.let { map -> state?.map?.updateAndGet { map } }
		newDriveInfo.cits?.let { cits -> state?.cits?.updateAndGet { cits } }
		newDriveInfo.gpsTimerData?.let { timer -> state?.gpsTimerData?.updateAndGet { timer } }
		newDriveInfo.startInvalidTime?.let { time -> state?.startInvalidTime?.updateAndGet { time } }
		newDriveInfo.isUserAvoid?.let { userAvoid -> state?.isUserAvoid?.updateAndGet { userAvoid } }
		newDriveInfo.gpsMatched?.let { gpsMatched -> state?.gpsMatched?.updateAndGet { gpsMatched } }
		newDriveInfo.gpsOrigin?.let { gpsOrigin -> state?.gpsOrigin?.updateAndGet { gpsOrigin } }
		newDriveInfo.location?.let { location -> state?.location?.updateAndGet { location } }
		newDriveInfo.locationSecondary?.let { locationSecondary -> state?.locationSecondary?.updateAndGet { locationSecondary } }
	}

	/**
	 * Unlike updateDriveInfo, a null argument clears the field. As there, the call is dropped when
	 * no state exists.
	 */
	override fun updateTrip(trip: NPTrip?): Unit = lock.read {
		state?.trip?.updateAndGet { trip }
	}

	override fun updatePreRoute(preRoute: PreRouteV2?): Unit = lock.read {
		state?.preRoute?.updateAndGet { preRoute }
	}

	override fun updateStartInvalidTime(time: Long): Unit = lock.read {
		state?.startInvalidTime?.updateAndGet { time }
	}

	override fun updatePriority(priority: RoutePriority?): Unit = lock.read {
		state?.priority?.updateAndGet { priority }
	}

	override fun updateAvoid(avoid: Int?): Unit = lock.read {
		state?.avoid?.updateAndGet { avoid }
	}

	override fun updateMode(mode: DriveSafetyType): Unit = lock.read {
		state?.mode?.updateAndGet { mode }
	}

	override fun updateMap(map: MapState?): Unit = lock.read {
		state?.map?.updateAndGet { map }
	}

	override fun updateCits(cits: NPCits?): Unit = lock.read {
		state?.cits?.updateAndGet { cits }
	}

	override fun updateGPSTimer(gpsTimerData: GpsTimerData?): Unit = lock.read {
		state?.gpsTimerData?.updateAndGet { gpsTimerData }
	}

	/**
	 * The four location fields are written one after another, and a null location clears all four.
	 */
	override fun updateGuideLocation(location: GuideLocation?): Unit = lock.read {
		state?.run {
			gpsMatched.updateAndGet { location?.gpsMatched }
			gpsOrigin.updateAndGet { location?.gpsOrigin }
			this.location.updateAndGet { location?.location }
			locationSecondary.updateAndGet { location?.locationSecondary }
		}
	}

	/**
	 * After this, every update call is ignored until the next setDriveInfo.
	 */
	override fun resetDriveInfo() = lock.write {
		state = null
		beehiveIds.clear()
	}

	/**
	 * The key depends only on the POI, so it is built before taking the lock.
	 */
	override fun isContainBeehiveId(poi: NppPoi): Boolean {
		val key = poi.beehiveKey
		return lock.read { beehiveIds.containsKey(key) }
	}

	override fun getBeehiveId(poi: NppPoi): String? {
		val key = poi.beehiveKey
		return lock.read { beehiveIds[key] }
	}

	override fun updateBeehiveId(poi: NppPoi, beehiveId: String?) {
		val key = poi.beehiveKey
		lock.write { beehiveIds[key] = beehiveId }
	}

	override fun removeBeehiveIdByPoi(poi: NppPoi) {
		val key = poi.beehiveKey
		lock.write { beehiveIds.remove(key) }
	}

	/**
	 * Scans entries in insertion order and removes only the first POI mapped to this id. For
	 * example, if two POIs are both mapped to "b1", one entry remains after a single call.
	 */
	override fun removeBeehiveIdByBeehiveId(beehiveID: String) {
		lock.write {
			val key = beehiveIds.firstNotNullOfOrNull {
				if (it.value == beehiveID) it.key else null
			}
			key?.let { beehiveIds.remove(it) }
		}
	}

	// POI id when present and not blank, otherwise position and name
	private val NppPoi.beehiveKey: String
		get() = location.poiId?.takeNotBlank() ?: "${location.pos.x}_${location.pos.y}_${location.name}"
}
