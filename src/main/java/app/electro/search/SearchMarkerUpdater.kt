package app.electro.search

import app.search.SearchLocation

/**
 * Handler for updating the search marker
 */
class SearchMarkerUpdater(private val fragment: ElectroMainFragment) {
    /**
     * Updates the search marker with the given location
     * 
     * @param searchMarker The search location to place the marker at
     */
    suspend operator fun invoke(searchMarker: SearchLocation) {
        // Marker placement goes straight to the map view model; this handler keeps no state.
        fragment.mapViewModel.updateSearchMarker(searchMarker)
    }
}
