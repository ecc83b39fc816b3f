/*
 * Immutable map UI state holding markers, info windows and the tracking mode, which starts OFF.
 */
package obvator

import mapitem.MapItem
import map.layer2.MapPlaceItem
import app.map6.TrackingMode

internal data class ObvaTorUiState(
    val searchMarker: ElectroSearchMarker? = null,
    val stationMarkers: List<EvbeLioMarker> = emptyList(),
    val infoWindows: List<MapItem> = emptyList(),
    val trackingMode: TrackingMode = TrackingMode.OFF,
) {
    /**
     * Computed once at construction: the search marker, if any, comes first, then every station
     * marker in order.
     */
    val markers: List<MapPlaceItem> = buildList {
        searchMarker?.let { add(it) }
        addAll(stationMarkers)
    }
}
