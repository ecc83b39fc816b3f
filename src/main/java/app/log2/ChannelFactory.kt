package app.log2

import android.annotation.SuppressLint
import android.util.SparseArray
import app.dispatch.DispatcherPools.IoDispatchers
import app.error2.ErrorDetails
import app.geom.FloatPoint
import app.geom.IntPoint
import app.geom.IntPolygon
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.navi.preset.RouteTheme
import app.map.render.MapRenderer
import app.route9.Route
import route.RouteLink
import app.route9.RoutePoly
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

object ChannelFactory {

    /**
     * Single Mutex behind every route-buffer change and read done by the actor and by the Locked*
     * update classes. kotlinx Mutex is not reentrant, so code that already holds it must not call
     * a path that locks it again.
     */
    private val routeMutex = Mutex()

    /**
     * Alias used by the nested Locked* classes; it returns the same routeMutex instance as
     * getRouteMutex(), so the actor's withLock blocks and those classes exclude each other.
     */
    private val mutex: Mutex get() = routeMutex

    /** The renderer's work channel: an actor on [scope] that handles each WorkPool in turn. */
    fun createChannel(scope: CoroutineScope, renderer: MapRenderer): SendChannel<WorkPool> = scope.createRouteActor<Any?>(renderer)

    /** p.y · scale + add. */
    private fun mulAddY(p: FloatPoint, scale: Float, add: Float): Float = p.y * scale + add

    /**
     * Gives the actor's withLock blocks the same routeMutex that the Locked* classes lock through
     * the mutex alias.
     */
    fun getRouteMutex() : Mutex {
        return routeMutex
    }

    private val displayFormat = SimpleDateFormat("MM/dd/yy HH:mm:ss:SSS", Locale.getDefault())


    /**
     * Moves the start of the first unflagged route line to the current position. It rebuilds the
     * final 24 vertex floats of normalVerticesList[0] as a quad from the snapped position to the
     * next polyline point, then repaints the last 18 floats of every colour array under key 0 with
     * the colour found at offset lpos * 36. A negative getCachedDistance(false) returns before
     * anything changes; empty collections return after alterTurnMap has already been cleared.
     */
    fun prepareRouteBuffers(renderer: MapRenderer) {

        val firstRouteId = 0

        val gestureHandler = renderer.gestureHandler

        // Index of the segment the position is on: segment lpos runs from point lpos to point lpos
        // + 1, as the fpPrev and fpNext lookups below show.
        val lpos: Int = gestureHandler.getCachedDistance(false)

        if(lpos < 0) return

        // Theme colour table used to map a sampled colour back to its type key; when it is null,
        // findGlColorToType gets a default GlColorInfo().
        val colorInfoA = gestureHandler.getColorInfo(false)

        val routeList = renderer.gestureHandler.routeList
        val normalVerticesList = renderer.gestureHandler.normalVerticesList
        val alterVerticesMap = renderer.gestureHandler.alterVerticesMap
        val alterIndoorColors = renderer.gestureHandler.alterIndoorColors
        val turnMap = renderer.gestureHandler.alterTurnMap

        // Cleared on every call that gets past the lpos check, and refilled below only when fpNext
        // exists.
        turnMap.clear()

        if(routeList.isNotEmpty() && normalVerticesList.isNotEmpty() && alterVerticesMap.isNotEmpty() && alterIndoorColors.isNotEmpty()) {

            // Only the first route and the entries under key firstRouteId (0) are updated.
            val route: Route = routeList[0]
            val vertices: FloatArray = normalVerticesList[0]
            val fillArrays = alterVerticesMap[firstRouteId]
            val borderArrays = alterIndoorColors[firstRouteId]

            // Point count of the first route's polyline. It is 0 when any link of the chain is
            // null, which makes both neighbour lookups below null and skips the rewrite.
            val polyCnt = route.routePoly?.polyline?.points?.size ?: 0

            val newDirectionLists = mutableListOf<ConcurrentHashMap<Int, MutableList<Pair<Int, Int>>>>()

            // Far end of segment lpos. Example: polyCnt 10 and lpos 8 give points[9], while lpos 9
            // gives null and nothing below is rewritten. If get throws, the catch falls back to
            // the last point.
            val fpNext: IntPoint? = if (lpos + 1 < polyCnt) {
                try {
                    route.routePoly?.polyline?.points?.get(lpos + 1)
                } catch (_: Exception) {
                    route.routePoly?.polyline?.points?.lastOrNull()
                }
            } else null

            // Near end of segment lpos. It is the start of the projection segment, and it is also
            // the quad's start when the position lands exactly on fpNext.
            val fpPrev: IntPoint? = if (lpos in 0..<polyCnt) {
                try {
                    route.routePoly?.polyline?.points?.get(lpos)
                } catch (_: Exception) {
                    route.routePoly?.polyline?.points?.lastOrNull()
                }
            } else null

            // Raw current position for unflagged mode; it is replaced by its projection when both
            // neighbours exist.
            var fpCurrent: FloatPoint = renderer.gestureHandler.getPosition(false)

            // Snap the current position onto the active segment
            if(fpPrev != null && fpNext != null) {
                // Projects the position using the fpPrev–fpNext segment. The per-renderer
                // pointProjector keeps its result in projected, which is read straight after, so
                // this project-then-read pair must not interleave with another user of the same
                // projector. The actor calls this method only under routeMutex.
                renderer.pointProjector.project(
                    fpCurrent.x,
                    fpCurrent.y,
                    fpPrev.x,
                    fpPrev.y,
                    fpNext.x,
                    fpNext.y
                )

                fpCurrent = FloatPoint(
                    renderer.pointProjector.projected.x.toFloat(),
                    renderer.pointProjector.projected.y.toFloat()
                )
            }


            // Vertex array length. The writes below target its last 24 floats (6 vertices of 4
            // floats). renderRoutes leaves that tail unwritten: it allocates segmentCount * 48
            // floats but fills only 24 + (segmentCount - 1) * 48.
            val firstElement = vertices.size
            // Scratch space for one RGB triple; arraycopy replaces the initial values before each
            // use.
            val tempBuffer = floatArrayOf(0.4666f, 0.4666f, 0.4666f)

            if (fpNext != null) {
                // Direction from the snapped position to fpNext, in map units.
                var x = (fpNext.x - fpCurrent.x)
                var y = (fpNext.y - fpCurrent.y)
                var isTouchingZero = false


                // A zero vector means the snapped position sits on fpNext. Only at lpos 0 does the
                // code fall back to the whole segment direction fpPrev→fpNext and start the quad
                // at fpPrev. Example: fpPrev (0,0), fpNext (10,0) and position (10,0) at lpos 0
                // give x 10, y 0 and start (0,0).
                if (x == 0f && y == 0f) {
                    if (lpos == 0 && fpPrev != null) {
                        x = (fpNext.x - fpPrev.x).toFloat()
                        y = (fpNext.y - fpPrev.y).toFloat()
                        isTouchingZero = true
                    }
                }

                // Start point of the rewritten quad, stored for other readers of gestureHandler;
                // it equals the start vertex written below.
                renderer.gestureHandler.normalStartPos = FloatPoint(
                    if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x,
                    if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                )


                // Length of the direction vector. With x 3 and y 4 it is 5, giving r0len 0.6,
                // r0wid 0.8 and normal (-0.8, 0.6). The six vertices written below are (next,+n),
                // (start,+n), (start,-n), (next,+n), (start,-n), (next,-n): two triangles covering
                // the start→next quad, each vertex laid out as x, y, nx, ny.
                val h = sqrt((x * x + y * y).toDouble()).toFloat()

                val r0len = x / h
                val r0wid = y / h

                // Rewrite the leading 24 floats so the route starts at the current position
                vertices[(firstElement - 24)] = fpNext.x.toFloat()
                vertices[(firstElement - 23)] = fpNext.y.toFloat()
                vertices[(firstElement - 22)] = -r0wid
                vertices[(firstElement - 21)] = r0len
                vertices[(firstElement - 20)] = if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x
                vertices[(firstElement - 19)] = if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                vertices[(firstElement - 18)] = -r0wid
                vertices[(firstElement - 17)] = r0len
                vertices[(firstElement - 16)] = if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x
                vertices[(firstElement - 15)] = if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                vertices[(firstElement - 14)] = r0wid
                vertices[(firstElement - 13)] = -r0len
                vertices[(firstElement - 12)] = fpNext.x.toFloat()
                vertices[(firstElement - 11)] = fpNext.y.toFloat()
                vertices[(firstElement - 10)] = -r0wid
                vertices[(firstElement - 9)] = r0len
                vertices[(firstElement - 8)] = if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x
                vertices[(firstElement - 7)] = if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                vertices[(firstElement - 6)] = r0wid
                vertices[(firstElement - 5)] = -r0len
                vertices[(firstElement - 4)] = fpNext.x.toFloat()
                vertices[(firstElement - 3)] = fpNext.y.toFloat()
                vertices[(firstElement - 2)] = r0wid
                vertices[(firstElement - 1)] = -r0len

                // One colorRanges map is shared by every array in fillArrays, so types lt and lt + 1
                // collect ranges from all of them. The same map instance is added to
                // newDirectionLists once for each array that passes the check.
                val colorRanges = ConcurrentHashMap<Int, MutableList<Pair<Int, Int>>>()

                // For each colour array, the colour at offset lpos * 36 is copied and painted over
                // the last 18 floats, which are the six vertices just rewritten. Example: lpos 2
                // reads floats 72..74, and an array of 108 floats is repainted at 90..107.
                fillArrays?.forEach { colors ->
                    try {
                        // The + 3 check keeps the 3-float read in range, so arrays that are too
                        // short are skipped. The empty catch drops any array whose tail write goes
                        // out of bounds.
                        if ((lpos * 36) + 3 < colors.size) {
                            System.arraycopy(colors, (lpos * 36), tempBuffer, 0, 3)

                            // Maps the sampled colour back to a type key lt under the current
                            // theme. The six ranges are recorded under both lt and lt + 1,
                            // matching the colorKey / colorKey + 1 pairing RouteColorBuilder2 uses
                            // for fill and border colours.
                            val lt = RouteTheme.GlColorInfo.findGlColorToType(
                                tempBuffer,
                                colorInfoA?.glColorInfo ?: RouteTheme.GlColorInfo()
                            )

                            var highlightStart = colors.size - 18

                            if (!colorRanges.containsKey(lt)) {
                                colorRanges[lt] = ArrayList()
                                colorRanges[lt + 1] = ArrayList()
                            }

                            // Each pair is the half-open float range [start, start + 3) holding
                            // one vertex's colour.
                            repeat(6) {
                                System.arraycopy(tempBuffer, 0, colors, highlightStart, 3)

                                colorRanges[lt]?.add(Pair(highlightStart, highlightStart + 3))

                                colorRanges[lt + 1]?.add(Pair(highlightStart, highlightStart + 3))

                                highlightStart += 3
                            }

                            newDirectionLists.add(colorRanges)
                        }
                    } catch (_: ArrayIndexOutOfBoundsException) {

                    }
                }

                // Replaces route 0's entry. The cast changes only the element type readers see;
                // the stored lists are the same mutable ones.
                turnMap[firstRouteId] = newDirectionLists as List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>

                val borderBuffer = floatArrayOf(0.4666f, 0.4666f, 0.4666f)

                // The border arrays of alterIndoorColors[0] get the same tail repaint, with no
                // type lookup and no range bookkeeping.
                borderArrays?.forEach { colors ->
                    val gh = (lpos * 36) + 3
                    try {
                        if (gh < colors.size) {
                            System.arraycopy(colors, (lpos * 36), borderBuffer, 0, 3)

                            var highlightStart = colors.size - 18

                            repeat(6) {
                                System.arraycopy(borderBuffer, 0, colors, highlightStart, 3)
                                highlightStart += 3
                            }
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {

                    }
                }
            }
        }
    }




    /**
     * Drops one mode's cached route data while holding the renderer's monitor. true clears the
     * facility/floor-keyed collections (labels, link maps, border and indoor colour maps, alter
     * positions, bounding box). false clears the route lists, vertex buffers, turn maps, normal
     * positions and bounds. Nested collections are emptied before their parent map is cleared, so
     * any other holder of an inner list or map also sees it empty. The monitor is separate from
     * routeMutex; the actor's callers hold both.
     */
    fun clearRouteCache(renderer: MapRenderer, isFlagged: Boolean) {
        synchronized(renderer) {

            if(isFlagged) {

                renderer.gestureHandler.normalLabels.clear()
                renderer.gestureHandler.normalLinkMap.clear()
                renderer.gestureHandler.alterLinkMap.clear()
                renderer.indoorRouteSegments.clear()
                renderer.resetLoaderA()

                renderer.gestureHandler.alterStartPos = FloatPoint(0f, 0f)
                // The existing bounding box is zeroed field by field rather than replaced, so
                // references to it stay valid.
                renderer.boundingBox.min.x = 0
                renderer.boundingBox.min.y = 0
                renderer.boundingBox.max.x = 0
                renderer.boundingBox.max.y = 0

                renderer.gestureHandler.alterRemainingDist = 0
                renderer.gestureHandler.alterPosB = FloatPoint(0f, 0f)

                renderer.gestureHandler.alterPosA = FloatPoint(0f, 0f)

                renderer.gestureHandler.alterRouteList.clear()
                renderer.gestureHandler.normalBorderColors.clear()

                renderer.gestureHandler.normalIndoorColors.entries.forEach {
                    it.value.clear()
                }
                renderer.gestureHandler.normalIndoorColors.clear()
                renderer.gestureHandler.alterBorderColors.entries.forEach {
                    it.value.clear()
                }
                renderer.gestureHandler.alterBorderColors.clear()
            }
            else {
                renderer.gestureHandler.alterLabels.clear()
                renderer.gestureHandler.normalTurnMap.clear()
                renderer.gestureHandler.alterTurnMap.clear()
                renderer.routeSegments.clear()
                renderer.resetLoaderB()

                renderer.gestureHandler.normalStartPos = FloatPoint(0f, 0f)
                renderer.gestureHandler.normalEndPos = FloatPoint(0f, 0f)

                renderer.resetBounds()

                renderer.gestureHandler.normalRemainingDist = 0
                renderer.gestureHandler.normalPosB = FloatPoint(0f, 0f)

                renderer.gestureHandler.normalPosA = FloatPoint(0f, 0f)

                renderer.gestureHandler.routeList.clear()
                renderer.gestureHandler.normalVerticesList.clear()
                renderer.gestureHandler.alterVerticesMap.entries.forEach {
                    it.value.clear()
                }
                renderer.gestureHandler.alterVerticesMap.clear()

                renderer.gestureHandler.alterIndoorColors.entries.forEach {
                    it.value.clear()
                }
                renderer.gestureHandler.alterIndoorColors.clear()
            }

        }
    }

    /**
     * Rebuilds one mode's route geometry from routes. It clears that mode's cache, then handles
     * each route one of two ways. When isFlagged is true, it splits the links by facility and
     * road-name key and builds each piece with buildFloorRoute. When false, it builds one vertex
     * buffer that skips indices shared with routes[0]. Colours come later from builders launched
     * on the low-priority dispatcher. deferredRef is completed with the last non-negative entry of
     * indicesList (or -1), cast unchecked to A. A route with a null polyline point array throws at
     * the !! before deferredRef is completed.
     */
    @SuppressLint("UseSparseArrays")
    fun <A>renderRoutes(renderer: MapRenderer, isFlagged: Boolean, routes: List<Route>, deferredRef: CompletableDeferred<A>?) {

        // Position of the current route in routes; 0 marks the reference route that later routes
        // are compared with.
        var count: Int = 0

        var farthestInterpolatedIndex: Int = 0

        // One entry per route in unflagged mode (result[0], or 0 when no segment is left) and one
        // per floor piece in flagged mode (0 or 1 from buildFloorRoute).
        val indicesList: MutableList<Int> = mutableListOf()

        // Must run first: both branches append to the collections it empties, so skipping it would
        // mix old and new routes.
        clearRouteCache(renderer, isFlagged)

        routes.forEach { route ->

            val polylines = route.routePoly?.polyline?.points!!

            farthestInterpolatedIndex = max(farthestInterpolatedIndex, polylines.size - 1)

            // Sorted set of polyline indices to leave out of this route's geometry; it is filled
            // only for unflagged routes after the first.
            val trackedIndicesList = SparseArray<Int>()

            // Mark the polyline indices of links shared with the first route
            if(count > 0 && !isFlagged) {

                var prev = Pair(-1, -1)

                route.links?.forEach { link ->
                    val curr = Pair(link.startPolyIdx, link.endPolyIdx)
                    // Only links whose linkId also occurs in routes[0] count. A link that follows
                    // the previous shared one (start minus prev end ≤ 1), or that is the first
                    // one, adds all its indices; a gap removes key prev.second and adds nothing.
                    // Example: shared links (0,3), (3,5), (8,10) add 0..3 and then 3..5, and the
                    // gap of 3 removes 5, leaving keys 0 to 4.
                    if(routes[0].links?.any { it.linkId == link.linkId } == true) {

                        val iterationCondition = (curr.first - prev.second <= 1)

                        if(!iterationCondition && prev.first != -1) {
                            try {
                                // indexOfKey is negative when prev.second is absent; the empty
                                // catch swallows any exception removeAtRange raises.
                                trackedIndicesList.removeAtRange(
                                    trackedIndicesList.indexOfKey(
                                        prev.second
                                    ), 1)
                            } catch (e: Exception) {
                            }
                        }
                        else {
                            IntRange(curr.first, curr.second).forEach {
                                trackedIndicesList.put(it, it)
                            }
                        }

                        prev = curr
                    }
                }
            }


            if(isFlagged) {

                // Links grouped by floor name, and each facility mapped to those groups
                val facilityMap = HashMap<String, HashMap<String, ArrayList<RouteLink>>>()
                val outMap = HashMap<String, ArrayList<RouteLink>>()

                // Links without a road name or its nameString are skipped entirely. Links without
                // a facility name still enter outMap but not facilityMap.
                route.links?.forEach link@ { link ->

                    val roadName = link.roadName ?: return@link

                    val roadKey = roadName.nameString ?: return@link

                    if(outMap[roadKey] == null) {
                        outMap[roadKey] = arrayListOf(link)
                    }
                    else {
                        outMap[roadKey]?.add(link)
                    }

                    val facilityName = link.facilityName ?: return@link

                    val facilityKey = facilityName.nameString ?: return@link

                    // facilityMap[facility][road-name key] collects links in route order, creating
                    // the inner map and list on first use.
                    facilityMap.getOrPut(facilityKey) { HashMap() }.getOrPut(roadKey) { ArrayList() }.add(link)
                }

                // For each facility and road-name key, holds one RoutePoly stitched from those
                // links' polyline pieces, paired with the links themselves.
                val convertedMap = HashMap<String, HashMap<String, Pair<RoutePoly, ArrayList<RouteLink>>>>()

                facilityMap.keys.forEach { facilityKey ->

                    val floorsMap = facilityMap[facilityKey]

                    val routeLinksMap = HashMap<String, Pair<RoutePoly, ArrayList<RouteLink>>>()

                    floorsMap?.keys?.forEach { floorName ->

                        val pointsList: MutableList<IntPoint> = mutableListOf()
                        val distsList: MutableList<Int> = mutableListOf()

                        var tempLink: RouteLink? = null

                        // copyOfRange excludes endPolyIdx, so each link adds points startPolyIdx
                        // to endPolyIdx - 1, and links are joined in route order whether or not
                        // they touch. Example: links (2,5) and (5,7) add points 2 to 6.
                        floorsMap[floorName]?.forEach { link ->

                            tempLink = link

                            val points = route.routePoly?.polyline?.points?.copyOfRange(link.startPolyIdx, link.endPolyIdx)
                            val dist = route.routePoly?.polylineDist?.copyOfRange(link.startPolyIdx, link.endPolyIdx)

                            if(points != null) {
                                pointsList.addAll(points)
                                dist!!.forEach {
                                    distsList.add(it)
                                }
                            }
                        }

                        // Appends the last link's end point and distance to close the stitched
                        // line; in the example above point 7 is added. An index error here is
                        // ignored, leaving the line one point short.
                        tempLink?.let { link ->

                            try {
                                route.routePoly?.polyline?.points?.let { polyline ->
                                    pointsList.add(polyline[link.endPolyIdx])
                                }

                                route.routePoly?.polylineDist?.let { polylineDist ->
                                    distsList.add(polylineDist[link.endPolyIdx])
                                }


                            } catch(e: Exception) {

                            }

                        }

                        // Stores the stitched line even when it has fewer than two points;
                        // buildFloorRoute then returns 0 for it.
                        floorsMap[floorName]?.let { linkList ->
                            routeLinksMap[floorName] =
                                RoutePoly(
                                    IntPolygon(
                                        pointsList.size, pointsList.toTypedArray()
                                    ),
                                    distsList.toIntArray()) to linkList
                        }

                    }

                    convertedMap[facilityKey] = routeLinksMap

                }

                // Builds geometry for each facility and floor piece; each call appends 1 or 0 to
                // indicesList.
                convertedMap.keys.forEach { facilityName ->
                    convertedMap[facilityName]?.keys?.forEach { floorName ->
                        convertedMap[facilityName]!![floorName]?.let { linkList ->
                            indicesList.add(buildFloorRoute(renderer, facilityName, floorName, linkList))
                        }
                    }
                }

                renderer.gestureHandler.alterRouteList.add(route)
                // Overwritten for each flagged route, so after the loop it holds the last route
                // and its map. updateRouteHighlight reads its floor lines from here.
                renderer.gestureHandler.cachedRouteData = Pair(route, convertedMap as HashMap<String, HashMap<String, Pair<RoutePoly, List<RouteLink>>>>)


            }
            else {

                // True for every route after the first; handed to RouteColorBuilder.
                val isCameraMoving = (count > 0)

                val routeOrdinal = count

                // One-element holder given to RouteColorBuilder. It is read into indicesList right
                // after the launch below, so it holds -1 unless the builder has already written it
                // by then.
                val result = intArrayOf(-1)

                val polylines = route.routePoly?.polyline?.points!!

                // Segments left after the tracked indices are removed. Example: 10 points with
                // keys 0 to 4 tracked give 9 - 5 = 4.
                val segmentCount = polylines.size - 1 - if (trackedIndicesList.size() == 0) 0 else trackedIndicesList.size()

                if(segmentCount > 0) {
                    // Room for 48 floats per segment; the first segment uses only 24, leaving the
                    // last 24 floats for prepareRouteBuffers.
                    val tempBuffer = FloatArray(segmentCount * 48)

                    val newList = ArrayList<FloatArray>()
                    val newDirectionLists = ArrayList<FloatArray>()

                    // Write cursor into tempBuffer, kept in an array so RouteColorBuilder receives
                    // the final offset.
                    val position = intArrayOf(0)

                    val borderColors = renderer.gestureHandler.colorScheme.renderer

                    val colorInfo = renderer.gestureHandler.getColorInfo(isFlagged)

                    val polyline = route.routePoly?.polyline

                    if (polyline != null) {

                        val pts = polyline.points

                        var index = 0

                        var next: Int = 1

                        var prev: Int = 0

                        var toggleNext: Boolean = false

                        // Find the first two polyline points that are not shared with the first route
                        for (ft in pts) {
                            // prev becomes the first untracked index and next the second. With
                            // fewer than two untracked points, next stays 1, and prev stays 0 when
                            // there are none.
                            if(trackedIndicesList.indexOfKey(index) < 0) {
                                if(!toggleNext) {
                                    toggleNext = true
                                    prev = index
                                }
                                else {
                                    next = index
                                    break
                                }
                            }
                            index++
                        }

                        // The first quad runs from pts[prev] to pts[next]. With keys 0 to 4
                        // tracked in 10 points, prev is 5 and next is 6.
                        val clippingPointStart = pts[next]
                        val preClippingPoint = pts[prev]

                        val startDirX = (clippingPointStart.x - preClippingPoint.x).toFloat()
                        val startDirY = (clippingPointStart.y - preClippingPoint.y).toFloat()

                        val divisor = sqrt(startDirY * startDirY + startDirX * startDirX)

                        // Unit direction of the first segment; its vertices carry (-r0wid, r0len)
                        // as the positive normal.
                        val r0len: Float = startDirX / divisor
                        val r0wid: Float = startDirY / divisor

                        tempBuffer[position[0]++] = clippingPointStart.x.toFloat()
                        tempBuffer[position[0]++] = clippingPointStart.y.toFloat()
                        tempBuffer[position[0]++] = -r0wid
                        tempBuffer[position[0]++] = r0len
                        tempBuffer[position[0]++] = preClippingPoint.x.toFloat()
                        tempBuffer[position[0]++] = preClippingPoint.y.toFloat()
                        tempBuffer[position[0]++] = -r0wid
                        tempBuffer[position[0]++] = r0len
                        tempBuffer[position[0]++] = preClippingPoint.x.toFloat()
                        tempBuffer[position[0]++] = preClippingPoint.y.toFloat()
                        tempBuffer[position[0]++] = r0wid
                        tempBuffer[position[0]++] = -r0len
                        tempBuffer[position[0]++] = clippingPointStart.x.toFloat()
                        tempBuffer[position[0]++] = clippingPointStart.y.toFloat()
                        tempBuffer[position[0]++] = -r0wid
                        tempBuffer[position[0]++] = r0len
                        tempBuffer[position[0]++] = preClippingPoint.x.toFloat()
                        tempBuffer[position[0]++] = preClippingPoint.y.toFloat()
                        tempBuffer[position[0]++] = r0wid
                        tempBuffer[position[0]++] = -r0len
                        tempBuffer[position[0]++] = clippingPointStart.x.toFloat()
                        tempBuffer[position[0]++] = clippingPointStart.y.toFloat()
                        tempBuffer[position[0]++] = r0wid
                        tempBuffer[position[0]++] = -r0len

                        // The joint loop runs only when a point exists beyond next.
                        if(next + 1 <= pts.size - 1) {

                            index = 0
                            for (ft in pts) {
                                // Each untracked index ≥ next + 1 adds 48 floats: the joint at
                                // pts[index - 1] plus the segment to pts[index]. The two preceding
                                // points are used whether or not they are tracked.
                                if(index >= next + 1 && trackedIndicesList.indexOfKey(index) < 0) {

                                    val point0 = pts[index - 2]
                                    val point1 = pts[index - 1]
                                    val point2 = pts[index]
                                    val point2Dirx = (point2.x - point1.x).toFloat()
                                    val point2Diry = (point2.y - point1.y).toFloat()
                                    // Unit directions of the outgoing (point1→point2) and incoming
                                    // (point0→point1) segments follow.
                                    val point2Dist = sqrt(point2Diry * point2Diry + point2Dirx * point2Dirx)

                                    val point2Dirxn = (point2Dirx / point2Dist)
                                    val point2Diryn = (point2Diry / point2Dist)

                                    val point1Dirx = (point1.x - point0.x).toFloat()
                                    val point1Diry = (point1.y - point0.y).toFloat()
                                    val point1Dist = sqrt(point1Diry * point1Diry + point1Dirx * point1Dirx)

                                    val point1Dirxn = (point1Dirx / point1Dist)
                                    val point1Diryn = (point1Diry / point1Dist)

                                    // The joint bisector is the sum of the two segment normals,
                                    // with its side picked by the turn. Example: (0,0), (10,0),
                                    // (10,10) give a cross value of -100, so dirxn1 = 1 + 0 and
                                    // diryn1 = -0 - 1, which normalise to (0.707, -0.707).
                                    var dirxn1: Float
                                    var diryn1: Float

                                    // Turn direction from the sign of the cross product
                                    if((point0.x * (point2.y - point1.y)) + (point2.x * (point1.y - point0.y)) + (point1.x * (point0.y - point2.y)) <= 0) {
                                        dirxn1 = point2Diryn + point1Diryn
                                        diryn1 = -point2Dirxn - point1Dirxn
                                    }
                                    else {
                                        dirxn1 = -point2Diryn - point1Diryn
                                        diryn1 = point2Dirxn + point1Dirxn
                                    }

                                    // A near-zero sum happens when the two directions cancel, as
                                    // on a full reversal. The incoming direction is used instead,
                                    // so the normalisation below does not divide by nearly zero.
                                    if(dirxn1 >= -0.001 && dirxn1 <= 0.001 && diryn1 >= -0.001 && diryn1 <= 0.001) {
                                        dirxn1 = point1Dirxn
                                        diryn1 = point1Diryn
                                    }

                                    val joinDivisor = sqrt(diryn1 * diryn1 + dirxn1 * dirxn1)

                                    val dirxn1Norm = dirxn1 / joinDivisor
                                    val diryn1Norm = diryn1 / joinDivisor

                                    // Twelve vertices of 4 floats each. The first six sit at
                                    // point1 and form two joint triangles from the incoming
                                    // normal, the bisector and the outgoing normal. The last six
                                    // form two triangles over point1→point2, offset by plus or
                                    // minus the outgoing normal (-dy, dx).
                                    val tmpVectors = floatArrayOf(
                                        point1.x.toFloat(), point1.y.toFloat(), -point1Diryn, point1Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), point1Diryn, -point1Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), dirxn1Norm, diryn1Norm,
                                        point1.x.toFloat(), point1.y.toFloat(), point2Diryn, -point2Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), -point2Diryn, point2Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), dirxn1Norm, diryn1Norm,
                                        point2.x.toFloat(), point2.y.toFloat(), -point2Diryn, point2Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), -point2Diryn, point2Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), point2Diryn, -point2Dirxn,
                                        point2.x.toFloat(), point2.y.toFloat(), -point2Diryn, point2Dirxn,
                                        point1.x.toFloat(), point1.y.toFloat(), point2Diryn, -point2Dirxn,
                                        point2.x.toFloat(), point2.y.toFloat(), point2Diryn, -point2Dirxn,
                                    )

                                    System.arraycopy(tmpVectors, 0, tempBuffer, position[0], 48)
                                    position[0] += 48

                                }
                                index++

                            }

                        }

                        // Last point index handed to the colour builder. If the final points are
                        // tracked, it walks back to the last untracked index; 10 points with 8 and
                        // 9 tracked give 7.
                        val point2Index = intArrayOf(pts.size - 1)

                        if(trackedIndicesList.size() > 0 && trackedIndicesList.indexOfKey(pts.size - 1) >= 0) {
                            var reverseIndex = 0
                            for (ft in pts.reversedArray()) {
                                if(trackedIndicesList.indexOfKey(pts.size - 1 - reverseIndex) < 0) {
                                    point2Index[0] = pts.size - 1 - reverseIndex
                                    break
                                }
                                reverseIndex++
                            }
                        }

                        // Colour generation is launched in a new scope on the low-priority
                        // dispatcher and is not waited for, so it may still be running when
                        // deferredRef completes. It receives the same trackedIndicesList and
                        // polyline.
                        CoroutineScope(IoDispatchers.lowPriorityDispatcher).launch {
                            RouteColorBuilder(renderer, result, routeOrdinal, newList, newDirectionLists, segmentCount, position, polyline, trackedIndicesList, route, point2Index, isCameraMoving, colorInfo, borderColors).build()
                        }

                        // routeList and normalVerticesList grow together and stay index-aligned;
                        // prepareRouteBuffers relies on this by reading index 0 of both.
                        renderer.gestureHandler.routeList.add(route)
                        renderer.gestureHandler.normalVerticesList.add(tempBuffer)
                    }

                    // Appended for every route that has segments, whether or not its geometry was
                    // stored.
                    indicesList.add(result[0])
                }
                else {
                    // A route with no untracked segment adds 0 and no buffers.
                    indicesList.add(0)
                }
            }

            count++
        }

        // Takes the last non-negative entry, not the largest: [1, 0, -1] gives 0, and all -1 gives
        // -1.
        val maxNonNegativeIndex = indicesList.findLast { it > -1 } ?: -1

        // Set once all routes are handled, while the launched builders may still be filling
        // colours.
        renderer.gestureHandler.isNavigating = true

        @Suppress("UNCHECKED_CAST")
        deferredRef?.complete(maxNonNegativeIndex as A)

        // Cleared here in both modes.
        renderer.gestureHandler.isRenderingNormal.set(false)


    }





    /**
     * Flagged-mode counterpart of prepareRouteBuffers for one facility and floor. It snaps the
     * position onto segment lpos of the stitched floor line from cachedRouteData and rewrites the
     * final 24 floats of normalBorderColors[route][floor]. It then repaints the last 18 floats of
     * each fill and border colour array and stores new colour ranges in
     * alterLinkMap[route][floor]. It returns when getCachedDistance(true) is negative or a needed
     * collection is empty; alterLinkMap[route] is cleared before that emptiness check.
     */
    fun updateRouteHighlight(renderer: MapRenderer) {
        val gestureHandler = renderer.gestureHandler

        val lpos: Int = gestureHandler.getCachedDistance(true)

        if (lpos < 0) return

        val colorInfoA = gestureHandler.getColorInfo(true)

        val routeIndex = renderer.routeIndex

        // Used as the facility key into cachedRouteData and into each colour map below.
        val routeName = renderer.getRouteName(routeIndex)

        // Stays "" unless a floor is found below, in which case each map lookup uses the "" key.
        var floorName = ""

        // routeData is the (RoutePoly, links) pair for the chosen floor, or null; floorName is set
        // inside the let as a side effect.
        val routeData = gestureHandler.cachedRouteData?.second?.let { floorsByRoute ->
            // Return null if floorsByRoute doesn't contain routeName
            val floorsMap = floorsByRoute[routeName] ?: return@let null

            // Take the first floor when no floor is selected, otherwise the selected one
            if (renderer.currentFloorName() == "nothings") {
                floorName = floorsMap.keys.firstOrNull() ?: ""
                floorsMap.values.firstOrNull()
            } else {
                val selectedFloor = renderer.currentFloorName()
                if (selectedFloor != null) {
                    floorName = selectedFloor
                }
                floorsMap[selectedFloor]
            }
        }


        // Empty defaults make the check below fail instead of throwing on missing keys.
        val vlstFloorNormal = gestureHandler.normalBorderColors[routeName]?.get(floorName) ?: floatArrayOf()

        val vlstNormal = gestureHandler.normalIndoorColors[routeName]?.get(floorName) ?: ArrayList()

        val vlstFloorAlter = gestureHandler.alterBorderColors[routeName]?.get(floorName) ?: ArrayList()

        gestureHandler.alterLinkMap[routeName]?.clear()

        if (gestureHandler.cachedRouteData?.second?.isNotEmpty() == true && vlstFloorNormal.isNotEmpty() && vlstNormal.isNotEmpty() && vlstFloorAlter.isNotEmpty()) {


            // routeData can still be null when the floor is missing from cachedRouteData; polyCnt
            // is then 0 and nothing is rewritten.
            val polyCnt = routeData?.first?.polyline?.points?.size ?: 0

            val newDirectionLists = mutableListOf<ConcurrentHashMap<Int, MutableList<Pair<Int, Int>>>>()

            val fpNext: IntPoint? = if (lpos + 1 < polyCnt) {
                try {
                    routeData?.first?.polyline?.points?.get(lpos + 1)
                } catch (_: Exception) {
                    routeData?.first?.polyline?.points?.lastOrNull()
                }
            } else null

            val fpPrev: IntPoint? = if (lpos in 0..<polyCnt) {
                try {
                    routeData?.first?.polyline?.points?.get(lpos)
                } catch (_: Exception) {
                    routeData?.first?.polyline?.points?.lastOrNull()
                }
            } else null

            // Flagged-mode position, snapped below onto the same segment as in
            // prepareRouteBuffers.
            var fpCurrent: FloatPoint = renderer.gestureHandler.getPosition(true)


            if(fpPrev != null && fpNext != null) {
                renderer.pointProjector.project(
                    fpCurrent.x,
                    fpCurrent.y,
                    fpPrev.x,
                    fpPrev.y,
                    fpNext.x,
                    fpNext.y
                )

                fpCurrent = FloatPoint(
                    renderer.pointProjector.projected.x.toFloat(),
                    renderer.pointProjector.projected.y.toFloat()
                )
            }


            // Same 24-float tail layout as in prepareRouteBuffers, with x/h and y/h written
            // inline. buildFloorRoute leaves this tail unwritten: it allocates segmentCount * 48
            // floats and fills 24 + (segmentCount - 1) * 48.
            val firstElement = vlstFloorNormal.size
            val tempBuffer = floatArrayOf(0.4666f, 0.4666f, 0.4666f)

            if (fpNext != null) {
                var x = (fpNext.x - fpCurrent.x)
                var y = (fpNext.y - fpCurrent.y)
                var isTouchingZero = false


                if (x == 0f && y == 0f) {
                    if (lpos == 0 && fpPrev != null) {
                        x = (fpNext.x - fpPrev.x).toFloat()
                        y = (fpNext.y - fpPrev.y).toFloat()
                        isTouchingZero = true
                    }
                }

                // Stored in alterStartPos, where unflagged mode uses normalStartPos.
                gestureHandler.alterStartPos = FloatPoint(
                    if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x,
                    if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                )


                val h = sqrt((x * x + y * y).toDouble()).toFloat()


                vlstFloorNormal[(firstElement - 24)] = fpNext.x.toFloat()
                vlstFloorNormal[(firstElement - 23)] = fpNext.y.toFloat()
                vlstFloorNormal[(firstElement - 22)] =
                    (-(y / h)).toFloat()
                vlstFloorNormal[(firstElement - 21)] =
                    (x / h).toFloat()
                vlstFloorNormal[(firstElement - 20)] = if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x
                vlstFloorNormal[(firstElement - 19)] = if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                vlstFloorNormal[(firstElement - 18)] =
                    (-(y / h)).toFloat()
                vlstFloorNormal[(firstElement - 17)] =
                    (x / h).toFloat()
                vlstFloorNormal[(firstElement - 16)] = if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x
                vlstFloorNormal[(firstElement - 15)] = if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                vlstFloorNormal[(firstElement - 14)] = (y / h).toFloat()
                vlstFloorNormal[(firstElement - 13)] =
                    (-(x / h)).toFloat()
                vlstFloorNormal[(firstElement - 12)] = fpNext.x.toFloat()
                vlstFloorNormal[(firstElement - 11)] = fpNext.y.toFloat()
                vlstFloorNormal[(firstElement - 10)] =
                    (-(y / h)).toFloat()
                vlstFloorNormal[(firstElement - 9)] =
                    (x / h).toFloat()
                vlstFloorNormal[(firstElement - 8)] = if (isTouchingZero && fpPrev != null) fpPrev.x.toFloat() else fpCurrent.x
                vlstFloorNormal[(firstElement - 7)] = if (isTouchingZero && fpPrev != null) fpPrev.y.toFloat() else fpCurrent.y
                vlstFloorNormal[(firstElement - 6)] = (y / h).toFloat()
                vlstFloorNormal[(firstElement - 5)] =
                    (-(x / h)).toFloat()
                vlstFloorNormal[(firstElement - 4)] = fpNext.x.toFloat()
                vlstFloorNormal[(firstElement - 3)] = fpNext.y.toFloat()
                vlstFloorNormal[(firstElement - 2)] = (y / h).toFloat()
                vlstFloorNormal[(firstElement - 1)] =
                    (-(x / h)).toFloat()


                val colorRanges = ConcurrentHashMap<Int, MutableList<Pair<Int, Int>>>()

                // vlstNormal holds the per-level fill arrays from RouteColorBuilder2. Each array's
                // tail is repainted with its colour at lpos * 36, and the ranges are gathered into
                // the shared colorRanges, as in prepareRouteBuffers.
                vlstNormal.forEach { colors ->
                    try {
                        if((lpos * 36) + 3 < colors.size) {
                            System.arraycopy(colors, (lpos * 36), tempBuffer, 0, 3)

                            val lt = RouteTheme.GlColorInfo.findGlColorToType(
                                tempBuffer,
                                colorInfoA?.glColorInfo ?: RouteTheme.GlColorInfo()
                            )

                            var highlightStart = colors.size - 18

                            if (!colorRanges.containsKey(lt)) {
                                colorRanges[lt] = ArrayList()
                                colorRanges[lt + 1] = ArrayList()
                            }

                            repeat(6) {
                                System.arraycopy(tempBuffer, 0, colors, highlightStart, 3)

                                colorRanges[lt]?.add(Pair(highlightStart, highlightStart + 3))

                                colorRanges[lt + 1]?.add(Pair(highlightStart, highlightStart + 3))

                                highlightStart += 3
                            }

                            newDirectionLists.add(colorRanges)
                        }
                    }
                    catch (e: ArrayIndexOutOfBoundsException) {

                    }

                }


                // Creates the per-route floor map when it is missing.
                if(routeName != null) {
                    if(gestureHandler.alterLinkMap[routeName] == null) {
                        gestureHandler.alterLinkMap[routeName] = HashMap()
                    }
                }
                // Replaces this floor's entry; other floors of the route were removed by the clear
                // above.
                gestureHandler.alterLinkMap[routeName]!![floorName] = newDirectionLists as List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>


                val borderBuffer = floatArrayOf(0.4666f, 0.4666f, 0.4666f)

                // Border arrays get the same tail repaint without range tracking.
                vlstFloorAlter.forEach { colors ->
                    val gh = (lpos*36) + 3
                    try {
                        if (gh < colors.size) {
                            System.arraycopy(colors, (lpos * 36), borderBuffer, 0, 3)

                            var highlightStart = colors.size - 18

                            repeat(6) {
                                System.arraycopy(borderBuffer, 0, colors, highlightStart, 3)
                                highlightStart += 3
                            }
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {

                    }
                }

            }

        }
    }



    /**
     * Checks state, then maps routeIndex to a set of fragment indices for requestRouteInfo. It
     * calls completion(null) at once when the cached distance is negative, colour info is missing,
     * or the mode's collections are empty (flagged: normalIndoorColors and alterBorderColors;
     * unflagged: alterVerticesMap and alterIndoorColors). An index below 20 is passed on by
     * itself. 20 selects even fragments 0–10, 21 odd fragments 1–11, 22 fragments 12 and 13, and
     * 50 all of 0–13; any other value ≥ 20 calls completion(null).
     */
    fun dispatchRouteRequest(renderer: MapRenderer, routeIndex: Int, isFlagged: Boolean, completion: (errorDetails: ErrorDetails?) -> Unit) {
        if(renderer.gestureHandler.getCachedDistance(isFlagged) < 0 || renderer.gestureHandler.getColorInfo(isFlagged) == null) {
            // The actor's 80 and 81 handlers complete with errorDetails == null, so this early
            // exit gives them true.
            completion(null)
            return
        }

        if((isFlagged && (renderer.gestureHandler.normalIndoorColors.isEmpty() || renderer.gestureHandler.alterBorderColors.isEmpty())) || (!isFlagged && (renderer.gestureHandler.alterVerticesMap.isEmpty() || renderer.gestureHandler.alterIndoorColors.isEmpty()))) {
            completion(null)
            return
        }


        if (routeIndex >= 20) {
            when(routeIndex - 20) {
                0 -> requestRouteInfo(renderer, intArrayOf(0, 2, 4, 6, 8, 10), isFlagged, completion)
                1 -> requestRouteInfo(renderer, intArrayOf(1, 3, 5, 7, 9, 11), isFlagged, completion)
                2 -> requestRouteInfo(renderer, intArrayOf(12, 13), isFlagged, completion)
                30 -> requestRouteInfo(renderer, intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13), isFlagged, completion)
                else -> {
                    completion(null)
                }
            }
        }
        else {
            requestRouteInfo(renderer, intArrayOf(routeIndex), isFlagged, completion)
        }
    }


    /**
     * Builds the vertex buffer for one facility and floor piece of a flagged route and stores it
     * at normalBorderColors[facilityName][floorName], replacing any earlier buffer there. It also
     * launches RouteColorBuilder2 for the colours. The layout matches the unflagged path without
     * tracked indices: 24 floats for the pts[0]→pts[1] quad, then 48 per later point. It returns 0
     * without storing anything when the line has fewer than two points, else 1. The !! calls throw
     * when the polyline or its points are null.
     */
    fun buildFloorRoute(renderer: MapRenderer, facilityName: String, floorName: String, linksMapData: Pair<RoutePoly, MutableList<RouteLink>>) : Int {

        // Example: 5 points give 4 segments and a 192-float buffer, of which 24 + 3 × 48 = 168
        // floats are written.
        val segmentCount = linksMapData.first.polyline!!.points!!.size - 1

        if (segmentCount <= 0) return 0

        val tempBuffer = FloatArray(segmentCount * 48)

        val newList = ArrayList<FloatArray>()
        val newDirectionLists = ArrayList<FloatArray>()

        val position = intArrayOf(0)

        val borderColors = renderer.gestureHandler.colorScheme.renderer

        val colorInfo = renderer.gestureHandler.getColorInfo(true)

        val polyline = linksMapData.first.polyline!!

        val pts = polyline.points!!

        val preClippingPoint = pts[0]

        val clippingPointStart = pts[1]

        val startDirX = (clippingPointStart.x - preClippingPoint.x).toFloat()
        val startDirY = (clippingPointStart.y - preClippingPoint.y).toFloat()

        val divisor = sqrt(startDirY * startDirY + startDirX * startDirX)

        val r0len: Float = startDirX / divisor
        val r0wid: Float = startDirY / divisor

        tempBuffer[position[0]++] = clippingPointStart.x.toFloat()
        tempBuffer[position[0]++] = clippingPointStart.y.toFloat()
        tempBuffer[position[0]++] = -r0wid
        tempBuffer[position[0]++] = r0len
        tempBuffer[position[0]++] = preClippingPoint.x.toFloat()
        tempBuffer[position[0]++] = preClippingPoint.y.toFloat()
        tempBuffer[position[0]++] = -r0wid
        tempBuffer[position[0]++] = r0len
        tempBuffer[position[0]++] = preClippingPoint.x.toFloat()
        tempBuffer[position[0]++] = preClippingPoint.y.toFloat()
        tempBuffer[position[0]++] = r0wid
        tempBuffer[position[0]++] = -r0len
        tempBuffer[position[0]++] = clippingPointStart.x.toFloat()
        tempBuffer[position[0]++] = clippingPointStart.y.toFloat()
        tempBuffer[position[0]++] = -r0wid
        tempBuffer[position[0]++] = r0len
        tempBuffer[position[0]++] = preClippingPoint.x.toFloat()
        tempBuffer[position[0]++] = preClippingPoint.y.toFloat()
        tempBuffer[position[0]++] = r0wid
        tempBuffer[position[0]++] = -r0len
        tempBuffer[position[0]++] = clippingPointStart.x.toFloat()
        tempBuffer[position[0]++] = clippingPointStart.y.toFloat()
        tempBuffer[position[0]++] = r0wid
        tempBuffer[position[0]++] = -r0len

        // The loop starts at index 2, so every later point adds one joint-plus-segment block.
        if (2 <= pts.size - 1) {
            var index = 0
            for (ft in pts) {
                if(index >= 2) {

                    val point0 = pts[index - 2]
                    val point1 = pts[index - 1]
                    val point2 = pts[index]
                    val point2Dirx = (point2.x - point1.x).toFloat()
                    val point2Diry = (point2.y - point1.y).toFloat()
                    val point2Dist = sqrt(point2Diry * point2Diry + point2Dirx * point2Dirx)

                    val point2Dirxn = (point2Dirx / point2Dist)
                    val point2Diryn = (point2Diry / point2Dist)

                    val point1Dirx = (point1.x - point0.x).toFloat()
                    val point1Diry = (point1.y - point0.y).toFloat()
                    val point1Dist = sqrt(point1Diry * point1Diry + point1Dirx * point1Dirx)

                    val point1Dirxn = (point1Dirx / point1Dist)
                    val point1Diryn = (point1Diry / point1Dist)

                    // Bisector of the joint at point1, using the same side rule and near-zero
                    // fallback as the unflagged path.
                    var dirxn1: Float
                    var diryn1: Float

                    // Turn direction from the sign of the cross product
                    if((point0.x * (point2.y - point1.y)) + (point2.x * (point1.y - point0.y)) + (point1.x * (point0.y - point2.y)) <= 0) {
                        dirxn1 = point2Diryn + point1Diryn
                        diryn1 = -point2Dirxn - point1Dirxn
                    }
                    else {
                        dirxn1 = -point2Diryn - point1Diryn
                        diryn1 = point2Dirxn + point1Dirxn
                    }

                    if(dirxn1 >= -0.001 && dirxn1 <= 0.001 && diryn1 >= -0.001 && diryn1 <= 0.001) {
                        dirxn1 = point1Dirxn
                        diryn1 = point1Diryn
                    }

                    val joinDivisor = sqrt(diryn1 * diryn1 + dirxn1 * dirxn1)

                    val dirxn1Norm = dirxn1 / joinDivisor
                    val diryn1Norm = diryn1 / joinDivisor

                    // The same 12-vertex joint and segment block as in renderRoutes.
                    val tmpVectors = floatArrayOf(
                        point1.x.toFloat(), point1.y.toFloat(), -point1Diryn, point1Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), point1Diryn, -point1Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), dirxn1Norm, diryn1Norm,
                        point1.x.toFloat(), point1.y.toFloat(), point2Diryn, -point2Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), -point2Diryn, point2Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), dirxn1Norm, diryn1Norm,
                        point2.x.toFloat(), point2.y.toFloat(), -point2Diryn, point2Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), -point2Diryn, point2Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), point2Diryn, -point2Dirxn,
                        point2.x.toFloat(), point2.y.toFloat(), -point2Diryn, point2Dirxn,
                        point1.x.toFloat(), point1.y.toFloat(), point2Diryn, -point2Dirxn,
                        point2.x.toFloat(), point2.y.toFloat(), point2Diryn, -point2Dirxn,
                    )

                    System.arraycopy(tmpVectors, 0, tempBuffer, position[0], 48)
                    position[0] += 48

                }

                index++
            }
        }

        // RouteColorBuilder2 flushes a colour group when it reaches this index, so the last
        // segments are always painted.
        val point2Index = intArrayOf(pts.size - 1)

        // newList is passed as the fill list and newDirectionLists as the border list.
        // RouteColorBuilder2 appends one array per map level to each and registers them in
        // normalIndoorColors and alterBorderColors.
        CoroutineScope(IoDispatchers.lowPriorityDispatcher).launch {
            RouteColorBuilder2(renderer, facilityName, floorName, newList, newDirectionLists, segmentCount, position, polyline, linksMapData, point2Index, colorInfo, borderColors).build()
        }

        // The per-facility floor map is created on first use.
        if(renderer.gestureHandler.normalBorderColors[facilityName] == null) {
            renderer.gestureHandler.normalBorderColors[facilityName] = HashMap()
        }

        renderer.gestureHandler.normalBorderColors[facilityName]!![floorName] = tempBuffer

        return 1
    }



    /**
     * Starts the mode's colour-fill task on the low-priority dispatcher and returns at once; the
     * task receives completion and the fragment indices. The catch covers only exceptions raised
     * while the coroutine is created. An exception inside the task is stored in the returned
     * Deferred, which this method does not keep.
     */
    fun requestRouteInfo(renderer: MapRenderer, fragmentIndices: IntArray, isFlagged: Boolean, completion: (errorDetails: ErrorDetails?) -> Unit) {
        if(isFlagged) {

            try {
                CoroutineScope(IoDispatchers.lowPriorityDispatcher).async {
                    NamedColorFillTask(renderer, completion, fragmentIndices).run()
                }.start()
            }
            catch(e: java.lang.Exception) {
                completion(null)
                e.printStackTrace()
            }
        }
        else {
            try {
                CoroutineScope(IoDispatchers.lowPriorityDispatcher).async {
                    RouteColorFillTask(renderer, completion, fragmentIndices).run()
                }.start()
            }
            catch(e: java.lang.Exception) {
                completion(null)
                e.printStackTrace()
            }
        }
    }


    /**
     * Samples points along the cubic Bezier curve running from source.second to dest.second,
     * skipping points that lie within 5 units of the previously sampled one.
     */
    fun sampleBezierCurve(
        source: Pair<FloatPoint, FloatPoint>,
        dest: Pair<FloatPoint, FloatPoint>
    ): ArrayList<FloatPoint> {
        val diff = source.second - dest.second
        // n = max(5, round(length / 5)), where length is |source.second − dest.second|, computed
        // through mulAddY as dy·dy + dx·dx. A distance of 100 gives n = 20.
        val n = max(5, (abs(sqrt(mulAddY(diff, diff.y, diff.x * diff.x))) / 5.0f).roundToInt())
        val sampledPoints = ArrayList<FloatPoint>()

        val bezierStartPoint = source.second
        // Control points: P0 = source.second, P1 one third of the way from P0 to dest.first, P2 =
        // dest.first and P3 = dest.second.
        val bezierControlPoint0 = bezierStartPoint + ((dest.first - bezierStartPoint) / 3.0f)

        val startDirection = Pair(source.second, bezierControlPoint0)

        // Starts at the zero point, so the first sample skips the distance filter; the filter is
        // also skipped after any kept sample at exactly (0, 0).
        val lastSampledPoint = FloatPoint()

        // i runs from 1 to n - 2, so neither endpoint is emitted. For n = 20, t runs from 0.05 to
        // 0.9, giving at most 18 points.
        for (i in 1 until n - 1) {
            val t = i.toFloat() / n
            val u = 1.0f - t
            val t2 = t * t
            val u2 = u * u
            val u3 = u2 * u
            val t3 = t2 * t
            val weight1 = u2 * 3f * t
            val weight2 = 3f * u * t2

            // Cubic Bernstein form u³P0 + 3u²tP1 + 3ut²P2 + t³P3; the y value is built through
            // nested mulAddY calls.
            val sampledX = dest.second.x * t3 + (dest.first.x * weight2 + (startDirection.second.x * weight1 + startDirection.first.x * u3))
            val sampledY = mulAddY(dest.second, t3, mulAddY(dest.first, weight2, mulAddY(startDirection.second, weight1, startDirection.first.y * u3)))

            val sampledPoint = FloatPoint(sampledX, sampledY)

            if (!lastSampledPoint.isZeroPoint()) {
                val step = sampledPoint - lastSampledPoint
                // A sample within 5 units of the last kept one is dropped; a kept sample updates
                // lastSampledPoint in place.
                if (!(abs(sqrt(mulAddY(step, step.y, step.x * step.x))) > 5.0f)) {
                    continue
                }
            }

            lastSampledPoint.x = sampledPoint.x
            lastSampledPoint.y = sampledPoint.y
            sampledPoints.add(sampledPoint)
        }
        return sampledPoints
    }



    /**
     * The actor takes one WorkPool at a time in send order, so a long handler holds up every later
     * message. Most handlers run under routeMutex, but 49 and 81 do not. Replies go to
     * workPool.deferred() or workPool.reply and are cast unchecked to A, so each sender must
     * expect the value type its message type produces. Unknown types are ignored and nothing is
     * completed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A> CoroutineScope.createRouteActor(renderer: MapRenderer): SendChannel<WorkPool> = actor {

        for (workPool in channel) {
            when (workPool.type) {

                1 -> {

                    // pendingUpdate is set before the path is chosen. isRendering() then decides
                    // whether the render runs inline under the lock or in a separate coroutine
                    // that takes the lock itself.
                    renderer.routeHandler().pendingUpdate().set(true)

                    if(renderer.routeHandler().isRendering()) {
                        // The separate coroutine lets the actor move on at once.
                        // LockedUnflaggedUpdateA renders from workPool.body and completes
                        // workPool.response, not routes and deferred().
                        CoroutineScope(IoDispatchers.lowPriorityDispatcher).async {
                            LockedUnflaggedUpdateA(renderer, workPool).run()
                        }.start()
                    }
                    else {
                        getRouteMutex().withLock {
                            renderRoutes(renderer, false, workPool.routes, workPool.deferred())
                        }
                    }
                }

                // Clears the unflagged caches only; no reply is completed.
                2 -> {
                    getRouteMutex().withLock {
                        clearRouteCache(renderer, false)
                    }
                }

                3 -> {
                    getRouteMutex().withLock {
                        // toList() copies the list itself, so later changes to the list are not
                        // seen, but the FloatArray elements are shared.
                        workPool.reply?.complete(renderer.routeHandler().routeVertices().toList() as A)
                    }
                }

                4 -> {
                    getRouteMutex().withLock {
                        workPool.reply?.complete(renderer.routeHandler().indoorRouteItems().toList() as A)
                    }
                }

                // Same flow as type 1, with LockedUnflaggedUpdateB used for the separate
                // coroutine.
                17 -> {

                    renderer.routeHandler().pendingUpdate().set(true)

                    if(renderer.routeHandler().isRendering()) {
                        CoroutineScope(IoDispatchers.lowPriorityDispatcher).async {
                            LockedUnflaggedUpdateB(renderer, workPool).run()
                        }.start()
                    }
                    else {
                        getRouteMutex().withLock {
                            renderRoutes(renderer, false, workPool.routes, workPool.deferred())
                        }
                    }
                }

                19 -> {
                    getRouteMutex().withLock {
                        workPool.reply?.complete(renderer.routeHandler().normalRouteItems().toList() as A)
                    }
                }

                // Replies with the vertex array for the current route (from renderer.routeIndex)
                // and floor, as a one-element list. The floor defaults to the first key in
                // floorRanges for the route, or "", and is replaced by currentFloorName() unless
                // that returns "nothings". Any exception while the names are resolved yields a
                // list with one empty array.
                20 -> {
                    getRouteMutex().withLock {
                        val routeName: String?
                        var floorName: String?
                        try {
                            routeName = renderer.getRouteName(renderer.routeIndex)
                            floorName = renderer.routeHandler().floorRanges()[routeName]?.keys?.firstOrNull() ?: ""
                            if (renderer.currentFloorName() != "nothings") {
                                floorName = renderer.currentFloorName()
                            }
                        } catch (e: Exception) {
                            workPool.deferred()?.complete(listOf(FloatArray(0)) as A)
                            return@withLock
                        }
                        workPool.deferred()?.complete(listOf(renderer.routeHandler().floorVertices()[routeName]?.get(floorName) ?: FloatArray(0)) as A)
                    }
                }

                // Replies true after prepareRouteBuffers, whether or not it changed anything.
                33 -> {
                    getRouteMutex().withLock {
                        prepareRouteBuffers(renderer)
                        workPool.deferred()?.complete(true as A)
                    }
                }

                35 -> {
                    getRouteMutex().withLock {
                        workPool.reply?.complete(renderer.routeHandler().indoorRouteState() as A)
                    }
                }

                // Like 20, but uses currentRouteIndex() and replies with the alterFloorColors
                // list, or an empty ArrayList on a miss or an exception.
                36 -> {
                    getRouteMutex().withLock {
                        val routeName: String?
                        var floorName: String?
                        try {
                            routeName = renderer.getRouteName(renderer.currentRouteIndex())
                            floorName = renderer.routeHandler().floorRanges()[routeName]?.keys?.firstOrNull() ?: ""
                            if (renderer.currentFloorName() != "nothings") {
                                floorName = renderer.currentFloorName()
                            }
                        } catch (e: Exception) {
                            workPool.deferred()?.complete(ArrayList<Any?>() as A)
                            return@withLock
                        }
                        workPool.deferred()?.complete((renderer.routeHandler().alterFloorColors()[routeName]?.get(floorName) ?: ArrayList()) as A)
                    }
                }

                // Replies true at once without the lock; by then the handlers of all earlier
                // messages that run inline have finished.
                49 -> {
                    workPool.deferred()?.complete(true as A)
                }

                51 -> {
                    getRouteMutex().withLock {
                        workPool.deferred()?.complete(renderer.routeHandler().normalRouteState() as A)
                    }
                }

                // Like 36, but reads normalFloorColors.
                52 -> {
                    getRouteMutex().withLock {
                        val routeName: String?
                        var floorName: String?
                        try {
                            routeName = renderer.getRouteName(renderer.currentRouteIndex())
                            floorName = renderer.routeHandler().floorRanges()[routeName]?.keys?.firstOrNull() ?: ""
                            if (renderer.currentFloorName() != "nothings") {
                                floorName = renderer.currentFloorName()
                            }
                        } catch (e: Exception) {
                            workPool.deferred()?.complete(ArrayList<Any?>() as A)
                            return@withLock
                        }
                        workPool.deferred()?.complete((renderer.routeHandler().normalFloorColors()[routeName]?.get(floorName) ?: ArrayList()) as A)
                    }
                }

                // Unflagged colour request. It replies false when payload is null; otherwise it
                // passes argument() as the route index and replies errorDetails == null when
                // completion fires. The lock covers only the dispatch, so completion may arrive
                // from the background task after the lock is released.
                80 -> {
                    getRouteMutex().withLock {
                        if (workPool.payload == null) {
                            workPool.deferred()?.complete(false as A)
                        } else {
                            dispatchRouteRequest(
                                renderer,
                                workPool.argument() as Int,
                                false
                            ) { errorDetails ->
                                workPool.deferred()?.complete((errorDetails == null) as A)
                            }
                        }
                    }
                }

                // Flagged variant of 80. It runs without the lock and checks argument() rather
                // than payload.
                81 -> {
                    if (workPool.argument() == null) {
                        workPool.deferred()?.complete(false as A)
                    } else {
                        dispatchRouteRequest(
                            renderer,
                            workPool.argument() as Int,
                            true
                        ) { errorDetails ->
                            workPool.deferred()?.complete((errorDetails == null) as A)
                        }
                    }
                }

                // Flagged counterpart of type 1, using LockedFlaggedUpdateA for the separate
                // coroutine.
                257 -> {

                    renderer.routeHandler().pendingUpdate().set(true)

                    if(renderer.routeHandler().isRendering()) {
                        CoroutineScope(IoDispatchers.lowPriorityDispatcher).async {
                            LockedFlaggedUpdateA(renderer, workPool).run()
                        }.start()
                    }
                    else {
                        getRouteMutex().withLock {
                            renderRoutes(renderer, true, workPool.routes, workPool.deferred())
                        }
                    }
                }

                // Clears the flagged caches only; no reply is completed.
                258 -> {
                    getRouteMutex().withLock {
                        clearRouteCache(renderer, true)
                    }
                }

                // Flagged counterpart of type 17, using LockedFlaggedUpdateB.
                273 -> {

                    renderer.routeHandler().pendingUpdate().set(true)

                    if(renderer.routeHandler().isRendering()) {
                        CoroutineScope(IoDispatchers.lowPriorityDispatcher).async {
                            LockedFlaggedUpdateB(renderer, workPool).run()
                        }.start()
                    }
                    else {
                        getRouteMutex().withLock {
                            renderRoutes(renderer, true, workPool.routes, workPool.deferred())
                        }
                    }
                }

                // Replies true after updateRouteHighlight, whatever its outcome.
                289 -> {
                    getRouteMutex().withLock {
                        updateRouteHighlight(renderer)
                        workPool.deferred()?.complete(true as A)
                    }
                }

                // Needs at least four points: points 0 and 1 form the source pair and points 2 and
                // 3 the destination pair, and fewer points yield an empty list. The cast throws if
                // payload is not a List.
                290 -> {
                    getRouteMutex().withLock {
                        val points = workPool.payload as List<FloatPoint>
                        if (points.size > 3) {
                            workPool.deferred()?.complete(
                                sampleBezierCurve(Pair(points[0], points[1]), Pair(points[2], points[3])) as A
                            )
                        } else {
                            workPool.deferred()?.complete(ArrayList<FloatPoint>() as A)
                        }
                    }
                }

                else -> {
                }

            }
        }
    }


    // ---- Completion signals ----------------------------------

    class CompletionSignalCallback(private val workPool: WorkPool
    ) : Function1<ErrorDetails, Unit> {
        /**
         * Completes workPool.response with true whatever error detail is passed; completing a
         * deferred that is already complete has no effect.
         */
        override fun invoke(p1: ErrorDetails) {
            workPool.response?.complete(true)
        }
    }

    class CompletionSignalCallbackAlt(private val workPool: WorkPool
    ) : Function1<ErrorDetails, Unit> {
        /**
         * Behaves the same as CompletionSignalCallback.
         */
        override fun invoke(p1: ErrorDetails) {
            workPool.response?.complete(true)
        }
    }

    // ---- Locked updates (1st) -------------------------------

    class LockedUnflaggedUpdateA(
        private val renderer: MapRenderer,
        private val workPool: WorkPool
    ) {
        /**
         * Suspends until the shared mutex is free, renders unflagged routes from workPool.body
         * into workPool.response, and unlocks in finally so a throwing render cannot leave the
         * mutex held.
         */
        suspend fun run() {
            mutex.lock()
            try {
                renderRoutes(renderer, false, workPool.body, workPool.response)
            } finally {
                mutex.unlock()
            }
        }
    }

    class LockedFlaggedUpdateA(
        private val renderer: MapRenderer,
        private val workPool: WorkPool
    ) {
        suspend fun run() {
            // Same as above, but renderRoutes gets the flag set to true.
            mutex.lock()
            try {
                renderRoutes(renderer, true, workPool.body, workPool.response)
            } finally {
                mutex.unlock()
            }
        }
    }

    // ---- Locked updates (2nd) -------------------------------

    class LockedUnflaggedUpdateB(
        val renderer: MapRenderer,
        private val workPool: WorkPool
    ) {
        /**
         * Same locking and render as LockedUnflaggedUpdateA.
         */
        suspend fun run() {
            mutex.lock()
            try {
                renderRoutes(renderer, false, workPool.body, workPool.response)
            } finally {
                mutex.unlock()
            }
        }
    }

    class LockedFlaggedUpdateB(
        val renderer: MapRenderer,
        private val workPool: WorkPool
    ) {
        /**
         * Same locking and render as LockedFlaggedUpdateA.
         */
        suspend fun run() {
            mutex.lock()
            try {
                renderRoutes(renderer, true, workPool.body, workPool.response)
            } finally {
                mutex.unlock()
            }
        }
    }
}

/*
 * Stand-ins for map-renderer internals that the renderer (itself a stand-in for the map engine)
 * does not hold: a point projector per renderer, the route-segment lists and loaders that the
 * clear paths reset, and the route-line handler's state. Nothing fills the lists or maps, so the
 * replies are empty and no route line is ever reported as rendering.
 */
private val projectors = java.util.WeakHashMap<MapRenderer, app.geom.PointProjector>()
/**
 * One projector per renderer, created on first use while holding the map's monitor; the
 * WeakHashMap lets the entry go once the renderer is no longer referenced.
 */
private val MapRenderer.pointProjector: app.geom.PointProjector
    get() = synchronized(projectors) { projectors.getOrPut(this) { app.geom.PointProjector() } }
private val MapRenderer.indoorRouteSegments: MutableList<Any> get() = ArrayList()
private val MapRenderer.routeSegments: MutableList<Any> get() = ArrayList()
private fun MapRenderer.resetLoaderA() {}
private fun MapRenderer.resetLoaderB() {}
private fun MapRenderer.resetBounds() {}

private class RouteLineState {
    private val pending = java.util.concurrent.atomic.AtomicBoolean(false)
    fun pendingUpdate(): java.util.concurrent.atomic.AtomicBoolean = pending
    fun isRendering(): Boolean = false
    fun floorRanges(): Map<String, LinkedHashMap<String, IntRange>> = emptyMap()
    fun floorVertices(): Map<String, Map<String, FloatArray>> = emptyMap()
    fun alterFloorColors(): Map<String, Map<String, ArrayList<FloatArray>>> = emptyMap()
    fun normalFloorColors(): Map<String, Map<String, ArrayList<FloatArray>>> = emptyMap()
    fun routeVertices(): List<FloatArray> = emptyList()
    fun indoorRouteItems(): List<FloatArray> = emptyList()
    fun normalRouteItems(): List<FloatArray> = emptyList()
    fun indoorRouteState(): List<FloatArray> = emptyList()
    fun normalRouteState(): List<FloatArray> = emptyList()
}
private val routeLineStates = java.util.WeakHashMap<MapRenderer, RouteLineState>()
/**
 * One RouteLineState per renderer, created lazily in the same way, so pendingUpdate keeps its
 * value across actor messages; nothing in this file sets it back to false.
 */
private fun MapRenderer.routeHandler(): RouteLineState =
    synchronized(routeLineStates) { routeLineStates.getOrPut(this) { RouteLineState() } }
