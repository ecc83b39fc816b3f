/*
 * Pairs a sheet state with a flip flag: 180.0 flips, while 89.9 and 270.1 do not.
 */
package app.route.result

import app.mapstate.MapSheetState

internal class HeadingFlipMapper {
    suspend operator fun invoke(state: MapSheetState?, rotation: Double): Pair<MapSheetState?, Boolean> {
        val shouldFlip = rotation in 90.0..270.0
        return state to shouldFlip
    }
}
