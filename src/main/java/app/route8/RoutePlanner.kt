/*
 * Holds one trip (start, goal, ordered waypoints, car options), turns it into route-plan JSON
 * requests and posts them over HTTP. It also keeps per-trip progress figures while guidance runs.
 * Public requests go through the shared `requestQueue`: `routeWithPriority` first tries the
 * `routes` cache and otherwise falls through to `reqRouteWithPriority`, which picks an origin and
 * either posts directly or reverse-geocodes the current GPS position first. Each completion
 * wrapper removes its queue key before forwarding the result. `setCurLocation` is fed map-matching
 * results and needs `curRoute` set, because it indexes that route's links; it updates elapsed,
 * missing and toll-link state and moves passed waypoints out of `vias`. `serialize` and
 * `deSerialize` write and read the same field sequence so a trip can be resumed within the
 * configured time window.
 */
package app.route8

import android.os.Handler
import android.os.Looper
import app.download2.ByteReader
import app.download2.ByteWriter
import app.download2.GeometryUtils
import app.download2.StringInterner
import app.concurrent.ExecutorPool
import app.util.BoolConverter
import app.json.diffSeconds
import app.dispatch.DispatcherPools
import app.geocode.AddressFormatter
import app.geom.BoundingBox
import app.geom.IntPoint
import guidance.CitsGuidanceManager
import guidance.RouteGuidanceController
import app.http.HttpRequest
import app.link.Link
import app.location4.Location2
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.error2.DestinationType
import app.error2.ErrorDetails
import app.error2.Poi
import app.download.RequestFactory
import app.route.RouteResponseHandler
import app.route9.Route
import app.route9.RouteJoinResult
import app.route9.RouteLink
import app.car3.CarFuel
import app.car3.CarUsage
import app.car3.FreightCarType
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.RgCode
import app.car3.RouteAvoidOption
import app.car3.RoutePriority
import app.serial.ByteSerializable
import app.vehicle2.CarOptions
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import app.gps.GpsData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.withContext
import app.car3.SimulNavigator
import qy.SavedPlace
import app.download2.GpsTrackActor
import app.download2.WorkPoolItem

/**
 * Progress accessors from `RouteSummary` read the same fields that `setCurLocation` writes, so
 * most of them and the waypoint editors lock on `this`.
 */
class RoutePlanner : RouteSummary, ByteSerializable {

    /**
     * Set only by the five-argument constructor or by a successful `deSerialize`; with the empty
     * constructor, reading `start` or `goal` before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var start: Poi
        private set
    lateinit var goal: Poi
        private set
    /**
     * Null, never an empty list, after `removeAllVias`, `removeViaAtIdx` or `setCurLocation` drop
     * the last waypoint; only `setVias` with an empty list can leave an empty list here.
     */
    internal var vias: ArrayList<Poi>? = null
    /**
     * Runs parallel to `vias`: entry i is the distance from the route start of the guidance point
     * matched to waypoint i on `curRoute`. It is rebuilt in the `curRoute` setter and set to null
     * whenever `vias` changes, so indexes never refer to a stale list.
     */
    private var viaDists: ArrayList<Int>? = null
    var csId: String? = null
        private set
    internal var routeConfig = CarOptions()
    var useMultiRoute: Boolean = true
    var usePreferredRoute: Boolean = true
    /**
     * Waypoints that `setCurLocation` found already driven past, in the order they were passed.
     */
    private var passedVias: ArrayList<Poi>? = null
    /**
     * Built link by link in `setCurLocation` and sent as "tollLinkIds" with the next route
     * request.
     */
    private var tollLinkIds: ArrayList<Long>? = null
    var transId: String? = null
        internal set
    /**
     * Cached routes keyed "p_<priority>_<avoid>" for the primary and "s_<priority>_<avoid>" for
     * the secondary route; cleared whenever waypoints change.
     */
    internal var routes: ConcurrentHashMap<String, Route>? = null
    /**
     * Passed to `Route.parseWithStringPool` for every cached route parsed in `requestCachedRoute`.
     */
    internal val stringPool = StringInterner()
    internal var curRoute: Route? = null
        set(value) {
            field = value
            // The old location's `linkIdx` indexes the previous route's links, so it is dropped
            // before anything else reads it.
            curLocation = null
            viaDists = null
            vias?.let {
                if (it.isNotEmpty() && curRoute != null) {
                    viaDists = ArrayList()
                    // Walks the guidance points from the last one backwards and collects the
                    // distance of each one whose code is at or above the via code, stopping once
                    // there are as many as there are waypoints. Inserting at 0 keeps the list in
                    // driving order: with 2 waypoints and via codes at rgs 3 and 7, index 7 is
                    // added first, then index 3 is put in front, giving [dist(rg3), dist(rg7)].
                    for (i in curRoute!!.rgs!!.size - 1 downTo 0) {
                        if (viaDists!!.size >= vias!!.size) {
                            break
                        }
                        val rg = curRoute!!.rgs!![i]
                        if (rg.rgCode >= RgCode.KNRGCode_Via.value) {
                            viaDists!!.add(0, curRoute!!.distOfRG(rg))
                        }
                    }
                }
            }
        }
    /**
     * Last matched location on `curRoute`; used for remaining values and as the previous point
     * when progress deltas are added.
     */
    private var curLocation: Location2? = null
    internal var guidance: CitsGuidanceManager? = null
    internal var routeRequestedWithValidPos: Boolean = false
    /**
     * Set on the first matched location under `RouteGuidanceController`; `elapsedTime` counts
     * seconds from it.
     */
    private var elapsedStartTime: Calendar? = null
    private var elapsedDist: Int = 0
    private var elapsedCost: Int = 0
    private var lastIntPos: IntPoint = IntPoint()
    /**
     * Non-null while map matching is in the Init state, marking when matching was lost; cleared
     * once matching resumes.
     */
    private var missingStartTime: Calendar? = null
    internal var missingDist: Int = 0
        private set
    internal var missingTime: Int = 0
        private set
    /**
     * -1 until the first matched location is seen; after that it is written once and never changed
     * by this class.
     */
    internal var firstMatchingLinkId: Long = -1
        private set
    private var lastLinkTime: Long = -1
    internal var guessTime: Int = 0
        private set
    internal var guessDist: Int = 0
        private set
    internal var retryCnt: Int = 0
    internal var outOfRouteCnt: Int = 0
    internal var routeChangedCnt: Int = 0
    internal var viaChangeCnt: Int = 0
    internal var log100sended: Boolean = false
    /**
     * True after a successful restore; makes the next request type "CONTINUAL" when no routes are
     * cached.
     */
    internal var deSerialized: Boolean = false
        private set
    /**
     * Seconds between the saved timestamp and the moment of restore.
     */
    internal var deSerializedTimeInterval: Int = 0
    /**
     * Either flag set makes `requestCachedRoute` skip the cache and go to the network.
     */
    internal var viaChanged: Boolean = false
        internal set
    internal var configChanged: Boolean = false
        internal set
    /**
     * Wall-clock milliseconds at construction, persisted across restores and sent as the
     * predefined origin's "startTime".
     */
    private var startTime: Long = 0

    /**
     * Used before `deSerialize`; leaves `start` and `goal` unset.
     */
    constructor() {
    }

    constructor(
        aStart: Poi,
        aGoal: Poi,
        aVias: List<Poi>?,
        aCsId: String?,
        aTransId: String
    ) {
        start = aStart
        goal = aGoal
        // Copies the caller's list, because waypoint edits and `setCurLocation` remove and insert
        // entries in place.
        vias = if (aVias != null) ArrayList(aVias) else null
        viaDists = null
        csId = aCsId
        transId = aTransId

        startTime = System.currentTimeMillis()
    }

    companion object {
        /**
         * Shared by every planner; tasks are submitted under the avoid-options value as a string
         * key, and the completion wrappers remove that key when a response arrives.
         */
        val requestQueue: ExecutorPool = ExecutorPool()

        /**
         * Serves a route from `routes` when the cache is non-empty and neither waypoints nor car
         * options changed since it was filled; otherwise it requests all priorities from the
         * network and delivers the result on the main thread through `MainThreadCallback`.
         */
        private fun requestCachedRoute(
            routePlanner: RoutePlanner,
            aPriority: RoutePriority,
            aAvoidOptions: Int,
            reqKey: String,
            function: ((ErrorDetails?, List<Route>?) -> Unit)?
        ) {
            var resultRoutes: ArrayList<Route>? = null
            // The labelled block lets a failed join jump straight to the result check, skipping
            // the rest of the cache lookup.
            run label@{
                if (routePlanner.routes != null
                    && routePlanner.routes!!.isNotEmpty()
                    && !routePlanner.viaChanged
                    && !routePlanner.configChanged
                ) {
                    val cacheMap = routePlanner.routes!!
                    // For example, priority value 2 with avoid options 5 looks up "p_2_5" and, for
                    // multi-route, "s_2_5".
                    val planKey = "p_${aPriority.value}_$aAvoidOptions"
                    val primary = cacheMap[planKey]
                    if (primary != null) {
                        // Parsed before joining, since the join reads the parsed route against the
                        // current route.
                        primary.parseWithStringPool(routePlanner.stringPool, routePlanner.goal.name, routePlanner.vias)
                        val route = routePlanner.curRoute
                        val location = routePlanner.curLocation
                        if (route != null && location != null) {
                            // When the vehicle is already on `curRoute`, the cached route must
                            // join it at the current link; if no join position is found,
                            // `resultRoutes` is still null and the request falls back to the
                            // network.
                            if (primary.joinOldRoute(route, location.linkIdx, routePlanner.vias) == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos) {
                                return@label
                            }
                        }
                        resultRoutes = ArrayList<Route>().also {
                            it.add(primary)
                        }
                        if (routePlanner.useMultiRoute) {
                            val secondaryKey = "s_${aPriority.value}_$aAvoidOptions"
                            val secondary = cacheMap[secondaryKey]
                            if (secondary != null) {
                                secondary.parseWithStringPool(
                                    routePlanner.stringPool,
                                    routePlanner.goal.name,
                                    routePlanner.vias
                                )
                                val secondaryRoute = routePlanner.curRoute
                                val secondaryLocation = routePlanner.curLocation
                                if (secondaryRoute != null && secondaryLocation != null) {
                                    // A failed secondary join leaves the primary already in
                                    // `resultRoutes`, so the caller then gets only the primary
                                    // route.
                                    if (secondary.joinOldRoute(secondaryRoute, secondaryLocation.linkIdx, routePlanner.vias) == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos) {
                                        return@label
                                    }
                                }
                                resultRoutes?.add(secondary)
                            }
                        }
                    }
                }
            }
            val element = resultRoutes
            if (element != null && element.isNotEmpty()) {
                // The key is cancelled in the queue before the cached result is posted.
                requestQueue.cancel(reqKey)
                // Listener callback 을 UI 스레드에서 처리하기 위해 post 로 넘긴다.
                Handler(Looper.getMainLooper()).post {
                    invokeCompletion(function, resultRoutes)
                }
            } else {
                // Fallback: position from the plan rather than GPS, type "ROUTE_QUERY", all
                // priorities, not run through the request pool.
                routePlanner.reqRouteWithPriority(
                    aPriority,
                    aAvoidOptions,
                    false,
                    "ROUTE_QUERY",
                    true,
                    false,
                    MainThreadCallback(function, reqKey)
                )
            }
        }

        /**
         * Cached results are always reported with no error.
         */
        private fun invokeCompletion(
            function: ((ErrorDetails?, List<Route>?) -> Unit)?,
            routes: List<Route>?
        ) {
            function?.invoke(null, routes)
        }

        /**
         * Runs as a queued task; `LogAndForwardCallback` removes `reqKey` from the queue before
         * the caller's completion runs. Only `posPoi.pos` is used from the origin.
         */
        private fun requestRouteFromJson(
            routePlanner: RoutePlanner,
            jsonDic: JSONObject,
            aPriority: RoutePriority,
            aAvoidOptions: Int,
            posPoi: Poi,
            linkIdx: Int,
            reqKey: String,
            function: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
        ) {
            val pos = posPoi.pos
            val timestamp = System.currentTimeMillis()
            routePlanner.reqRouteWithJsonDic(
                jsonDic,
                aPriority,
                aAvoidOptions,
                pos,
                linkIdx,
                LogAndForwardCallback(reqKey, function)
            )
        }
    }

    /**
     * An index at or past the end appends: with 2 waypoints, `aIdx` 2 or 5 both add at position 2.
     * A negative index reaches `ArrayList.add` and throws `IndexOutOfBoundsException`.
     */
    fun addVia(aVia: Poi, aIdx: Int) {
        synchronized(this) {
            if (vias == null) vias = ArrayList()

            val viaList = vias
            if (viaList != null) {
                if (viaList.size > aIdx) viaList.add(aIdx, aVia)
                else viaList.add(aVia)
            }

            // The cache was planned for the old waypoint list; clearing it together with setting
            // `viaChanged` keeps `requestCachedRoute` from serving it.
            routes?.clear()

            val curGuidance = guidance
            if (curGuidance != null && curGuidance is RouteGuidanceController) {
                viaChangeCnt += 1
                curGuidance.viaAdded()
            }
            // Distances no longer line up with the edited list; they are rebuilt only when
            // `curRoute` is next assigned.
            viaDists = null
            viaChanged = true
        }
    }

    /**
     * Reads fields in exactly the order `serialize` writes them, so any change to one must be
     * mirrored in the other. A wrong leading int returns false after one read. A saved state older
     * than `continueTime` returns false after the timestamp, leaving every field and
     * `deSerialized` untouched.
     */
    override fun deSerialize(aBr: ByteReader): Boolean {
        var ret = false

        if (aBr.readInt() != 24051702) return false

        val date = Calendar.getInstance(Locale.getDefault())
        val milli = aBr.readLong()
        date.timeInMillis = milli

        val currDate = Calendar.getInstance(Locale.getDefault())

        // For example, state saved 90 seconds ago with `continueTime` 120 is restored; at 150
        // seconds it is rejected.
        deSerializedTimeInterval = currDate.diffSeconds(date).toInt()

        if (deSerializedTimeInterval < SimulNavigator.configuration!!.continueTime) {

            deSerialized = true

            val startPoi = Poi()
            startPoi.deSerialize(aBr)
            start = startPoi

            val goalPoi = Poi()
            goalPoi.deSerialize(aBr)
            goal = goalPoi

            // `serialize` writes 0 for both a null and an empty list, so both come back as null.
            val viaCount = aBr.readInt()
            if (viaCount > 0) {
                vias = ArrayList<Poi>(viaCount).also { list ->
                    repeat(viaCount) {
                        val via = Poi()
                        via.deSerialize(aBr)
                        list.add(via)
                    }
                }
            } else {
                vias = null
            }

            // An empty or null string leaves `csId` as it was instead of overwriting it.
            var text = aBr.readString(aBr.readInt())
            if (!text.isNullOrEmpty()) {
                csId = text
            }

            val config = CarOptions()
            config.deSerialize(aBr)
            routeConfig = config

            val multiRouteFlag = aBr.readByte()
            useMultiRoute = BoolConverter.toBoolean(multiRouteFlag)

            val preferredRouteFlag = aBr.readByte()
            usePreferredRoute = BoolConverter.toBoolean(preferredRouteFlag)

            text = aBr.readString(aBr.readInt())
            if (!text.isNullOrEmpty()) {
                transId = text
            }

            val elapsedStartMillis = aBr.readLong()
            // `serialize` writes -1 for a missing calendar, so any value of 0 or less restores as
            // null.
            elapsedStartTime =
                if (elapsedStartMillis > 0) Calendar.getInstance(Locale.getDefault()).also { it.timeInMillis = elapsedStartMillis }
                else null

            val savedElapsedDist = aBr.readInt()
            elapsedDist = savedElapsedDist

            val savedElapsedCost = aBr.readInt()
            elapsedCost = savedElapsedCost

            val lastPosX = aBr.readInt()
            lastIntPos.x = lastPosX

            val lastPosY = aBr.readInt()
            lastIntPos.y = lastPosY

            val missingStartMillis = aBr.readLong()
            missingStartTime =
                if (missingStartMillis > 0) Calendar.getInstance(Locale.getDefault()).also { it.timeInMillis = missingStartMillis }
                else null

            val savedMissingDist = aBr.readInt()
            missingDist = savedMissingDist

            val savedMissingTime = aBr.readInt()
            missingTime = savedMissingTime

            val savedFirstLinkId = aBr.readLong()
            firstMatchingLinkId = savedFirstLinkId

            val savedLastLinkTime = aBr.readLong()
            lastLinkTime = savedLastLinkTime

            val savedGuessTime = aBr.readInt()
            guessTime = savedGuessTime

            val savedGuessDist = aBr.readInt()
            guessDist = savedGuessDist

            val savedRetryCnt = aBr.readInt()
            retryCnt = savedRetryCnt

            val savedOutOfRouteCnt = aBr.readInt()
            outOfRouteCnt = savedOutOfRouteCnt

            val savedRouteChangedCnt = aBr.readInt()
            routeChangedCnt = savedRouteChangedCnt

            val savedViaChangeCnt = aBr.readInt()
            viaChangeCnt = savedViaChangeCnt

            val log100Flag = aBr.readByte()
            log100sended = BoolConverter.toBoolean(log100Flag)

            // Keeps the original construction time, so the predefined origin's "startTime"
            // survives a restore.
            val savedStartTime = aBr.readLong()
            startTime = savedStartTime

            ret = true
        }
        return ret
    }

    override fun elapsedCost(): Int {
        return elapsedCost
    }

    override fun elapsedDist(): Int {
        return elapsedDist
    }

    /**
     * Whole seconds since the first matched location, or 0 before guidance has matched one.
     */
    override fun elapsedTime(): Int {
        val startCal = elapsedStartTime
        return if (startCal != null) {
            val now = Calendar.getInstance(Locale.getDefault())
            now.diffSeconds(startCal).toInt()
        } else 0
    }

    fun getVias(): List<Poi>? {
        return vias
    }

    fun getRouteConfig(): CarOptions {
        return routeConfig
    }

    /**
     * Returns a copy, so callers cannot change the planner's list.
     */
    override fun passedVias(): List<Poi>? {
        return if (passedVias != null) passedVias!!.toList() else null
    }

    /**
     * Location-based remaining cost is used only when `curLocation` belongs to the current route;
     * otherwise it reports the route's full total cost, or 0 with no route.
     */
    override fun remainCost(): Int {
        synchronized(this) {
            val location = curLocation

            val result: Int
            val route = location?.route
            if (route != null && route == curRoute) {
                result = route.remainCostFromLocation(location!!)
            } else {
                result = curRoute?.totalCost ?: 0
            }
            return result
        }
    }

    /**
     * Same choice as `remainCost`, using the route's distance figures.
     */
    override fun remainDist(): Int {
        synchronized(this) {
            val location = curLocation

            val result: Int
            val route = location?.route
            if (route != null && route == curRoute) {
                result = route.remainDistFromLocation(location!!)
            } else {
                result = curRoute?.totalDist ?: 0
            }
            return result
        }
    }

    /**
     * Same choice as `remainCost`, using the route's time figures.
     */
    override fun remainTime(): Int {
        synchronized(this) {
            val location = curLocation

            val result: Int
            val route = location?.route
            if (route != null && route == curRoute) {
                result = route.remainTimeFromLocation(location!!)
            } else {
                result = curRoute?.totalTime ?: 0
            }
            return result
        }
    }

    /**
     * Does nothing when there are no waypoints, so `viaChanged` and the guidance callback are not
     * triggered.
     */
    fun removeAllVias() {
        synchronized(this) {
            if (vias != null) {
                vias = null
                routes?.clear()

                val curGuidance = guidance
                if (curGuidance != null && curGuidance is RouteGuidanceController) {
                    viaChangeCnt += 1
                    curGuidance.viaRemoved()
                }
                viaDists = null
                viaChanged = true
            }
        }
    }

    /**
     * An index at or past the end removes nothing and keeps the cache, yet still clears `viaDists`
     * and sets `viaChanged`. A negative index makes `removeAt` throw.
     */
    fun removeViaAtIdx(aIdx: Int) {
        synchronized(this) {
            val viaList = vias
            if (viaList != null) {
                if (viaList.size > aIdx) {
                    viaList.removeAt(aIdx)
                    // An emptied list becomes null, keeping "no waypoints" as null for the other
                    // methods.
                    if (viaList.size == 0) {
                        vias = null
                    }
                    routes?.clear()

                    val curGuidance = guidance
                    if (curGuidance != null && curGuidance is RouteGuidanceController) {
                        viaChangeCnt += 1
                        curGuidance.viaRemoved()
                    }
                }
                viaDists = null
                viaChanged = true
            }
        }
    }

    /**
     * Builds the full route-plan request. It picks the request type, then the origin and its link,
     * heading, speed and altitude, then adds destination, waypoints, avoid flags, car data,
     * priorities and tolls. A known origin is posted directly or through `requestQueue`; an
     * unknown one is first reverse-geocoded from the recent GPS data.
     */
    internal fun reqRouteWithPriority(
        aPriority: RoutePriority,
        aAvoidOptions: Int,
        aUseGpsPos: Boolean,
        aReqType: String,
        aReqAllPriorities: Boolean,
        aUseReqPool: Boolean,
        aCompletion: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
    ) {
        var gpsHistories: JSONArray? = null
        var tp = aReqType

        val lastMs = SimulNavigator.sharedNetworkLinkManager()?.lastResult
        val gd = SimulNavigator.sharedGpsManager()?.recentGpsData

        // With a cache map present, waypoint add or delete types are sent as "WAYPOINT_CHG" and
        // any other type as given; without one, `aReqType` is ignored and the type is "CONTINUAL"
        // after a restore, otherwise "DEFAULT".
        if (routes != null) {
            tp = if (aReqType == "WAYPOINT_ADD" || aReqType == "WAYPOINT_DEL") {
                "WAYPOINT_CHG"
            } else {
                aReqType
            }
        } else if (deSerialized) {
            tp = "CONTINUAL"
        } else {
            tp = "DEFAULT"
        }

        val reqType = tp
        var posPoi: Poi? = null
        var linkId: Long = -1
        var linkIdx: Int = -1
        var angle = -1
        var speed = -1
        var altitude = -1
        // Runs once; it only groups the origin selection.
        do {
            // GPS origin: `posPoi` stays null, so the origin is later reverse-geocoded from `gd`.
            // The link id is taken only from a reliable matching result whose first link has the
            // score 1000001, and `linkIdx` only when that first link is also the current route
            // link.
            if (aUseGpsPos) {
                if (lastMs?.firstLink != null) {
                    if (lastMs!!.reliable) {
                        val firstLink = lastMs!!.firstLink!!
                        if (firstLink.score == 1000001) {
                            linkId = firstLink.link.linkId
                        }
                    }
                    val route = curRoute
                    val location = curLocation
                    if (route != null && location != null) {
                        val list = route.links!!
                        if (list[location.linkIdx].linkId == lastMs!!.firstLink!!.link.linkId) {
                            linkIdx = location.linkIdx
                        }
                    }
                }
                if (gd != null) {
                    angle = gd!!.angle
                    speed = gd!!.speed
                    altitude = gd!!.altitude
                }
            } else {
                val route = curRoute
                val location = curLocation
                // On the current route, `posPoi` stays null and the link search starts at the
                // current link. It walks forward toward the link of the next turn guidance and
                // stops at the first link ending more than 350 past `distFromS`. With `distFromS`
                // 1000 and links ending at 1200 and 1400, the second link is chosen because 1400 >
                // 1350.
                if (route != null && location != null) {
                    val list = route.links!!
                    linkId = list.get(location.linkIdx).linkId
                    linkIdx = location.linkIdx
                    val linkIdxA = location.linkIdx

                    val linkIdxB = curRoute!!.indexOfLink(
                        curRoute!!.turnRgAfterDistFromS(curLocation!!.distFromS)!!.link
                    )
                    var idx = linkIdxA
                    l2@ while (idx < linkIdxB) {
                        val links = curRoute!!.links!!
                        linkId = links[idx].linkId
                        linkIdx = idx
                        val endDist = curRoute!!.endDistOfLink(curRoute!!.links!![idx])

                        if (endDist > (curLocation!!.distFromS + 350)) {
                            break@l2
                        }
                        idx++
                    }
                    angle = gd!!.angle
                    speed = gd.speed
                    altitude = gd.altitude
                } else if (start.indoorInfo != null && gd?.indoorLocInfo != null
                    && gd.indoorLocInfo!!.parkingLotId.toLong() == start.indoorInfo!!.floorId
                ) {
                    // Start lies in the GPS's parking lot: use the end of the closest reachable type 5 link as origin
                    var startLink: Link? = null
                    val nlm = SimulNavigator.sharedNetworkLinkManager()!!
                    // Candidate links near the start's indoor coordinate on its floor, each later
                    // used as a path-search origin.
                    val list = nlm.loader.findNearestLinksByFloor(
                        start.indoorInfo!!.coordinate!!, -1,
                        start.indoorInfo!!.floorName, start.indoorInfo!!.floorId.toInt()
                    )
                    if (list != null) {
                        val bb = BoundingBox(IntPoint(), IntPoint())
                        bb.min.x = 0
                        bb.min.y = 0
                        bb.max.x = 800000
                        bb.max.y = 800000
                        // Every link on the floor inside the fixed box; only those with floor
                        // value 5 are tried as targets.
                        val list2 = nlm.loader.getLinksInArea(
                            start.indoorInfo!!.floorId.toInt(),
                            bb
                        )
                        if (list2 != null) {
                            var minCost: Int = Int.MAX_VALUE
                            for (areaLink in list2) {
                                if (areaLink.floor.toInt() == 5) {
                                    val iterator = list.iterator()
                                    while (iterator.hasNext()) {
                                        val nearLink = iterator.next()
                                        // Path search between candidate and target with a limit of
                                        // 4000; the target with the shortest found distance wins.
                                        val result = nlm.router.findPath(
                                            nearLink, nearLink.direction(), areaLink, areaLink.direction(), 4000,
                                            start.indoorInfo!!.floorId.toInt()
                                        )
                                        if (result?.linksOnRoute != null && result.dist < minCost) {
                                            minCost = result.dist
                                            startLink = areaLink
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (startLink != null) {
                        // The last polyline point is the link's end, which becomes the origin; the
                        // other start attributes are kept.
                        val points = startLink!!.polyline.points
                        val cnt = startLink!!.polyline.cnt
                        val endPos = points[cnt - 1]
                        posPoi = Poi(
                            start.name, endPos.x, endPos.y, start.address, start.poiId, start.rpFlag,
                            start.indoorInfo
                        )
                    } else {
                        posPoi = start
                    }
                } else if (gd != null && GeometryUtils.pointDistance(gd.intPos, start.pos) < 50.0) {
                    posPoi = start
                    angle = gd.angle
                    speed = gd.speed
                    altitude = gd.altitude
                } else if (deSerialized && gd != null) {
                    angle = gd.angle
                    speed = gd.speed
                    altitude = gd.altitude
                } else {
                    posPoi = start
                }
            }
        } while (false)

        val pos = posPoi
        val latestGps = SimulNavigator.sharedGpsManager()!!.lastValidGpsData
        latestGps.valid

        // GPS-based requests override the heading values with the last valid fix and collect the
        // GPS history before continuing.
        if (aUseGpsPos) {
            angle = latestGps.angle
            speed = latestGps.speed
            altitude = latestGps.altitude

            // `runBlocking` holds the calling thread until `RouteWorker` has filled the history
            // array.
            runBlocking(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                gpsHistories = Ref.ObjectRef<JSONArray>().also { RouteWorker(it).run() }.element
            }
        }

        // Sent as-is; null and -1 when no route has been received yet.
        val drkey: String?
        val networkVersion: Int
        if (curRoute != null) {
            drkey = curRoute!!.drkey
            networkVersion = curRoute!!.networkVersion
        } else {
            drkey = null
            networkVersion = -1
        }

        val requestJson = JSONObject()
        requestJson.put("transId", this.transId)

        val destJson = JSONObject()
        destJson.put("name", goal.name)
        destJson.put("x", goal.pos.x)
        destJson.put("y", goal.pos.y)
        destJson.put("poiId", goal.poiId)
        destJson.put("rpflag", goal.rpFlag)

        // Origin and pick-up destinations get their own labels; every other type is sent as
        // "DESTINATION".
        val destDescription = when (goal.destinationType) {
            DestinationType.KNPOIDestinationType_Origin -> "ORIGIN"
            DestinationType.KNPOIDestinationType_PickUp -> "PICKUP"
            else -> "DESTINATION"
        }

        destJson.put("description", destDescription)
        destJson.put("linkId", -1)
        destJson.put("roadFlag", -1)
        destJson.put("facilityFlag", -1)
        requestJson.put("destination", destJson)

        // Snapshot under the lock, so waypoint edits on other threads cannot change the list while
        // it is written to JSON.
        synchronized(this) { vias?.toList() }?.let { viaList ->
            if (viaList.isNotEmpty()) {
                val arr = JSONArray()
                for (via in viaList) {
                    val viaJson = JSONObject()
                    viaJson.put("name", via.name)
                    viaJson.put("x", via.pos.x)
                    viaJson.put("y", via.pos.y)
                    viaJson.put("poiId", via.poiId)
                    viaJson.put("linkId", via.linkId)
                    viaJson.put("rpflag", via.rpFlag)
                    arr.put(viaJson)
                }
                requestJson.put("waypoints", arr)
            }
        }

        // Each avoid key is 1 when every bit of that option's value is set in `aAvoidOptions`,
        // tested as `(options and flag) == flag`, and 0 otherwise.
        val avoidJson = JSONObject()
        avoidJson.put(
            "roadevent",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_RoadEvent.value) == RouteAvoidOption.KNRouteAvoidOption_RoadEvent.value)
        )
        avoidJson.put(
            "ferries",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_Farries.value) == RouteAvoidOption.KNRouteAvoidOption_Farries.value)
        )
        avoidJson.put(
            "toll",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_Fare.value) == RouteAvoidOption.KNRouteAvoidOption_Fare.value)
        )
        avoidJson.put(
            "motorway",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_MotorWay.value) == RouteAvoidOption.KNRouteAvoidOption_MotorWay.value)
        )
        avoidJson.put(
            "uturn",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_UTurn.value) == RouteAvoidOption.KNRouteAvoidOption_UTurn.value)
        )
        avoidJson.put(
            "szone",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_SZone.value) == RouteAvoidOption.KNRouteAvoidOption_SZone.value)
        )
        avoidJson.put(
            "opposite",
            BoolConverter.toInt((aAvoidOptions and RouteAvoidOption.KNRouteAvoidOption_Opposite.value) == RouteAvoidOption.KNRouteAvoidOption_Opposite.value)
        )
        requestJson.put("avoid", avoidJson)

        val carInfoJson = JSONObject()
        // The enum value is sent shifted by one: a car type with value 0 goes out as 1.
        carInfoJson.put("type", routeConfig.carType.value + 1)

        val fuelJson = when (routeConfig.fuel) {
            CarFuel.KNCarFuel_Diesel -> "DIESEL"
            CarFuel.KNCarFuel_LPG -> "LPG"
            CarFuel.KNCarFuel_Electric -> "ELECTRIC"
            CarFuel.KNCarFuel_HybridElectric -> "HYBRID_ELECTRIC"
            CarFuel.KNCarFuel_PlugInHybridElectric -> "PLUG_IN_HYBRID_ELECTRIC"
            CarFuel.KNCarFuel_Hydrogen -> "HYDROGEN"
            else -> "GASOLINE"
        }
        carInfoJson.put("fuel", fuelJson)

        val usageJson = when (routeConfig.usage) {
            CarUsage.KNCarUsage_Default -> "DEFAULT"
            CarUsage.KNCarUsage_Taxi -> "TAXI"
            CarUsage.KNCarUsage_Emergency -> "EMERGENCY"
        }
        carInfoJson.put("usage", usageJson)
        carInfoJson.put("hipass", BoolConverter.toInt(routeConfig.useHipass))
        carInfoJson.put("width", routeConfig.carWidth)
        carInfoJson.put("height", routeConfig.carHeight)
        carInfoJson.put("length", routeConfig.carLength)
        carInfoJson.put("weight", routeConfig.carWeight)
        requestJson.put("carInfo", carInfoJson)

        // Freight trips send their options; `cityRestriction` is 1 for any car type other than
        // not-freight. Non-freight trips send the same keys with all zeros.
        if (routeConfig.freightOption != null) {
            val freightJson = JSONObject()
            freightJson.put("route", 1)
            freightJson.put("exUTurn", BoolConverter.toInt(routeConfig.freightOption!!.avoidUTurn))
            freightJson.put("laneCount", routeConfig.freightOption!!.avoidLaneCnt)
            freightJson.put(
                "waterProtection",
                BoolConverter.toInt(routeConfig.freightOption!!.avoidWaterProtection)
            )
            freightJson.put(
                "cityRestriction",
                BoolConverter.toInt(routeConfig.freightOption!!.avoidCityRestriction != FreightCarType.KNFreightCarType_NotFreight)
            )
            freightJson.put(
                "cityRestrictionCarType",
                routeConfig.freightOption!!.avoidCityRestriction.value
            )
            requestJson.put("freightCarOption", freightJson)
        } else {
            val freightJson = JSONObject()
            freightJson.put("route", 0)
            freightJson.put("exUTurn", 0)
            freightJson.put("laneCount", 0)
            freightJson.put("waterProtection", 0)
            freightJson.put("cityRestriction", 0)
            freightJson.put("cityRestrictionCarType", 0)
            requestJson.put("freightCarOption", freightJson)
        }

        requestJson.put("selfDriving", false)

        // A full request lists every priority, with "PREFERRED_ROUTE" only when
        // `usePreferredRoute` is set; otherwise only the asked priority is sent, unknown values as
        // "RECOMMEND".
        if (aReqAllPriorities) {
            val priArray = JSONArray()
            priArray.put("RECOMMEND")
            priArray.put("TIME")
            priArray.put("DISTANCE")
            priArray.put("HIGHWAY")
            priArray.put("WIDEWAY")
            if (usePreferredRoute)
                priArray.put("PREFERRED_ROUTE")
            requestJson.put("priorities", priArray)
        } else {
            val priJson = when (aPriority) {
                RoutePriority.KNRoutePriority_Time -> "TIME"
                RoutePriority.KNRoutePriority_Distance -> "DISTANCE"
                RoutePriority.KNRoutePriority_HighWay -> "HIGHWAY"
                RoutePriority.KNRoutePriority_WideWay -> "WIDEWAY"
                RoutePriority.KNRoutePriority_Preferred -> "PREFERRED_ROUTE"
                else -> "RECOMMEND"
            }
            val priArray = JSONArray()
            priArray.put(priJson)
            requestJson.put("priorities", priArray)
        }

        // Always describes the planned start with the construction time, whatever origin was
        // chosen above.
        if (usePreferredRoute) {
            val originJson = JSONObject()
            originJson.put("name", start.name)
            originJson.put("x", start.pos.x)
            originJson.put("y", start.pos.y)
            originJson.put("poiId", start.poiId)
            originJson.put("linkId", -1)
            originJson.put("roadFlag", -1)
            originJson.put("facilityFlag", -1)

            originJson.put("roadType", -1)
            originJson.put("angle", -1)
            originJson.put("speed", -1)
            originJson.put("altitude", -1)
            originJson.put("gpsHistories", null)
            originJson.put("startTime", startTime)

            val predefinedOptionJson = JSONObject()
            predefinedOptionJson.put("origin", originJson)

            requestJson.put("predefinedOption", predefinedOptionJson)
        }

        // -1 when there is no GPS manager or no recent GPS data.
        var openSkyAccuracy = -1
        SimulNavigator.sharedGpsManager()?.let {
            openSkyAccuracy = it.recentGpsData?.openSkyAccuracy ?: -1
        }
        requestJson.put("openSkyAccuracy", openSkyAccuracy)

        // Sent only when toll markers were collected; the list is copied under the lock first.
        if (tollLinkIds != null && tollLinkIds!!.isNotEmpty()) {
            val tollIds = synchronized(this) { tollLinkIds?.toList() }
            val arr = JSONArray()
            for (tollId in tollIds!!) {
                arr.put(tollId)
            }
            requestJson.put("tollLinkIds", arr)
        }

        requestJson.put("routeRequestType", reqType)
        requestJson.put("drkey", drkey)
        requestJson.put("networkVersion", networkVersion)

        // Known origin: send it now, pooled under the avoid-options key or posted directly.
        if (pos != null) {
            val originJson = JSONObject()
            originJson.put("name", pos.name)
            originJson.put("x", pos.pos.x)
            originJson.put("y", pos.pos.y)
            originJson.put("poiId", pos.poiId)
            originJson.put("linkId", linkId)
            originJson.put("roadFlag", -1)
            originJson.put("facilityFlag", -1)

            originJson.put("roadType", -1)
            originJson.put("angle", angle)
            originJson.put("speed", speed)
            originJson.put("altitude", altitude)
            originJson.put("gpsHistories", gpsHistories)

            requestJson.put("origin", originJson)

            if (aUseReqPool) {
                // Same key format as the public `routeWithPriority`, so both paths share keys in
                // `requestQueue`.
                val key: String = aAvoidOptions.toString()
                requestQueue.execute(
                    Runnable { ->
                        requestRouteFromJson(
                            this, requestJson, aPriority, aAvoidOptions, pos,
                            linkIdx, key, aCompletion
                        )
                    }, key
                )
            } else {
                reqRouteWithJsonDic(requestJson, aPriority, aAvoidOptions, pos.pos, linkIdx,
                    DirectRouteCallback(aCompletion))
            }

        } else {
            // Unknown origin: the request is finished inside `RouteRequestLambda` once reverse
            // geocoding returns. The locals are wrapped in `Ref` holders for the lambda.
            SimulNavigator.reverseGeocoder?.reverseGeocode(
                gd!!.intPos,
                AddressFormatter(
                    RouteRequestLambda(
                        gd, requestJson,
                        aUseReqPool, aAvoidOptions, this, aPriority, Ref.IntRef().apply { element = linkIdx },
                        Ref.LongRef().apply { element = linkId }, Ref.IntRef().apply { element = angle }, Ref.IntRef().apply { element = speed }, Ref.IntRef().apply { element = altitude }, Ref.ObjectRef<JSONArray>().apply { element = gpsHistories }, aCompletion
                    )
                )
            )
        }
    }

    /**
     * Public entry: queues a cache-first lookup under the avoid-options key; the two-argument
     * completion later runs on the main thread.
     */
    fun routeWithPriority(
        aPriority: RoutePriority,
        aAvoidOptions: Int,
        aCompletion: ((ErrorDetails?, List<Route>?) -> Unit)?
    ) {
        val key = aAvoidOptions.toString()
        requestQueue.execute(Runnable { ->
            requestCachedRoute(this, aPriority, aAvoidOptions, key, aCompletion)
        }, key)
    }

    /**
     * Always goes through the request pool.
     */
    internal fun routeWithPriority(
        aPriority: RoutePriority,
        aAvoidOptions: Int,
        aUseGpsPos: Boolean,
        aReqType: String,
        aReqAllPriorities: Boolean,
        aCompletion: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
    ) {
        reqRouteWithPriority(
            aPriority,
            aAvoidOptions,
            aUseGpsPos,
            aReqType,
            aReqAllPriorities,
            true,
            aCompletion
        )
    }

    @Throws(IOException::class)
    override fun serialize(aBw: ByteWriter) {

        // Leading marker that `deSerialize` checks first.
        aBw.writeInt(24051702)

        // Save time; `deSerialize` compares it with `continueTime` to decide whether the trip can
        // be resumed.
        val date = Calendar.getInstance(Locale.getDefault())
        val milli = date.timeInMillis
        aBw.writeLong(milli)

        start.serialize(aBw)

        goal.serialize(aBw)

        // A null or empty list is written as count 0.
        val viaList = vias
        if (viaList != null && viaList.isNotEmpty()) {
            aBw.writeInt(viaList.size)
            viaList.forEach {
                it.serialize(aBw)
            }
        } else {
            aBw.writeInt(0)
        }

        aBw.writeString(csId)

        routeConfig.serialize(aBw)

        aBw.writeBoolean(useMultiRoute)

        aBw.writeBoolean(usePreferredRoute)

        aBw.writeString(transId)

        val elapsedStart = elapsedStartTime
        // -1 marks a missing calendar; `deSerialize` treats 0 or less as null.
        aBw.writeLong(elapsedStart?.timeInMillis ?: -1)

        aBw.writeInt(elapsedDist)

        aBw.writeInt(elapsedCost)

        aBw.writeInt(lastIntPos.x)
        aBw.writeInt(lastIntPos.y)

        val missingStart = missingStartTime
        aBw.writeLong(missingStart?.timeInMillis ?: -1)

        aBw.writeInt(missingDist)

        aBw.writeInt(missingTime)

        aBw.writeLong(firstMatchingLinkId)

        aBw.writeLong(lastLinkTime)

        aBw.writeInt(guessTime)

        aBw.writeInt(guessDist)

        aBw.writeInt(retryCnt)

        aBw.writeInt(outOfRouteCnt)

        aBw.writeInt(routeChangedCnt)

        aBw.writeInt(viaChangeCnt)

        aBw.writeBoolean(log100sended)

        aBw.writeLong(startTime)
    }

    // SDK internal function 외부에서 호출되지 않으며 Thread safety 를 보장한다.
    internal fun setCurLocation(aLocation: Location2, aMapMatching: MapMatchingResult2) {
        synchronized(this) {
            // Init means matching has no road: the time it was lost is recorded and straight-line
            // GPS distance is added to `missingDist`. Trusted, doubtful, simulated and arrived
            // states do the progress accounting. Any other state changes nothing, including
            // `curLocation`.
            when (aMapMatching.matchingState) {
                MapMatchingState.KNMapMatchingSt_Init -> {
                    if (guidance is RouteGuidanceController) {
                        if (missingStartTime == null) {
                            missingStartTime = Calendar.getInstance(Locale.getDefault())
                        }
                        if (aMapMatching.gpsOrigin.valid) {
                            // (0, 0) marks "no previous point", so the first fix after a reset
                            // only stores its position.
                            if (lastIntPos.x != 0 && lastIntPos.y != 0) {
                                val dist: Int
                                dist = GeometryUtils.numberDistance(
                                    lastIntPos.x,
                                    lastIntPos.y,
                                    aMapMatching.gpsOrigin.pos.x,
                                    aMapMatching.gpsOrigin.pos.y
                                ).toInt()
                                missingDist += dist
                            }
                            lastIntPos = aMapMatching.gpsOrigin.intPos
                        }
                    }
                }

                MapMatchingState.KNMapMatchingSt_Trusted,
                MapMatchingState.KNMapMatchingSt_Doubtful,
                MapMatchingState.KNMapMatchingSt_Simulated,
                MapMatchingState.KNMapMatchingSt_Arrived -> {
                    var nextIdx = 0
                    if (guidance is RouteGuidanceController) {
                        // The first matched location starts the clock and sets `guessTime` and
                        // `guessDist` from the route start up to here. Later ones add the
                        // distance, cost and time from the previous `curLocation`.
                        if (elapsedStartTime != null) {
                            curLocation?.let {
                                val dist = it.distToLocation(aLocation)
                                elapsedDist += dist
                                elapsedCost += curLocation!!.costToLocation(aLocation)
                                guessTime += curLocation!!.timeToLocation(aLocation)

                                guessDist += dist
                            }
                        } else {
                            elapsedStartTime = Calendar.getInstance(Locale.getDefault())
                            elapsedDist = 0
                            elapsedCost = 0
                            guessTime = curRoute!!.timeFromLinkIdx(
                                0,
                                0,
                                aLocation.linkIdx,
                                aLocation.distFromS
                            )
                            guessDist = aLocation.distFromS
                        }


                        // Recorded once, from the matched link index on `curRoute`.
                        if (firstMatchingLinkId < 0) {
                            firstMatchingLinkId = curRoute!!.links!![aMapMatching.getLinkIdx()].linkId
                        }
                        // Closing a missing period adds its length in seconds (lost at 10:00:00
                        // and matched at 10:00:30 adds 30) plus the last gap distance. Then the
                        // start time and the point marker are reset.
                        if (missingStartTime != null) {
                            missingTime += Calendar.getInstance(
                                Locale.getDefault()
                            ).diffSeconds(missingStartTime!!).toInt()
                            if (lastIntPos.x != 0 && lastIntPos.y != 0) {
                                val distance = GeometryUtils.numberDistance(
                                    lastIntPos.x,
                                    lastIntPos.y,
                                    aMapMatching.gpsOrigin.pos.x,
                                    aMapMatching.gpsOrigin.pos.y
                                ).toInt()
                                missingDist += distance
                            }

                            missingStartTime = null
                            lastIntPos = IntPoint(0, 0)
                        }

                        vias?.let { viaList ->
                            if (viaList.isNotEmpty() && viaDists != null && viaDists!!.isNotEmpty()) {
                                val idx = 0
                                // `idx` stays 0, so each pass checks the current first waypoint;
                                // it is popped once its guidance point is at or behind
                                // `distFromS`. With `viaDists` [800, 2000] and `distFromS` 900,
                                // the first waypoint moves to `passedVias` and the loop stops at
                                // 2000.
                                while (idx < viaList.size) {
                                    val sVia = viaList.first()
                                    val distOnRg = viaDists!!.first()
                                    if (distOnRg > aLocation.distFromS) {
                                        break
                                    }
                                    viaList.removeAt(idx)
                                    viaDists!!.removeAt(idx)

                                    if (passedVias == null) {
                                        passedVias = ArrayList()
                                    }
                                    passedVias!!.add(sVia)

                                    KNLog("경유지 삭제됨!!!! \n\n\n")
                                }
                                // Keeps the null-when-empty rule for `vias` and `viaDists`.
                                if (viaList.size == 0) {
                                    vias = null
                                    viaDists = null
                                }
                            }
                        }
                    }

                    // linkId 기반으로 경로 통과시 유료도로 통행료 파라미터 넣어주기.
                    var lastLink: RouteLink? = null
                    // Without a previous location, no toll markers are recorded for this update.
                    curLocation?.let {
                        nextIdx = it.linkIdx + 1
                        lastLink = curRoute!!.links!![it.linkIdx]
                    }
                    lastLink?.let {
                        if (nextIdx <= aLocation.linkIdx) {
                            // Every link from just after the previous one up to the current one is
                            // checked against the link before it. For example, a previous link of
                            // road type 3, then type 1 with node type 7, type 1, type 3 gives [-1,
                            // linkId, -2].
                            for (i in nextIdx until aLocation.linkIdx + 1) {
                                val link = curRoute!!.links!![i]

                                if (link.roadType < 2) {
                                    if (tollLinkIds == null) {
                                        tollLinkIds = ArrayList()
                                    }
                                    if (lastLink!!.roadType >= 2) {
                                        // 들어왔다 ( 항상 첫번째 시점은 -1 로 넣어준다.)
                                        tollLinkIds!!.add(-1)
                                    }
                                    if (link.nodeType.toInt() == 7 || link.nodeType.toInt() == 8) {
                                        tollLinkIds!!.add(link.linkId)
                                    }
                                } else {
                                    if (lastLink!!.roadType < 2) {
                                        // 나갔다.
                                        if (tollLinkIds == null) {
                                            tollLinkIds = ArrayList()
                                        }
                                        tollLinkIds!!.add(-2) // 항상 마지막 시점은 -2 로 넣어준다.
                                    }
                                }

                                lastLink = link
                            }
                        }
                    }

                    // Updated last, because the deltas above are measured from the previous
                    // location.
                    curLocation = aLocation
                }

                else -> {}
            }
        }
    }

    /**
     * Null means default options. The config is replaced and the cache marked stale only when a
     * compared field differs, so setting identical options keeps the cached routes usable.
     */
    fun setRouteConfig(aRouteConfig: CarOptions?) {
        val config = aRouteConfig ?: CarOptions()
        synchronized(this) {
            if (routeConfig.carType != config.carType || routeConfig.fuel != config.fuel
                || routeConfig.useHipass != config.useHipass || routeConfig.usage != config.usage
                || routeConfig.carWidth != config.carWidth || routeConfig.carHeight != config.carHeight
                || routeConfig.carLength != config.carLength
                || routeConfig.carWeight != config.carWeight
                || routeConfig.freightOption != config.freightOption
            ) {
                routeConfig = config
                configChanged = true
            }
        }
    }

    /**
     * Non-null input replaces the list with a copy and always reports `viaAdded`, even for a
     * shorter or empty list; an empty list stays empty rather than null. Null input delegates to
     * `removeAllVias`, which takes the same monitor again.
     */
    fun setVias(aVias: List<Poi>?) {
        synchronized(this) {
            if (aVias != null) {
                vias = ArrayList<Poi>(aVias.size).also {
                    for (i in 0 until aVias.size) {
                        it.add(aVias[i])
                    }
                }
                routes?.clear()
                val curGuidance = guidance
                if (curGuidance != null && curGuidance is RouteGuidanceController) {
                    viaChangeCnt += 1
                    curGuidance.viaAdded()
                }
                viaDists = null
                viaChanged = true
            } else {
                removeAllVias()
            }
        }

    }

    fun addVia(aVia: Poi, aLocation: Location2) {
        synchronized(this) {
            // Appends by default. When the location is on `curRoute`, the waypoint gets the
            // current link id and goes in front of the first remaining waypoint whose distance is
            // at or past the vehicle: with `viaDists` [500, 1500] and `distFromS` 900 it is
            // inserted at 1.
            var insertIdx = if (vias != null) vias!!.size else 0
            if (curRoute == aLocation.route) {
                val route = curRoute
                val linkId = route?.links?.get(aLocation.linkIdx)?.linkId ?: -1L
                aVia.linkId = linkId

                val dists = viaDists
                if (dists != null) {
                    for (idx in 0 until dists.size) {
                        val dist = dists[idx]
                        if (dist >= 0 && dist >= aLocation.distFromS) {
                            insertIdx = idx
                            break
                        }
                    }
                }
            }

            if (vias == null) vias = ArrayList()

            vias?.add(insertIdx, aVia)

            routes?.clear()
            val curGuidance = guidance
            if (curGuidance != null && curGuidance is RouteGuidanceController) {
                viaChangeCnt += 1
                curGuidance.viaAdded()
            }
            viaDists = null
            viaChanged = true
        }
    }

    /**
     * Logs the body and posts it to the route-plan endpoint. `RouteResponseHandler` gets this
     * planner plus the priority, avoid options, position and link index, and calls `aCompletion`.
     */
    fun reqRouteWithJsonDic(
        jsonDic: JSONObject,
        aPriority: RoutePriority,
        aAvoidOptions: Int,
        aPos: IntPoint,
        aLinkIdx: Int,
        aCompletion: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
    ) {
        KNLog("==> REQUEST : api/v6/route-plan\n $jsonDic")
        HttpRequest.startPost(
            RequestFactory.create(
                KNGetUrlForGWServer("api/v6/route-plan"),
                jsonDic,
                RouteResponseHandler(this, aCompletion, aAvoidOptions, aPos, aPriority, aLinkIdx)
            )
        )
    }


    /**
     * Completion for reverse geocoding the GPS position. It builds the origin from the address and
     * the captured values, then posts the request. `requestId` carries the avoid-options value and
     * is forwarded as such.
     */
    class RouteRequestLambda(
        private val gpsData: GpsData,
        private val jsonDic: JSONObject,
        private val queued: Boolean,
        private val requestId: Int,
        private val planner: RoutePlanner,
        private val aPriority: RoutePriority,
        private val linkIdx: Ref.IntRef,
        private val linkId: Ref.LongRef,
        private val angle: Ref.IntRef,
        private val speed: Ref.IntRef,
        private val altitude: Ref.IntRef,
        private val gpsHistories: Ref.ObjectRef<JSONArray>,
        private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
    ) : (ErrorDetails?, String?) -> Unit {
        override fun invoke(errExp: ErrorDetails?, address: String?) {
            // A geocoding error or null address falls back to a fixed place name.
            val tempAddr = if (errExp != null || address == null) {
                "현위치"
            } else {
                address
            }

            // origin -------------------------
            val indoorInfo = gpsData.indoorLocInfo
            // Indoor GPS data attaches the parking lot, floor name and position to the origin.
            val savedPlace = if (indoorInfo != null) {
                SavedPlace(indoorInfo.parkingLotId.toLong(), indoorInfo.floorDisplayName, gpsData.intPos)
            } else {
                null
            }

            val tempPosPoi =
                Poi(tempAddr, gpsData.intPos.x, gpsData.intPos.y, tempAddr, null, null, savedPlace)
            val originJson = JSONObject()
            originJson.put("name", tempPosPoi.name)
            originJson.put("x", tempPosPoi.pos.x)
            originJson.put("y", tempPosPoi.pos.y)
            originJson.put("poiId", tempPosPoi.poiId)
            originJson.put("linkId", linkId.element)
            originJson.put("roadFlag", -1)
            originJson.put("facilityFlag", -1)
            originJson.put("roadType", -1)
            originJson.put("angle", angle.element)
            originJson.put("speed", speed.element)
            originJson.put("altitude", altitude.element)
            originJson.put("gpsHistories", gpsHistories.element)
            jsonDic.put("origin", originJson)

            // Queued requests use `enqueue` under the avoid-options string; others are posted at
            // once.
            if (queued) {
                // 요청 -------------------------
                val reqKey = requestId.toString()
                val taskLambda = {
                    requestRouteDeferred(
                        planner,
                        jsonDic,
                        aPriority,
                        requestId,
                        tempPosPoi,
                        linkIdx,
                        reqKey,
                        callback
                    )
                }
                requestQueue.enqueue(taskLambda, reqKey)
            } else {
                val destPos = tempPosPoi.pos
                val now = System.currentTimeMillis()
                planner.reqRouteWithJsonDic(
                    jsonDic,
                    aPriority,
                    requestId,
                    destPos,
                    linkIdx.element,
                    ForwardRouteCallback(callback)
                )
            }
        }

        companion object {
            /**
             * Posts the prepared request; `KeyedRouteCallback` removes `reqKey` from the queue
             * when the response arrives.
             */
            fun requestRouteDeferred(
                planner: RoutePlanner,
                jsonDic: JSONObject,
                aPriority: RoutePriority,
                i: Int,
                tempPosPoi: Poi,
                linkIdx: Ref.IntRef,
                reqKey: String,
                callback: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
            ) {
                planner.reqRouteWithJsonDic(
                    jsonDic,
                    aPriority,
                    i,
                    tempPosPoi.pos,
                    linkIdx.element,
                    KeyedRouteCallback(reqKey, callback)
                )
            }
        }

        /**
         * Removes its queue key before forwarding the result unchanged.
         */
        class KeyedRouteCallback(
            private val reqKey: String?,
            private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
        ) : (ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit {
            override fun invoke(
                errExp: ErrorDetails?,
                routes: List<Route>?,
                aJoinResult: RouteJoinResult?
            ) {
                reqKey?.let { requestQueue.remove(it) }
                callback?.invoke(errExp, routes, aJoinResult)
            }
        }

        /**
         * Forwards the result unchanged, with no queue bookkeeping.
         */
        class ForwardRouteCallback(
            private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
        ) : (ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit {
            override fun invoke(
                errExp: ErrorDetails?,
                routes: List<Route>?,
                aJoinResult: RouteJoinResult?
            ) {
                callback?.invoke(errExp, routes, aJoinResult)
            }
        }
    }

    /**
     * Adapts a three-argument completion to a two-argument one: it drops the join result, removes
     * the queue key and posts the callback to the main looper.
     */
    class MainThreadCallback(
        private val callback: ((ErrorDetails?, List<Route>?) -> Unit)?,
        private val reqKey: String?
    ) : (ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit {
        override fun invoke(errExp: ErrorDetails?, routes: List<Route>?, joinResult: RouteJoinResult?) {
            postResultToMain(errExp, routes, joinResult)
        }

        private fun postResultToMain(
            errExp: ErrorDetails?,
            routes: List<Route>?,
            joinResult: RouteJoinResult?
        ) {
            reqKey?.let { requestQueue.remove(it) }
            val handler = Handler(Looper.getMainLooper())
            handler.post { invokeCallback(callback, errExp, routes) }
        }

        companion object {
            fun invokeCallback(
                callback: ((ErrorDetails?, List<Route>?) -> Unit)?,
                errExp: ErrorDetails?,
                routes: List<Route>?
            ) {
                callback?.invoke(errExp, routes)
            }
        }
    }

    /**
     * Removes its queue key, then forwards all three values.
     */
    class LogAndForwardCallback(
        private val reqKey: String?,
        private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
    ) : (ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit {
        override fun invoke(
            errExp: ErrorDetails?,
            routes: List<Route>?,
            aJoinResult: RouteJoinResult?
        ) {
            reqKey?.let { requestQueue.remove(it) }
            callback?.invoke(errExp, routes, aJoinResult)
        }
    }

    /**
     * Forwards all three values; used when the request bypassed the pool.
     */
    class DirectRouteCallback(
        private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit)?
    ) : (ErrorDetails?, List<Route>?, RouteJoinResult?) -> Unit {
        override fun invoke(
            errExp: ErrorDetails?,
            routes: List<Route>?,
            aJoinResult: RouteJoinResult?
        ) {
            callback?.invoke(errExp, routes, aJoinResult)
        }
    }

    /**
     * Fills the shared `gpsHistories` holder by handing the recent GPS logs to a `GpsTrackActor`
     * and waiting for the array it returns.
     */
    class RouteWorker(private val gpsHistories: Ref.ObjectRef<JSONArray>) {

        inner class GpsLogCollector {
            suspend fun collect(coroutineScope: CoroutineScope): Boolean {
                // The actor runs in the caller's scope; its reply comes through the
                // `CompletableDeferred` inside the work item.
                val targetActor = coroutineScope.actor<WorkPoolItem<GpsData, Any?>> { GpsTrackActor().run(this) }
                val deferred = CompletableDeferred<Any?>()
                val gpsLogList = SimulNavigator.gpsManager!!.recentGpsLogs
                val logsWorkItem = WorkPoolItem(1, gpsLogList, null, deferred)
                targetActor.send(logsWorkItem)
                // Suspends until the actor completes the deferred; a null reply leaves the history
                // null.
                this@RouteWorker.gpsHistories.element = deferred.await() as JSONArray?
                return targetActor.close()
            }
        }

        /**
         * Moves collection onto the single-thread IO dispatcher; returns the actor's `close`
         * result.
         */
        suspend fun run(): Boolean {
            return withContext(
                DispatcherPools.IoDispatchers.singleThreadDispatcher
            ) {
                val gpsLogCollector = GpsLogCollector()
                gpsLogCollector.collect(this)
            }
        }
    }
}
