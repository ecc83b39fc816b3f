package app.home.route

import app.mapstate.MapSheetState
import search.ListItem

class SearchPairLambda {
    suspend operator fun invoke(
        searchParams: ListItem?,
        screenState: MapSheetState
    ): Pair<ListItem?, MapSheetState> = Pair(searchParams, screenState)
}
