/*
 * Computes display values for a route result: a clamped ratio from the start and goal name
 * lengths, an address string for a goal POI, and distance and time labels for each leg between
 * stops. The leg labels come from the cumulative positions of the trip's vias along the route.
 */
package app.route4

import android.graphics.Point
import app.drive.common.toDistString
import app.drive.common.toTimeString
import app.koin.KoinServiceLocator
import app.navi.route.ReverseGeocoder
import app.res2.StringIds
import app.route.filter.ResourceProvider
import app.route2.NpRoute
import app.route2.NPTrip
import app.route2.NppPoi
import kotlin.math.log10

// Share of the start name in the combined log name lengths, kept between 0.3 and 0.7
internal fun nameLengthRatio(start: NppPoi,end: NppPoi,vias: List<NppPoi>):Float {
    val rp = KoinServiceLocator.get(ResourceProvider::class.java)
    val logStart = log10(start.location.name.length.toFloat())
    // Work and home destinations are measured by the length of their label string rather than the
    // stored name.
    val logGoal = log10(when(end.location.beehiveId){
        "_work" -> rp.getString(StringIds.label_work).length
        "_home" -> rp.getString(StringIds.label_my_home).length
        else -> end.location.name.length
    }.toFloat())
    // With any via, or with both names at least 15 characters long, the split is fixed at one
    // half. Otherwise a 4-character start and a 40-character goal give 0.602 / (0.602 + 1.602) ≈
    // 0.27, which the clamp below raises to 0.3.
    val ratio = if (vias.isNotEmpty() || (logStart >= log10(15f) && logGoal >= log10(15f))) 0.5f else {
        logStart / (logStart + logGoal)
    }
    return if (ratio < 0.3f) 0.3f
    else if (ratio > 0.7f) 0.7f
    else ratio
}

internal suspend fun getDisplayAddress(goalPoi: NppPoi): String {
    val displayAddress = if (goalPoi.newAddress.isNullOrEmpty()) {
        goalPoi.oldAddress
    } else {
        goalPoi.newAddress
    }
    // Reverse geocoding of the POI position, truncated to Int, runs only when both the new and old
    // address are null or empty.
    return if (displayAddress.isNullOrEmpty()) {
        ReverseGeocoder.getFromLocation(
            Point(
                goalPoi.location.pos.x.toInt(),
                goalPoi.location.pos.y.toInt()
            )
        )
    } else {
        displayAddress
    }
}

internal fun buildSegmentLabels(trip: NPTrip, route: NpRoute): List<Pair<String, String>> {
    val labels = mutableListOf<Pair<String, String>>()
    val placeholderStops = mutableListOf<Pair<Int, Int>>() // dist,time cumulative
    // Vias the route cannot locate are dropped, so they get no label and the next leg spans past
    // them.
    val locations = trip.vias.mapNotNull { route.locationOfPoi(it) }
    locations.forEach {
        val dist = route.totalDist - route.remainDistFromLocation(it)
        val time = route.totalTime - route.remainTimeFromLocation(it)
        placeholderStops += dist to time
    }
    // Labels are leg lengths, not running totals. With a total of 10000 and vias at 3000 and 7000,
    // the labels read 3000, 4000 and, after the last via, 3000. Times are divided by 60 and
    // truncated. If no via is located, the list is empty.
    placeholderStops.forEachIndexed { index, pair ->
        if (index == 0) {
            labels += pair.first.toDistString() to (pair.second.toDouble() / 60.0).toInt().toTimeString()
        } else {
            val prev = placeholderStops[index - 1]
            labels += (pair.first - prev.first).toDistString() to ((pair.second - prev.second) / 60.0).toInt().toTimeString()
        }
        if (index == placeholderStops.lastIndex) {
            labels += (route.totalDist - pair.first).toDistString() to ((route.totalTime - pair.second) / 60.0).toInt().toTimeString()
        }
    }
    return labels
}
