/*
 * Pairs a possibly null section-info item with the sheet state; a null item stays null.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.list.SectionInfoItem

class SearchPairLambda {
    suspend operator fun invoke(
        searchParams: SectionInfoItem?,
        screenState: MapSheetState
    ): Pair<SectionInfoItem?, MapSheetState> = Pair(searchParams, screenState)
}
