/*
 * Pairs a search state with a nullable POI detail, passing both through unchanged.
 */
package drive.viewmodel

import app.poi.model.PoiDetail
import app.search.state.PoiSearchState

internal suspend inline fun routePairLambda(
    routeValue: PoiSearchState,
    routeStatus: PoiDetail?
): Pair<PoiSearchState, PoiDetail?> = routeValue to routeStatus
