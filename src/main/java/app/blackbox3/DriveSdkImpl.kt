/*
 * Adapts the SimulNavigator singletons (shared guidance, GPS manager, connection and parking lot
 * manager) to the NaviEngine interface, converting each value between engine types and the types
 * returned here through the to… extension functions. Callback-style engine calls, such as trip
 * creation, reinitialisation, the GPS setting check, parking lot lookup, reverse geocoding and
 * connection reports, are wrapped in suspendCancellableCoroutine so callers can suspend on them.
 * GPS and location updates arrive through two listener objects that write into MutableStateFlows,
 * and clear() resets those flows. Most properties read or write the current guidance object and
 * fall back to a default when there is none.
 */
package app.blackbox3

import app.safety.toNPSafety
import android.location.Location
import android.os.Bundle
import cache.ReverseGeocodeCache
import app.cits.CitsGuide
import app.cits.toNPGuideCits
import com.google.android.gms.common.api.Status
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import app.connection2.ConnectionManager
import app.connection2.ConnectionTypeListener
import app.connection2.ConnectionType as KNConnectionType
import app.car3.SimulNavigator
import app.common3.NaviEngine
import app.error.createUnknownError
import app.error.toNPError
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.geo.NPSoundContainer
import app.navigation.model.NPGeocode
import app.geom.DoublePoint
import app.gps.GpsDataListener
import app.gps.GpsSettingListener
import app.gps.GpsData as KATECGpsData
import app.gps.LocationDataListener
import app.guidance.model.GuideRoute
import app.guidance.model.MultiRouteInfo
import app.guidance.model.toNPGuideRoute
import app.guidance.model.toNPMultiRouteInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.navigation6.GpsData
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.navigation6.toNPGpsData
import app.navigation6.toNPGuideLocation
import app.mapper2.toKNRoutePriority
import app.mapper2.toNPConnectionType
import app.mapper2.toNPGuideState
import app.guide.model.ConnectionType
import app.guide.model.GpsBackgroundUpdateMode
import app.guide.model.GuideImgType
import app.guide.model.NavigationPhase
import app.guide.model.RoutePriority
import app.guide.model.toKNGPSBackgroundUpdateType
import app.guide.model.toKNGuideImgType
import app.guide.model.toNPGpsBackgroundUpdateType
import app.guide.model.toNPGuideImgType
import app.indoor2.AreaInfo
import app.indoor2.AreaType
import app.indoor2.FloorInfo
import app.indoor2.ParkingLotInfo
import app.indoor2.toNPParkingLotAreaType
import app.route2.Connection2 as ConnectionState
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.Poi
import app.route2.RouteConfiguration
import app.route2.toKNPoi
import app.route2.toNPRoute
import app.route2.toNPRouteConfiguration
import app.route2.toNPTrip
import app.route9.RouteLink
import app.route9.RoutePoly
import app.safety.Safety
import app.navi.route.NaviSettings
import app.convert.toKNSoundContainer
import app.util2.resumeIfActive
import app.util2.resumeWithExceptionIfActive

class DriveSdkImpl : NaviEngine {

    /**
     * Per-instance cache that only reverseGeocode reads and fills, keyed by the KATEC position
     * passed in.
     */
    private val geocodeCache = ReverseGeocodeCache()

    // 경로 안내 엔진 Flow
    override val locationDataFlow = MutableStateFlow<Pair<GpsData, Location>?>(null)
    /**
     * Holds the last mock-delivered location; a later real delivery does not clear it, so read it
     * together with isMockLocationFlow.
     */
    override val locationDataFromMockFlow = MutableStateFlow<Location?>(null)
    /**
     * True after the latest delivery came from the mock path and false after a real one; only the
     * two listener callbacks change it.
     */
    override val isMockLocationFlow = MutableStateFlow(false)
    override val gpsDataFlow = MutableStateFlow<GpsData?>(null)

    /**
     * Registered by requestLocationReceiver and removed by stopLocationReceiver; both calls pass
     * this same object.
     */
    private val locationListener = object : LocationDataListener {
        override fun didReceiveLocationData(aGpsData: KATECGpsData, aLocation: Location) {
            // The converted GPS data and the raw Location are published as one pair, so collectors
            // never see one without the other.
            locationDataFlow.value = aGpsData.toNPGpsData() to aLocation
            isMockLocationFlow.value = false
        }

        override fun didReceiveLocationDataFromMock(aLocation: Location) {
            locationDataFromMockFlow.value = aLocation
            isMockLocationFlow.value = true
        }
    }

    /**
     * Feeds gpsDataFlow; requestGpsReceiver and stopGpsReceiver both pass this same instance.
     */
    private val gpsDataListener = object : GpsDataListener {
        override fun didReceiveGpsData(aGpsData: KATECGpsData) {
            gpsDataFlow.value = aGpsData.toNPGpsData()
        }
    }

    // Suspends until the connection delegate reports the next connection type
    // A listener installed before (registerConnectionState) is passed the reports meanwhile and restored after.
    private suspend fun awaitConnection(): ConnectionState = suspendCancellableCoroutine { cont ->
        val previous = SimulNavigator.sharedConnection()?.delegate
        val listener = object : ConnectionTypeListener {
            override fun connectionWithType(aConnection: ConnectionManager, aType: KNConnectionType, aTransId: String) {
                // The previous delegate is put back before forwarding and resuming, so this
                // listener captures only the first connection report after it is installed.
                SimulNavigator.sharedConnection()?.delegate = previous
                previous?.connectionWithType(aConnection, aType, aTransId)
                // Every report is marked connected (true) and keeps its type, including
                // ConnectionTypeNone, which getConnectionState filters out by waiting again.
                cont.resume(ConnectionState(aType.toNPConnectionType(), aTransId, true))
            }

            // Disconnect reports are only forwarded and do not resume the waiting coroutine.
            override fun disConnectedWithType(aConnection: ConnectionManager, aType: KNConnectionType, aTransId: String) {
                previous?.disConnectedWithType(aConnection, aType, aTransId)
            }
        }
        SimulNavigator.sharedConnection()?.delegate = listener
        // On cancellation the previous delegate is restored only while this listener is still
        // installed, so a delegate set by other code in the meantime is left alone.
        cont.invokeOnCancellation {
            if (SimulNavigator.sharedConnection()?.delegate === listener) {
                SimulNavigator.sharedConnection()?.delegate = previous
            }
        }
    }

    /**
     * This command and the other guidance commands below do nothing when SimulNavigator has no
     * shared guidance.
     */
    override fun cancelRoute() {
        SimulNavigator.sharedGuidance()?.cancelRoute()
    }

    override fun changeRoute() {
        SimulNavigator.sharedGuidance()?.changeRoute()
    }

    override suspend fun checkGpsSetting(): Status = suspendCancellableCoroutine {
        // In either simulated-drive mode no real GPS check runs, and success is returned at once.
        if (NaviSettings.isIndoorSimulDrive() || NaviSettings.isSimulDrive()) {
            it.resumeIfActive(Status.RESULT_SUCCESS)
        } else {
            // Outside simulation a GPS manager must exist; requireNotNull throws inside the
            // suspend block when it is absent.
            val gpsManager = requireNotNull(SimulNavigator.sharedGpsManager())
            gpsManager.addGPSSettingsReceiver(
                object : GpsSettingListener {
                    override fun onGPSSettingStatus(status: Status) {
                        // The receiver removes itself after the first status, so each call
                        // registers and consumes exactly one receiver.
                        it.resumeIfActive(status)
                        gpsManager.removeGPSSettingsReceiver(this)
                    }

                    override fun onStatusChanged(status: Int, extras: Bundle) {}
                }
            )
            // The check starts only after the receiver is added, so a status reported right away
            // still reaches it.
            gpsManager.checkGPSSettingStatus()
        }
    }

    /**
     * Resets all four flows to their initial values; the listeners stay registered, so new updates
     * refill them.
     */
    override fun clear() {
        locationDataFlow.value = null
        locationDataFromMockFlow.value = null
        isMockLocationFlow.value = false
        gpsDataFlow.value = null
    }

    override fun convertKATECToWGS84(x: Double, y: Double): NPCoordWgs84 {
        // KATEC input is truncated to Int before conversion, so fractions are dropped: x =
        // 309123.9 is converted as 309123.
        val coord = SimulNavigator.convertKATECToWGS84(x.toInt(), y.toInt())
        return NPCoordWgs84(coord.x, coord.y)
    }

    override fun convertWGS84ToKATEC(x: Double, y: Double): NPCoordKatec {
        val coord = SimulNavigator.convertWGS84ToKATEC(x, y)
        // WGS84 input keeps Double precision, but the KATEC result is narrowed to Float.
        return NPCoordKatec(coord.x.toFloat(), coord.y.toFloat())
    }

    /**
     * Null when there is no guidance or no safeties; otherwise each item is mapped with
     * toNPSafety.
     */
    override val aroundSafeties: List<Safety>? get() {
        return SimulNavigator.sharedGuidance()?.aroundSafeties?.map {
            it.toNPSafety()
        }
    }

    /**
     * Reads fall back to NotUsed without a GPS manager, and writes are dropped in that case.
     */
    override var backgroundUpdateType: GpsBackgroundUpdateMode
        get() = SimulNavigator.sharedGpsManager()?.backgroundUpdateType?.toNPGpsBackgroundUpdateType()
            ?: GpsBackgroundUpdateMode.NotUsed
        set(value) {
            SimulNavigator.sharedGpsManager()?.backgroundUpdateType = value.toKNGPSBackgroundUpdateType()
        }

    override val citsGuide: CitsGuide?
        get() = SimulNavigator.sharedGuidance()?.citsGuide?.toNPGuideCits()

    // Waits for a connection whose type is not ConnectionTypeNone; null on timeout or cancellation
    override suspend fun getConnectionState(timeOutTime: Long): ConnectionState? =
        withTimeoutOrNull(timeOutTime) {
            try {
                var state: ConnectionState
                do {
                    // Each pass installs a fresh one-shot delegate, so a ConnectionTypeNone report
                    // only starts another wait until a real type arrives or the timeout ends the
                    // block.
                    state = awaitConnection()
                } while (state.connectionType == ConnectionType.ConnectionTypeNone)
                state
            } catch (e: CancellationException) {
                null
            }
        }

    /**
     * The route at index 0 of routesOnGuide is treated as current; null when guidance has no
     * routes.
     */
    override val currentRoute: NpRoute?
        get() = SimulNavigator.sharedGuidance()?.routesOnGuide?.getOrNull(0)?.toNPRoute()

    override var excludedSafeties: Set<Number>?
        get() = SimulNavigator.sharedGuidance()?.excludedSafeties
        set(value) {
            SimulNavigator.sharedGuidance()?.excludedSafeties = value
        }

    /**
     * Reads GuideImgTypeDayLarge when no guidance exists, and the setter has no effect then.
     */
    override var guideImageType: GuideImgType
        get() = SimulNavigator.sharedGuidance()?.guideImgType?.toNPGuideImgType() ?: GuideImgType.GuideImgTypeDayLarge
        set(value) {
            SimulNavigator.sharedGuidance()?.guideImgType = value.toKNGuideImgType()
        }

    /**
     * Init is reported whenever no guidance exists.
     */
    override val guideState: NavigationPhase
        get() = SimulNavigator.sharedGuidance()?.guideState?.toNPGuideState() ?: NavigationPhase.Init

    override val lastValidGpsData: GpsData?
        get() = SimulNavigator.sharedGpsManager()?.lastValidGpsData?.toNPGpsData()

    override fun getLinkList(isPrimary: Boolean): List<RouteLink> {
        // Index 0 is the primary route and 1 the other one; with a single route on guide, a
        // non-primary request returns an empty list.
        val index = if (isPrimary) 0 else 1
        return routesOnGuide.getOrNull(index)?.route?.links ?: emptyList()
    }

    override fun getRoutePoly(isPrimary: Boolean): RoutePoly? {
        val index = if (isPrimary) 0 else 1
        // Same index rule as getLinkList, but a missing route or poly gives null instead of an
        // empty list.
        return routesOnGuide.getOrNull(index)?.route?.routePoly
    }

    override val locationGuide: GuideLocation?
        get() = SimulNavigator.sharedGuidance()?.locationGuide?.toNPGuideLocation()

    override val multiRouteInfo: MultiRouteInfo?
        get() = SimulNavigator.sharedGuidance()?.multiRouteInfo?.toNPMultiRouteInfo()

    /**
     * Each passed via is paired with its location on targetRoute, which may be null; without a
     * trip the list is empty.
     */
    override fun getPassedVias(targetRoute: NpRoute): List<Pair<NppPoi, NPLocation?>> {
        val trip = this.trip ?: return emptyList()
        return trip.passedVias().map { poi ->
            poi to targetRoute.locationOfPoi(poi)
        }
    }

    /**
     * Mirrors getPassedVias for the vias still ahead.
     */
    override fun getRemainVias(targetRoute: NpRoute): List<Pair<NppPoi, NPLocation?>> {
        val trip = this.trip ?: return emptyList()
        return trip.remainVias().map { poi ->
            poi to targetRoute.locationOfPoi(poi)
        }
    }

    override val routeConfiguration: RouteConfiguration?
        get() = SimulNavigator.sharedGuidance()?.trip?.routeConfig?.toNPRouteConfiguration()

    override val routeGuide: GuideRoute?
        get() = SimulNavigator.sharedGuidance()?.routeGuide?.toNPGuideRoute()

    override val routesOnGuide: List<NpRoute>
        get() = SimulNavigator.sharedGuidance()?.routesOnGuide?.map { it.toNPRoute() } ?: emptyList()

    override val safetyGuide: List<Safety>?
        get() = SimulNavigator.sharedGuidance()?.safetyGuide?.safetiesOnGuide?.map { it.toNPSafety() }

    override fun getTotalVias(targetRoute: NpRoute): List<Pair<NppPoi, NPLocation?>> {
        // Passed vias come before remaining vias in the combined list.
        return getPassedVias(targetRoute) + getRemainVias(targetRoute)
    }

    /**
     * The setter stores value.knTrip, so assigning null clears the guidance trip; without guidance
     * the write is dropped.
     */
    override var trip: NPTrip?
        get() = SimulNavigator.sharedGuidance()?.trip?.toNPTrip()
        set(value) {
            SimulNavigator.sharedGuidance()?.trip = value?.knTrip
        }

    /**
     * This flag and the two below read false when no guidance exists.
     */
    override var useAutoReroute: Boolean
        get() = SimulNavigator.sharedGuidance()?.useAutoReroute ?: false
        set(value) {
            SimulNavigator.sharedGuidance()?.useAutoReroute = value
        }

    override var useBackgroundUpdate: Boolean
        get() = SimulNavigator.sharedGuidance()?.useBackgroundUpdate ?: false
        set(value) {
            SimulNavigator.sharedGuidance()?.useBackgroundUpdate = value
        }

    override var useDirSound: Boolean
        get() = SimulNavigator.sharedGuidance()?.useDirSound ?: false
        set(value) {
            SimulNavigator.sharedGuidance()?.useDirSound = value
        }

    override suspend fun makeTripWithStart(
        start: NppPoi,
        goal: NppPoi,
        vias: List<NppPoi>?
    ): NPTrip = suspendCancellableCoroutine { cont ->
        val knStart = start.knPoi
        val knGoal = goal.knPoi
        // Start and goal must both carry a knPoi; otherwise the call fails at once with an
        // unknown-error NPTripCreateException and the engine is never asked.
        if (knStart == null || knGoal == null) {
            cont.resumeWithExceptionIfActive(NPException.NPTripCreateException(createUnknownError()))
            return@suspendCancellableCoroutine
        }
        // Vias without a knPoi are dropped instead of failing the call; a null via list stays
        // null.
        val knVia = vias?.mapNotNull { it.knPoi }?.toMutableList()

        SimulNavigator.makeTripWithStart(
            knStart,
            knGoal,
            knVia,
            null
        ) { aError, aTrip ->
            if (aError == null && aTrip != null) {
                // Success needs both no error and a trip; an error-free callback without a trip
                // still fails with an unknown error.
                cont.resumeIfActive(aTrip.toNPTrip())
            } else {
                cont.resumeWithExceptionIfActive(
                    NPException.NPTripCreateException(
                        aError?.toNPError() ?: createUnknownError()
                    )
                )
            }
        }
    }

    override suspend fun makeTripWithStart2(
        start: Poi,
        goal: Poi,
        vias: List<Poi>?
    ): NPTrip = suspendCancellableCoroutine { cont ->
        val kStart = start.toKNPoi()
        // Unlike makeTripWithStart, every Poi is converted with toKNPoi, so no via is dropped and
        // there is no early failure path.
        val kGoal = goal.toKNPoi()
        val kVias = vias?.map { it.toKNPoi() }?.toMutableList()

        SimulNavigator.makeTripWithStart(kStart, kGoal, kVias, null)
        { aError, aTrip ->
            if (aError == null && aTrip != null) {
                cont.resumeIfActive(aTrip.toNPTrip())
            } else {
                cont.resumeWithExceptionIfActive(
                    NPException.NPTripCreateException(
                        aError?.toNPError() ?: createUnknownError()
                    )
                )
            }
        }
    }

    override suspend fun reInitialize(): Unit = suspendCancellableCoroutine {
        // When sharedGpsManager() is null, the elvis branch fails the call with an unknown-error
        // NPSDKReInitializeException instead of leaving it suspended.
        SimulNavigator.sharedGpsManager()?.reinitialize { aError ->
            if (aError == null) {
                it.resumeIfActive(Unit)
            } else {
                it.resumeWithExceptionIfActive(
                    NPException.NPSDKReInitializeException(
                        aError.toNPError()
                    )
                )
            }
        } ?: it.resumeWithExceptionIfActive(
            NPException.NPSDKReInitializeException(
                createUnknownError()
            )
        )
    }

    override fun reRoute() {
        SimulNavigator.sharedGuidance()?.reRoute()
    }

    override fun reRouteWithPriority(priority: RoutePriority, avoid: Int) {
        SimulNavigator.sharedGuidance()?.reRouteWithPriority(priority.toKNRoutePriority(), avoid)
    }

    override fun requestGpsReceiver() {
        // The same gpsDataListener is passed to stopGpsReceiver, pairing start and stop.
        SimulNavigator.sharedGpsManager()?.requestUpdate(gpsDataListener)
    }

    override fun requestLocationReceiver() {
        SimulNavigator.sharedGpsManager()?.requestLocationUpdate(locationListener)
    }

    override suspend fun requestParkingLot(parkingLotId: Int): ParkingLotInfo = suspendCancellableCoroutine { cont ->
        SimulNavigator.parkingLotManager?.requestParkingLot(parkingLotId) { parkingLot ->
            val floors = parkingLot?.floors
            // A missing lot, missing floors or an empty floor list fail the call before any area
            // states are requested.
            if (parkingLot == null || floors == null || floors.isEmpty()) {
                return@requestParkingLot cont.resumeWithExceptionIfActive(RuntimeException("Indoor Floors are null"))
            }
            // Area states for all floor names are requested in one call and come back keyed by
            // floor name, then by area name.
            SimulNavigator.parkingLotManager?.requestParkingLotFloorsAreaStates(
                parkingLotId,
                floors.map { it.floorName }
            ) { parkingLotFloorsAreaStates, _ ->
                val floorInfos = mutableListOf<FloorInfo>()
                floors.forEach { floor ->
                    val floorAreaStates = parkingLotFloorsAreaStates[floor.floorName] ?: emptyMap()
                    // Areas keep their names as keys; an area with no state entry is marked
                    // unavailable.
                    val areas = mutableMapOf<String, AreaInfo>()
                    floor.areas.forEach { (areaName, area) ->
                        areas[areaName] = AreaInfo(
                            NPCoordKatec(area.coordinate.x, area.coordinate.y),
                            area.parkingLotAreaType.toNPParkingLotAreaType(),
                            floorAreaStates[areaName] ?: false
                        )
                    }

                    // Each special-space count is -1 when the floor has no area of that type, and
                    // otherwise the number available, which can be 0. Example: DISABLED available,
                    // DISABLED taken, ELECTRIC taken and no WOMAN or PREGNANT areas give disabled
                    // 1, family -1, electric 0 and a total of 1.
                    val hasDisabledSpace = areas.values.any { it.type == AreaType.DISABLED }
                    val availableDisabledSpaceCount = areas.values.count { it.type == AreaType.DISABLED && it.available }
                    // Family spaces cover WOMAN and PREGNANT areas together.
                    val hasFamilySpace = areas.values.any { it.type == AreaType.WOMAN || it.type == AreaType.PREGNANT }
                    val availableFamilySpaceCount =
                        areas.values.count { (it.type == AreaType.WOMAN || it.type == AreaType.PREGNANT) && it.available }
                    val hasElectronicCarSpace = areas.values.any { it.type == AreaType.ELECTRIC }
                    val availableElectronicCarSpaceCount =
                        areas.values.count { it.type == AreaType.ELECTRIC && it.available }
                    // The total counts available areas of every type, including the special ones.
                    val availableSpaceCount = areas.values.count { it.available }

                    floorInfos.add(
                        FloorInfo(
                            floor.floorName,
                            availableSpaceCount,
                            if (hasDisabledSpace) availableDisabledSpaceCount else -1,
                            if (hasFamilySpace) availableFamilySpaceCount else -1,
                            if (hasElectronicCarSpace) availableElectronicCarSpaceCount else -1,
                            floor.isUnderGround,
                            areas
                        )
                    )
                }
                // Floors keep the order of parkingLot.floors, and a missing lot name becomes an
                // empty string.
                cont.resumeIfActive(
                    ParkingLotInfo(
                        parkingLot.name ?: "",
                        parkingLot.parkingLotId,
                        floorInfos
                    )
                )
            } ?: cont.resumeWithExceptionIfActive(RuntimeException("Parking lot manager is null"))
        } ?: cont.resumeWithExceptionIfActive(RuntimeException("Parking lot manager is null"))
    }

    override suspend fun reverseGeocode(pos: NPCoordKatec, uiThread: Boolean, cache: Boolean): NPGeocode? {
        // When cache is false, the cache is not read, but a fresh non-null result is still stored.
        if (cache) {
            val geocode = geocodeCache.get(pos)
            if (geocode != null) {
                return geocode
            }
        }
        val geocode = reverseGeocodeInternal(pos, uiThread)
        // Null results are never cached, so a failed or empty lookup is tried again next time.
        if (geocode != null) {
            geocodeCache.set(pos, geocode)
        }
        return geocode
    }

    /**
     * Both an engine error and an empty result map to null, never to an exception; the second
     * callback value is ignored.
     */
    private suspend fun reverseGeocodeInternal(pos: NPCoordKatec, uiThread: Boolean): NPGeocode? = suspendCancellableCoroutine {
        SimulNavigator.reverseGeocodeWithPos(
            DoublePoint(pos.x.toDouble(), pos.y.toDouble()),
            uiThread
        ) { aError, _, state, city, town ->
            if (aError == null) {
                val geocode = NPGeocode(
                    sido = state,
                    sigungu = city,
                    dong = town
                )
                // A geocode that isEmpty() reports as empty becomes null, so reverseGeocode
                // neither caches nor returns it.
                if (geocode.isEmpty()) {
                    it.resume(null)
                } else {
                    it.resume(geocode)
                }
            } else {
                it.resume(null)
            }
        }
    }

    override fun setSoundContainer(soundContainer: NPSoundContainer) {
        SimulNavigator.sharedGuidance()?.sndContainer = soundContainer.toKNSoundContainer()
    }

    override fun startWithTrip(
        trip: NPTrip,
        priority: RoutePriority,
        avoid: Int
    ) {
        // Without shared guidance the start request is skipped with no error raised.
        SimulNavigator.sharedGuidance()?.startWithTrip(trip.knTrip, priority.toKNRoutePriority(), avoid)
    }

    override fun startWithoutTrip() {
        SimulNavigator.sharedGuidance()?.startWithoutTrip()
    }

    override fun stop() {
        SimulNavigator.sharedGuidance()?.stop()
    }

    override fun stopGpsReceiver() {
        SimulNavigator.sharedGpsManager()?.stopUpdate(gpsDataListener)
    }

    override fun stopLocationReceiver() {
        // Removes the same locationListener that requestLocationReceiver added; the flows keep
        // their last values until clear().
        SimulNavigator.sharedGpsManager()?.stopLocationUpdate(locationListener)
    }
}
