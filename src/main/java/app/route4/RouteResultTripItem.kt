/*
 * Models the rows of a route result trip list as a sealed set of stop kinds: start, end and three
 * via slots. Each kind fixes its own icon and action drawable, while the caller supplies the POI,
 * an optional distance and whether the action is enabled. Extension properties reach the POI and
 * distance by matching on the subtype, and others pick one kind out of a list of rows.
 */
package app.route4

import app.config.server.KatecPoint
import app.resources4.DrawableIds
import app.route2.NppPoi

/**
 * Subclasses pass fixed drawable ids up to these fields. Only isEnableAction varies per instance,
 * and it is redeclared in each subclass constructor, so it takes part in that data class's equals
 * and copy.
 */
sealed class RouteResultTripItem(
    val icRes: Int,
    val actionRes: Int,
    open val isEnableAction: Boolean
) {
    /**
     * Reads poi through the extension property declared below, then truncates the position's x and
     * y to Int, so fractions are dropped rather than rounded.
     */
    val katec: KatecPoint get() = KatecPoint(poi.location.pos.x.toInt(), poi.location.pos.y.toInt())


    data class Start(
        val poi: NppPoi,
        val distance: Distance2?,
        override val isEnableAction: Boolean
    ) : RouteResultTripItem(DrawableIds.ic_route_trip_start, DrawableIds.ic_plus, isEnableAction)

    /**
     * End carries no distance, so the distance extension yields null for it.
     */
    data class End(
        val poi: NppPoi,
        override val isEnableAction: Boolean
    ) : RouteResultTripItem(DrawableIds.ic_route_trip_goal, DrawableIds.ic_change, isEnableAction)

    data class Via1(
        val poi: NppPoi,
        val distance: Distance2?,
        override val isEnableAction: Boolean
    ) : RouteResultTripItem(DrawableIds.ic_route_trip_via_1, DrawableIds.ic_minus, isEnableAction)

    data class Via2(
        val poi: NppPoi,
        val distance: Distance2?,
        override val isEnableAction: Boolean
    ) : RouteResultTripItem(DrawableIds.ic_route_trip_via_2, DrawableIds.ic_minus, isEnableAction)

    data class Via3(
        val poi: NppPoi,
        val distance: Distance2?,
        override val isEnableAction: Boolean
    ) : RouteResultTripItem(DrawableIds.ic_route_trip_via_3, DrawableIds.ic_minus, isEnableAction)

}
val RouteResultTripItem.poi
    get() = when (this) {
        is RouteResultTripItem.End -> poi
        is RouteResultTripItem.Start -> poi
        is RouteResultTripItem.Via1 -> poi
        is RouteResultTripItem.Via2 -> poi
        is RouteResultTripItem.Via3 -> poi
    }

/**
 * Throws NoSuchElementException when the list holds no Start row. end, via1, via2 and via3 below
 * behave the same way for their own kinds.
 */
val List<RouteResultTripItem>.start
    get() = first { it is RouteResultTripItem.Start } as RouteResultTripItem.Start

val List<RouteResultTripItem>.end
    get() = first { it is RouteResultTripItem.End } as RouteResultTripItem.End

val List<RouteResultTripItem>.via1
    get() = first { it is RouteResultTripItem.Via1 } as RouteResultTripItem.Via1

val List<RouteResultTripItem>.via2
    get() = first { it is RouteResultTripItem.Via2 } as RouteResultTripItem.Via2

val List<RouteResultTripItem>.via3
    get() = first { it is RouteResultTripItem.Via3 } as RouteResultTripItem.Via3

/**
 * Keeps list order and returns the rows typed as the base class, so callers still match on the
 * subtype.
 */
val List<RouteResultTripItem>.vias
    get() = filter { it is RouteResultTripItem.Via1 || it is RouteResultTripItem.Via2 || it is RouteResultTripItem.Via3 }

val RouteResultTripItem.distance
    get() = when (this) {
        is RouteResultTripItem.Start -> distance
        is RouteResultTripItem.Via1 -> distance
        is RouteResultTripItem.Via2 -> distance
        is RouteResultTripItem.Via3 -> distance
        else -> null
    }

// Call forms used by the trip screens; each reads the property above.
@JvmName("poiOf")
fun RouteResultTripItem.getPoi() = poi

@JvmName("startOf")
fun List<RouteResultTripItem>.getStart() = start

@JvmName("endOf")
fun List<RouteResultTripItem>.getEnd() = end

@JvmName("via1Of")
fun List<RouteResultTripItem>.getVia1() = via1

@JvmName("via2Of")
fun List<RouteResultTripItem>.getVia2() = via2

@JvmName("via3Of")
fun List<RouteResultTripItem>.getVia3() = via3

@JvmName("viasOf")
fun List<RouteResultTripItem>.getVias() = vias

@JvmName("distanceOf")
fun RouteResultTripItem.getDistance() = distance
