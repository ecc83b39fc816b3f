/*
 * Search state with a location, page type and stations; loading is true by default.
 */
package app.checkpoint

import app.search.SearchLocation

data class SearchTriggerModel(
    val searchLocation: SearchLocation,
    val searchPageType: PageType = PageType.DEFAULT,
    val stations: List<ElectroMainStation> = listOf(),
    val isLoading: Boolean = true,
)
