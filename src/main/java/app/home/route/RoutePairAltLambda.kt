/*
 * Pairs a possibly null section-info model with the sheet state, unchanged and in argument order.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.result.SectionInfoUiModel

class RoutePairAltLambda {
    suspend operator fun invoke(
        route: SectionInfoUiModel?,
        screenState: MapSheetState
    ): Pair<SectionInfoUiModel?, MapSheetState> = Pair(route, screenState)
}
