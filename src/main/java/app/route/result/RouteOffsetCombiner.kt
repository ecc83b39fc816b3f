/*
 * Nests the route pair with the sheet offset into the shape MapPaddingCollector destructures.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute

/** Route/MapSheetState와 Offset 결합 */
internal class RouteOffsetCombiner {
    suspend fun combine(
        state: Pair<NpRoute?, MapSheetState>,
        offset: Float,
    ): Pair<Pair<NpRoute?, MapSheetState>, Float> = state to offset
}
