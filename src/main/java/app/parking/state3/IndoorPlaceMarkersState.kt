/*
 * Holds indoor place markers as Data or Empty, exposing the marker list from both cases.
 */
package app.parking.state3

import app.map.marker2.PlaceMarker

sealed class IndoorPlaceMarkersState {
    abstract val indoorPlaceMarkerList: List<PlaceMarker.IndoorMarker.IndoorPlaceMarker>

    data class Data(override val indoorPlaceMarkerList: List<PlaceMarker.IndoorMarker.IndoorPlaceMarker>) : IndoorPlaceMarkersState()
    /**
     * Empty reports an empty list, so callers need no type check before iterating.
     */
    data object Empty : IndoorPlaceMarkersState() {
        override val indoorPlaceMarkerList: List<PlaceMarker.IndoorMarker.IndoorPlaceMarker>
            get() = emptyList()
    }
}
