/*
 * Bundles the trip state, ready flag and route info into one Triple, unchanged.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel
import app.guidance.model.MultiRouteInfo
import app.route2.NpRoute

suspend fun guidanceStateCombiner(
    tripState: DriveUIModel.Type2,
    isReady: Boolean,
    routeInfo: Pair<List<NpRoute>, MultiRouteInfo>
) = Triple(tripState, isReady, routeInfo)
