/*
 * Pairs the given sheet state, unchanged, with whether the degrees fall in 90..270, bounds
 * included.
 */
package app.route.result

import app.mapstate.MapSheetState

class AngleRangeCheck : suspend (MapSheetState?, Double) -> Pair<MapSheetState?, Boolean> {
    override suspend fun invoke(sheetState: MapSheetState?, degrees: Double): Pair<MapSheetState?, Boolean> {
        return Pair(sheetState, degrees in 90.0..270.0)
    }
}
