/*
 * Gathers markers, routes and a min/max rectangle into one mutable region, then turns them into a
 * single rectangle that encloses them all so they can be fitted on screen. The init and merge
 * methods fill the five nullable fields. The getMergeMBR overloads then collect one bounding box
 * per marker, per route polyline and for the stored rectangle. getFitToBound and getScreenBound2
 * wrap these boxes into Region objects, each an anchor point plus four edge offsets, and
 * combineRegions unions them; getScreenBound returns the plain extremes as a RectF. Nothing is
 * cached, so every call recomputes from the current lists.
 */
package com.brisavik.knsdk.map.knmaprenderer.objects

import android.graphics.RectF
import androidx.annotation.Keep
import app.map.camera2.MapViewController
import app.config4.ViewTransform
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.map.render.MapRenderer
import app.route9.Route
import kotlin.math.max
import kotlin.math.min

/**
 * Fields stay null until the matching init or merge call. The getters hand out the live lists, so
 * later merges and removals show through them.
 */
class KNMapCoordinateRegion {
    private var mbr: BoundingBox? = null
    /**
     * min and max are set together by initWithMinMax or widened together by mergeWithMinMax, and
     * mbr always holds their corners truncated to integers.
     */
    private var min: FloatPoint? = null
    private var max: FloatPoint? = null
    private var markers: ArrayList<MapMarker>? = null
    private var routes: ArrayList<Route>? = null

    /**
     * These comparators sort Regions by absolute edge position, anchor plus offset. compareTop and
     * compareBottom negate that value, so they sort from the largest y edge to the smallest.
     */
    private val compareLeft = Comparator { o1: Region, o2: Region -> (o1.coordinate.x + o1.left).compareTo(o2.coordinate.x + o2.left)  }
    private val compareTop = Comparator { o1: Region, o2: Region -> (-(o1.coordinate.y + o1.top)).compareTo(-(o2.coordinate.y + o2.top))  }
    private val compareRight = Comparator { o1: Region, o2: Region -> (o1.coordinate.x + o1.right).compareTo(o2.coordinate.x + o2.right)  }
    private val compareBottom = Comparator { o1: Region, o2: Region -> (-(o1.coordinate.y + o1.bottom)).compareTo(-(o2.coordinate.y + o2.bottom))  }
    /**
     * These order raw boxes by one corner coordinate, so after sorting, the first or last element
     * holds that axis extreme.
     */
    private val compareMinX = Comparator { l: BoundingBox, l1: BoundingBox -> l.min.x.compareTo(l1.min.x) }
    private val compareMaxX = Comparator { l: BoundingBox, l1: BoundingBox -> l.max.x.compareTo(l1.max.x) }
    private val compareMinY = Comparator { l: BoundingBox, l1: BoundingBox -> l.min.y.compareTo(l1.min.y) }
    private val compareMaxY = Comparator { l: BoundingBox, l1: BoundingBox -> l.max.y.compareTo(l1.max.y) }

    internal fun getMBR(): BoundingBox? = mbr

    internal fun getMarkers(): List<MapMarker>? = markers

    internal fun getMax(): FloatPoint? = max

    internal fun getMin(): FloatPoint? = min

    internal fun getRoutes(): List<Route>? = routes

    /**
     * The copy gets its own marker and route lists and a new mbr box, but it shares the element
     * objects and the min and max points with this region.
     */
    internal fun clone(): KNMapCoordinateRegion = KNMapCoordinateRegion().apply { mergeWithRegion(this@KNMapCoordinateRegion) }

    /**
     * Replaces any previous marker list with a copy of the input and returns this for chaining;
     * initWithRoute works the same way for routes.
     */
    fun initWithMarkers(markers: List<MapMarker>): KNMapCoordinateRegion {
        this.markers = ArrayList<MapMarker>().apply { addAll(markers) }
        return this
    }

    fun initWithMinMax(min: FloatPoint, max: FloatPoint): KNMapCoordinateRegion {
        this.min = min
        this.max = max
        // toInt truncates toward zero, so a min of (-2.7, 3.9) gives an mbr corner of (-2, 3).
        mbr = BoundingBox(IntPoint(min.x.toInt(), min.y.toInt()), IntPoint(max.x.toInt(), max.y.toInt()))
        return this
    }

    fun initWithRoute(routes: List<Route>): KNMapCoordinateRegion {
        this.routes = ArrayList<Route>().apply { addAll(routes) }
        return this
    }

    /**
     * Appends without removing duplicates. A marker added twice is measured twice, and
     * removeMarker drops only one copy.
     */
    fun mergeWithMarkers(markers: List<MapMarker>) {
        if (this.markers == null) {
            this.markers = ArrayList()
        }
        this.markers?.addAll(markers)
    }

    /**
     * Widens the corners one coordinate at a time: a stored (5,5)-(10,10) merged with (2,7)-(8,12)
     * becomes (2,5)-(10,12).
     */
    fun mergeWithMinMax(min: FloatPoint, max: FloatPoint) {
        if (this.min == null) {
            this.min = min
        } else {
            this.min = FloatPoint(min(min.x, this.min!!.x), min(min.y, this.min!!.y))
        }

        if (this.max == null) {
            this.max = max
        } else {
            this.max = FloatPoint(kotlin.math.max(max.x, this.max!!.x), max(max.y, this.max!!.y))
        }

        // Both points are non-null here, so one branch always runs: it either builds a new box or
        // updates the existing box in place with set. Any holder of the box from getMBR sees that
        // change.
        this.mbr.let { x ->
            val min = this.min
            val max = this.max
            when {
                x == null && min != null && max != null -> {
                    this.mbr = BoundingBox(
                        IntPoint(min.x.toInt(), min.y.toInt()),
                        IntPoint(max.x.toInt(), max.y.toInt())
                    )
                }
                x != null && min != null && max != null -> {
                    x.set(
                        min.x.toInt(), min.y.toInt(),
                        max.x.toInt(), max.y.toInt()
                    )
                }
            }
        }
    }

    /**
     * Routes and markers are appended before the rectangle. The rectangle is merged only when the
     * other region has both corners.
     */
    fun mergeWithRegion(region: KNMapCoordinateRegion) {
        region.routes?.let { mergeWithRoutes(it) }
        region.markers?.let { mergeWithMarkers(it) }
        if (region.min != null && region.max != null)
            mergeWithMinMax(region.min!!, region.max!!)
    }

    fun mergeWithRoutes(routes: List<Route>) {
        if (this.routes == null) {
            this.routes = ArrayList()
        }
        this.routes?.addAll(routes)
    }

    /**
     * ArrayList.remove drops only the first equal entry.
     */
    internal fun removeMarker(marker: MapMarker) {
        markers?.remove(marker)
    }

    internal fun removeMarkerAll() {
        markers?.clear()
    }

    internal fun removeRoutes() {
        routes?.clear()
    }

    /*
    * 현재지도의 상태를 결정한다.
    * 경로 및 마커데이터 bound 및 바운더리 까지 모두 고려
    * getMergeMBR 결과값을 가공하는 함수!
    * 최종 Region을 리턴한다.
    * */
    internal fun getFitToBound(screenRect: RectF, mapScale:Float = 1f, knMapControlManager: MapViewController): Region? {
        // The first list holds map-coordinate boxes for routes and the stored rectangle. The
        // second pairs each marker's coordinate with its box measured at mapScale.
        val merged = getMergeMBR(screenRect, booleanArrayOf(true, true, true), mapScale)
        // Null means no marker, route or rectangle produced a box. Past this check at least one
        // list is non-empty, which combineRegions needs.
        if (merged.first.size + merged.second.size == 0) {
            return null
        } else {
            val regions = ArrayList<Region>()
            // Marker box offsets are divided by the pixel size of half a dp and multiplied by
            // mapScale. With dpToPx(.5f) = 1.5 and mapScale 2, a min.x of -30 becomes -40.
            val dipScale = knMapControlManager.localDipUtils.dpToPx(.5f)
            merged.second.forEach { regions.add(Region(it.first, it.second.min.x / dipScale * mapScale, it.second.min.y / dipScale * mapScale, it.second.max.x / dipScale * mapScale, it.second.max.y / dipScale * mapScale)) }
            // With no route or rectangle boxes, only the marker regions are unioned; regions is
            // non-empty because the null check passed.
            if (merged.first.size == 0) return combineRegions(regions)

            val temp = ArrayList<BoundingBox>(merged.first)
            // Each sort puts one extreme at an end: the smallest min.x first, the largest max.x
            // last, and the same for y.
            temp.sortWith(compareMinX);val minX = temp[0]
            temp.sortWith(compareMaxX);val maxX = temp[merged.first.size - 1]
            temp.sortWith(compareMinY);val minY = temp[0]
            temp.sortWith(compareMaxY);val maxY = temp[merged.first.size - 1]
            // Taking min and max over both corners keeps the extreme correct even if a box stores
            // its corners swapped.
            val maxx = max(maxX.min.x, maxX.max.x).toFloat()
            val minx = min(minX.max.x, minX.min.x).toFloat()
            val maxy = max(maxY.max.y, maxY.min.y).toFloat()
            val miny = min(minY.min.y, minY.max.y).toFloat()
            val halfsizeX = (maxx - minx) / 2f
            val halfsizeY = (maxy - miny) / 2f
            // The route and rectangle extremes become one centred Region. For boxes (0,0)-(10,4)
            // and (6,-2)-(20,8), the extremes are x 0..20 and y -2..8, giving centre (10,3) with
            // offsets -10, -5, 10, 5.
            regions.add(Region(FloatPoint(minx + halfsizeX, miny + halfsizeY), -halfsizeX, -halfsizeY, halfsizeX, halfsizeY))
            return combineRegions(regions)
        }
    }

    /*
    * 리전들을 모두 감싸는 최종 리전을 리턴한다.
    * */
    private fun combineRegions(regions: ArrayList<Region>): Region {
        // Sorting a copy leaves the caller's list order unchanged. The list must be non-empty, or
        // first() throws.
        val sorted = ArrayList(regions)
        // Picks the region whose left edge, x + left, is smallest.
        val targetRegion = sorted.apply { sortWith(compareLeft) }.let { if ((it.first().coordinate.x + it.first().left) > (it.last().coordinate.x + it.last().left)) it.last() else it.first() }
        // compareTop sorts by descending y + top, so this picks the region with the smallest top
        // edge.
        val targetRegion2 = sorted.apply { sortWith(compareTop) }.let { if ((it.first().coordinate.y + it.first().top) > (it.last().coordinate.y + it.last().top)) it.last() else it.first() }
        // The last element after the ascending sort has the largest right edge.
        val targetRegion3 = sorted.apply { sortWith(compareRight) }.let { it.last() }
        // compareBottom sorts by descending y + bottom, so the first element has the largest
        // bottom edge.
        val targetRegion4 = sorted.apply { sortWith(compareBottom) }.let { it.first() }
        val output = FloatPoint(targetRegion.coordinate.x, targetRegion2.coordinate.y)
        // The result is anchored at the leftmost region's x and the topmost region's y. The right
        // and bottom offsets are shifted by the distance from each chosen region's anchor, so the
        // result spans every region. Example: A at (10,20) with offsets -5,-5,5,5 and B at (30,0)
        // with offsets -2,-2,2,2 give anchor (10,0) and offsets -5, -2, 22, 25, covering x 5..32
        // and y -2..25.
        return Region(output, targetRegion.left, targetRegion2.top, targetRegion3.right + (targetRegion3.coordinate.x - output.x), targetRegion4.bottom + (targetRegion4.coordinate.y - output.y))
    }

    /**
     * Uses renderer-measured marker boxes and returns their outer extremes. If there is no marker,
     * route or rectangle box, the list is empty and temp[0] throws.
     */
    internal fun getScreenBound(renderer: MapRenderer): RectF {
        val merged = getMergeMBR(renderer)
        val temp = ArrayList(merged).apply { sortWith(compareMinX) }
        val minX = temp[0]
        temp.sortWith(compareMaxX)
        val maxX = temp[merged.size - 1]
        temp.sortWith(compareMinY)
        val minY = temp[0]
        temp.sortWith(compareMaxY)
        val maxY = temp[merged.size - 1]
        // Only the min corner of the box with the smallest min and the max corner of the box with
        // the largest max are read here.
        val maxx = maxX.max.x.toFloat()
        val minx = minX.min.x.toFloat()
        val maxy = maxY.max.y.toFloat()
        val miny = minY.min.y.toFloat()
        return RectF(minx, miny, maxx, maxy)
    }

    /*
    * 스케일값을 정확하게 해서 내 좌표계 기준으로 boundingbox을 구한다.
    * */
    internal fun getScreenBound2(screenRect: RectF, mapScale:Float, knMapControlManager: MapViewController, externalPrevMatrix: ViewTransform? = null): Region? {
        // Gathers boxes the same way as getFitToBound, but marker offsets are used unscaled and
        // every anchor is converted to screen space.
        val merged = getMergeMBR(screenRect, booleanArrayOf(true, true, true), mapScale)
        if (merged.first.size + merged.second.size == 0) {
            return null
        } else {
            // Without externalPrevMatrix, the controller's katecToScreen converts points;
            // otherwise the given transform's mapToScreenPoint does. The two branches are
            // otherwise identical.
            if (externalPrevMatrix == null) {
                val regions = ArrayList<Region>()
                merged.second.forEach { regions.add(Region(knMapControlManager.katecToScreen(it.first), it.second.min.x.toFloat(), it.second.min.y.toFloat(), it.second.max.x.toFloat(), it.second.max.y.toFloat())) }
                if (merged.first.size == 0) return combineRegions(regions)

                val temp = ArrayList<BoundingBox>(merged.first).apply { sortWith(compareMinX) }
                val minX = temp[0]

                temp.sortWith(compareMaxX)
                val maxX = temp[merged.first.size - 1]

                temp.sortWith(compareMinY)
                val minY = temp[0]

                temp.sortWith(compareMaxY)
                val maxY = temp[merged.first.size - 1]

                val max1 = max(maxX.min.x, maxX.max.x).toFloat()
                val min1 = min(minX.max.x, minX.min.x).toFloat()

                val max2 = max(maxY.max.y, maxY.min.y).toFloat()
                val min2 = min(minY.min.y, minY.max.y).toFloat()

                // The two extreme corners are converted separately, and the centre is placed
                // halfway between their screen points, so the half size is in screen units.
                val minRegion = knMapControlManager.katecToScreen(FloatPoint(min1, min2))
                val halfSize = (knMapControlManager.katecToScreen(FloatPoint(max1, max2)) - minRegion).div(2f)

                regions.add(Region(minRegion + halfSize, -halfSize.x, -halfSize.y, halfSize.x, halfSize.y))
                return combineRegions(regions)
            } else {
                val regions = ArrayList<Region>()
                merged.second.forEach { regions.add(Region(externalPrevMatrix.mapToScreenPoint(it.first) , it.second.min.x.toFloat(), it.second.min.y.toFloat(), it.second.max.x.toFloat(), it.second.max.y.toFloat())) }
                if (merged.first.size == 0) return combineRegions(regions)

                val temp = ArrayList<BoundingBox>(merged.first).apply { sortWith(compareMinX) }
                val minX = temp[0]

                temp.sortWith(compareMaxX)
                val maxX = temp[merged.first.size - 1]

                temp.sortWith(compareMinY)
                val minY = temp[0]

                temp.sortWith(compareMaxY)
                val maxY = temp[merged.first.size - 1]

                val max1 = max(maxX.min.x, maxX.max.x).toFloat()
                val min1 = min(minX.max.x, minX.min.x).toFloat()

                val max2 = max(maxY.max.y, maxY.min.y).toFloat()
                val min2 = min(minY.min.y, minY.max.y).toFloat()
                val minRegion = externalPrevMatrix.mapToScreenPoint(FloatPoint(min1, min2))
                val halfSize = (externalPrevMatrix.mapToScreenPoint(FloatPoint(max1, max2)) - minRegion).div(2f)

                regions.add(Region(minRegion + halfSize, -halfSize.x, -halfSize.y, halfSize.x, halfSize.y))
                return combineRegions(regions)
            }
        }
    }

    /*
    * 바운더리 박스를 구하는 메소드
    * */
    internal fun getMergeMBR(
        rectF: RectF,
        mergeType: BooleanArray = booleanArrayOf(true, true, true),
        scale: Float = 0.5f
    ): Pair<List<BoundingBox>, List<Pair<FloatPoint, BoundingBox>>> {
        // ret collects map-coordinate boxes. ret2 keeps each marker box with its marker
        // coordinate, which callers use as the anchor for the box offsets.
        val ret = ArrayList<BoundingBox>()
        val ret2 = ArrayList<Pair<FloatPoint, BoundingBox>>()

        // mergeType needs at least three entries: index 0 enables markers, 1 routes and 2 the
        // stored rectangle. Markers whose getMbr returns null are skipped.
        if (mergeType[0]) markers?.forEach { it.getMbr(scale, rectF)?.let { t -> ret2.add(it.coordinate to t) } }
        if (mergeType[1]) {
            routes?.forEach {
                it.routePoly?.let { p ->
                    val lastIdx = p.polyline?.cnt ?: -1
                    // A route adds a box only when its polyline count is positive; the box spans
                    // indices 0 to count - 1. A missing routePoly or polyline gives -1, so the
                    // route is skipped.
                    if (lastIdx > 0) { ret.add(it.mbrFromPolyIdx(0, lastIdx - 1)) }
                }
            }
        }
        if (mergeType[2]) mbr?.let { ret.add(it) }
        return ret to ret2
    }

    /**
     * This flat variant measures markers through the renderer instead of a scale and screen
     * rectangle, and it drops marker coordinates.
     */
    internal fun getMergeMBR(renderer: MapRenderer, mergeType: BooleanArray = booleanArrayOf(true, true, true)): List<BoundingBox> {
        return ArrayList<BoundingBox>().apply {
            if (mergeType[0]) markers?.forEach { it.getMbr(renderer)?.let { t -> add(t) } }
            if (mergeType[1])
                routes?.forEach {
                    it.routePoly?.let { t ->
                        val lastIdx = t.polyline?.cnt ?: -1
                        if (lastIdx > 0) { add(it.mbrFromPolyIdx(0, lastIdx - 1)) }
                    }
                }
            if (mergeType[2]) mbr?.let { add(it) }
        }
    }

    /**
     * Works like the flat overload, but measures markers with getMbr(scale, rectF, true).
     */
    internal fun getMergeImageMapMBR(rectF: RectF, mergeType: BooleanArray = booleanArrayOf(true, true, true), scale:Float=.5f): List<BoundingBox> {
        return ArrayList<BoundingBox>().apply {
            if (mergeType[0]) markers?.forEach { it.getMbr(scale, rectF, true)?.let { t -> add(t) } }
            if (mergeType[1])
                routes?.forEach {
                    it.routePoly?.let { t ->
                        val lastIdx = t.polyline?.cnt ?: -1
                        if (lastIdx > 0) { add(it.mbrFromPolyIdx(0, lastIdx - 1)) }
                    }
                }
            if (mergeType[2]) mbr?.let { add(it) }
        }
    }

    /**
     * An anchor point plus signed edge offsets, so each edge lies at coordinate + offset. In the
     * centred regions built above, left and top are negative.
     */
    class Region(val coordinate: FloatPoint, val left: Float, val top: Float, val right: Float, val bottom: Float) {
        /**
         * Normalises with min and max, so swapped or sign-flipped offsets still give a
         * well-ordered RectF.
         */
        fun toRectF(): RectF = RectF(min(coordinate.x + left, coordinate.x + right), min(coordinate.y + top, coordinate.y + bottom), max(coordinate.x + left, coordinate.x + right), max(coordinate.y + top, coordinate.y + bottom))
        /**
         * Offsets are compared with compareTo and the anchor with FloatPoint's equals; hashCode
         * combines the same five fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Region) return false
            if (coordinate != other.coordinate) return false
            if (left.compareTo(other.left) != 0) return false
            if (top.compareTo(other.top) != 0) return false
            if (right.compareTo(other.right) != 0) return false
            if (bottom.compareTo(other.bottom) != 0) return false
            return true
        }
        override fun hashCode(): Int {
            var result = coordinate.hashCode()
            result = 31 * result + left.hashCode()
            result = 31 * result + top.hashCode()
            result = 31 * result + right.hashCode()
            result = 31 * result + bottom.hashCode()
            return result
        }

        override fun toString(): String {
            return "Region(coordinate=$coordinate, left=$left, top=$top, right=$right, bottom=$bottom)"
        }
    }

    @Keep
    companion object {
        fun initWithMarkers(markers: List<MapMarker>): KNMapCoordinateRegion = KNMapCoordinateRegion().initWithMarkers(markers)
        fun initWithMinMax(min: FloatPoint, max: FloatPoint): KNMapCoordinateRegion = KNMapCoordinateRegion().initWithMinMax(min, max)
        fun initWithRoute(routes: List<Route>): KNMapCoordinateRegion = KNMapCoordinateRegion().initWithRoute(routes)
    }

}
