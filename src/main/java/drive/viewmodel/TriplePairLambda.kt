/*
 * Bundles the drive triple with a nullable location into one pair. Neither value is changed, and a
 * null location stays null.
 */
package drive.viewmodel

import app.map.marker2.PlaceMarker
import app.drive.model.DriveUIModel
import app.route2.NpRoute
import app.navigation6.NPLocation

internal suspend inline fun triplePairLambda(
    t: Triple<DriveUIModel.Type2.Drive, List<PlaceMarker.NaviMarker>, NpRoute>,
    routeValue: NPLocation?
): Pair<Triple<DriveUIModel.Type2.Drive, List<PlaceMarker.NaviMarker>, NpRoute>, NPLocation?> = t to routeValue
