/*
 * Declares what a traffic data source must provide: route bitmaps, built, filtered and split route
 * sections, route download requests and removal, availability lookups, parking-lot listeners,
 * initialization, per-area options, and per-overlay segments, labels and place info. It has only
 * signatures, so behavior comes entirely from the implementing class. Most results are nullable,
 * and callers must handle null. Members marked ExperimentalUnsignedTypes need callers to opt in.
 */
package app.map4

import android.app.Application
import android.graphics.Bitmap
import app.car3.DisplayType
import app.download2.DownloadInfo
import app.download2.NetworkClientInfo
import app.transfer.DownloadProgress
import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.FloatPoint
import app.geom.util.PolygonOverlap
import app.listener2.DataStore
import app.navi.preset.RouteTheme
import app.route.model2.ParkingLotInfo
import app.route.segment.ParkingLot
import app.route.segment.ParkingLotFloor
import app.bradavex.TrafficOverlayItem
import app.bradavex.TrafficStateHolder
import java.util.Date
import kotlin.ExperimentalUnsignedTypes

public interface TrafficDataSource {
    /**
     * cache defaults to true, so a call that omits it asks for caching.
     */
    public fun renderBitmap(
        routeId: Int,
        isNight: Boolean,
        hasOverlay: Boolean,
        displayType: DisplayType,
        userData: List<String>,
        segments: List<Int>,
        offsetLevel: Int,
        cache: Boolean = true
    ): Bitmap?
    public fun convertDistanceToLevel(distance: Float): Int?
    public fun buildRouteSection(
        offset: Int,
        isNight: Boolean,
        paletteSet: ColorPalette,
        theme: RouteTheme?,
        style: BoundingBox,
        routeId: Int,
        displayType: DisplayType,
        bitmap: PolygonOverlap,
        userData: List<FloatPoint>
    ): java.util.ArrayList<*>?

    @ExperimentalUnsignedTypes
    public fun buildFilteredSection(
        routeId: Int,
        isNight: Boolean,
        hasOverlay: Boolean,
        displayType: DisplayType,
        offsetLevel: Int,
        segments: BoundingBox,
        userData: FloatPoint,
        filtered: Boolean
    ): java.util.ArrayList<*>?
    public fun splitSegments(
        routeId: Int,
        level: Int,
        reversed: Boolean,
        filterOutOfRange: Boolean,
        simplify: Boolean,
        bitmapSize: BoundingBox,
        tailSize: Int,
        displayType: DisplayType,
        routeStyle: PolygonOverlap,
        bboxArray: List<FloatPoint>,
        kmDistance: List<FloatPoint>,
        labelSize: Boolean = false
    ): Pair<List<TrafficOverlayItem>, List<TrafficOverlayItem>>?
    public fun splitSegmentsSimple(
        offset: Int,
        isNight: Boolean,
        hasOverlay: Boolean,
        reversed: Boolean,
        bitmapSize: BoundingBox,
        tailSize: Int,
        displayType: DisplayType,
        routeStyle: PolygonOverlap,
        bboxArray: List<FloatPoint>,
        led: Boolean
    ): Pair<List<TrafficOverlayItem>, List<TrafficOverlayItem>>?
    public fun requestRoute(routeId: Int, startPoint: DownloadInfo, type: ((ErrorDetails?, DownloadProgress?) -> Unit)?): NetworkClientInfo?
    public fun removeRoute(routeId: Int)

    /**
     * The single-id variant delivers one flat map from string keys to booleans, plus an optional
     * date.
     */
    public fun fetchAvailability(routeId: Int, startPoint: String, type: Int, endPoint: Function2<Map<String, Boolean>, Date?, Unit>)
    /**
     * The callback type is the same one AvailabilityFetchSuspend takes, so that class can deliver
     * one nested map per id together with a date.
     */
    public fun fetchAvailabilityByRoute(
        routeId: Int,
        startPoint: List<String>,
        type: Int,
        endPoint: Function2<Map<String, Map<String, Boolean>>, Date?, Unit>
    )
    /**
     * The callback receives ParkingLot values, not a result or an error.
     */
    public fun registerListener(lat: Int, valid: (ParkingLot) -> Unit)
    /**
     * onError has the same type as ResultCallbackLambda's callback, so that adapter can feed it.
     */
    public fun initialize(application: Application, onError: ((ErrorDetails?) -> Unit)?)
    public fun applyOption(state: TrafficStateHolder.AreaState, option: Int)

    /**
     * Takes the same parameters as applyOption but also needs the unsigned-types opt-in.
     */
    @ExperimentalUnsignedTypes
    public fun applyOptionAlt(state: TrafficStateHolder.AreaState, option: Int)
    /**
     * This lookup, getLabel and getPlaceInfo are all keyed by overlayId and return null when
     * nothing is found.
     */
    public fun getSegments(overlayId: Int): List<FloatPoint>?
    public val currentState: DataStore?
    public fun getLabel(overlayId: Int): String?

    @ExperimentalUnsignedTypes
    public fun getPlaceInfo(overlayId: Int): Pair<String, Pair<ParkingLotInfo, List<ParkingLotFloor>>>?
}
