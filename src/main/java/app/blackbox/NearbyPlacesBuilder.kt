/*
 * Builds at most two visible road markers from a content item's road list, but only while the
 * drive type is full route or section info.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.map.marker.toMapPlaceInfo
import app.map.marker2.PlaceMarker
import app.routes.RouteTabState

class NearbyPlacesBuilder {
    suspend operator fun invoke(
        source: Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?,
        type: DriveUIModel.Type2?,
    ): List<PlaceMarker.RoadMarker> {
        if (source == null) return emptyList()
        // The Int in the pair is ignored; only the content item is used.
        val (_, content) = source
        // Any other type, null included, yields no markers.
        if (type != DriveUIModel.Type2.Drive.DriveFullRoute &&
            type != DriveUIModel.Type2.Drive.DriveSectionInfo
        ) {
            return emptyList()
        }
        val nowLoc = content.location
        return content.roadList
            .filter { nowLoc.distToLocation(it.center) >= 0 }
            .take(2)
            .map {
                PlaceMarker.RoadMarker(
                    mapPlaceInfo = it.center.toMapPlaceInfo(),
                    visible = true,
                    route = content.route.route,
                    roadInfo = it,
                )
            }
    }
}
