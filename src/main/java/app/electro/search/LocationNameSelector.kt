/*
 * Returns the search location's name only when the UI state is DismissDestination and a location
 * is present, and null in every other case.
 */
package app.electro.search

import app.checkpoint.SearchDestination
import app.search.SearchLocation

@Suppress("ktlint:standard:function-naming")
private class LocationNameSelector : suspend (SearchLocation?, SearchDestination) -> String? {
    override suspend fun invoke(
        searchLocation: SearchLocation?,
        uiState: SearchDestination,
    ): String? =
        if (uiState ==
            SearchDestination.DismissDestination &&
            searchLocation != null
        ) {
            // The null check in the condition lets the smart cast read name without a safe call.
            searchLocation.name
        } else {
            null
        }
}
