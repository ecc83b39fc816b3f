package app.home.route

import app.mapstate.MapSheetState
import app.route.list.SectionInfoItem as ListItem

class SearchPairLambda {
    suspend operator fun invoke(
        searchParams: ListItem?,
        screenState: MapSheetState
    ): Pair<ListItem?, MapSheetState> = Pair(searchParams, screenState)
}
