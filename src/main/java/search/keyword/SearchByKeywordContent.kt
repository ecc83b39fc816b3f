/*
 * Binds SearchByKeywordScreen to the fragment: the view models and the bottom sheet handler are
 * read from fragment properties, and each callback passed here goes to a fragment method or its
 * navigator.
 */
package search.keyword

import androidx.compose.runtime.Composable

@Composable private fun SearchByKeywordContent(fragment: SearchByKeywordFragment) {
    // The method references are bound to this fragment instance, so the screen's clicks act on it
    // when they fire.
    SearchByKeywordScreen(
        searchViewModel = fragment.searchViewModel,
        searchByKeywordViewModel = fragment.searchByKeywordViewModel,
        keywordSuggestionViewModel = fragment.keywordSuggestionViewModel,
        bottomSheetViewModel = fragment.bottomSheetViewModel,
        mapViewModel = fragment.mapViewModel,
        placeInfoViewModel = fragment.placeInfoViewModel,
        bottomSheetHandler = fragment.bottomSheetHandler,
        onPlaceClick = fragment::moveToPlace,
        onNavigate = fragment.navigator::navigate,
        onRouteClick = fragment::moveToRoute,
        onMyPlaceClick = fragment::moveToMyPlace,
        onBackClick = fragment::moveToBack,
        onParkingClick = fragment::moveToParking,
        onTrendClick = fragment::moveToTrend,
    )
}
