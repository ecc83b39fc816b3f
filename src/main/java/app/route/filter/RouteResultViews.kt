/*
 * Extensions that show route endpoints and stops: the name setters show a POI's display name plus
 * an accessibility description from a localized template, and the via count picks an icon.
 */
package app.route.filter

import android.widget.ImageView
import android.widget.TextView
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.route2.NppPoi

fun TextView.routeResultTripPoiEndName(poi: NppPoi?) {
    // A null POI leaves the view's text and description as they were.
    poi ?: return

    val poiName = poi.getDisplayName()
    text = poiName
    val stringTemplate = context.getString(StringResourceIds.label_route_end_default)
    contentDescription = String.format(stringTemplate, poiName)
}

fun TextView.routeResultTripPoiStartName(poi: NppPoi?) {
    poi ?: return

    val poiName = poi.getDisplayName()
    text = poiName
    val stringTemplate = context.getString(StringResourceIds.label_route_start_default)
    contentDescription = String.format(stringTemplate, poiName)
}

fun ImageView.routeResultTripViaIc(viaCount: Int) {
    // Counts outside 1 to 3 keep the current image, yet the description below is still updated.
    when (viaCount) {
        1 -> this.setImageResource(DrawableIds.ic_route_trip_via_1)
        2 -> this.setImageResource(DrawableIds.ic_route_trip_via_2)
        3 -> this.setImageResource(DrawableIds.ic_route_trip_via_3)
    }
    val stringTemplate = context.getString(StringResourceIds.label_route_via_default)
    contentDescription = String.format(stringTemplate, viaCount)
}
