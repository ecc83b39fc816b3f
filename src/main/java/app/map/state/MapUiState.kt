/*
 * Holds the map screen's state as immutable values: overlays to draw, the tracking mode and layer
 * display settings. Being data classes, states compare by value and change through copy.
 */
package app.map.state

import app.map.layer.LayerPlace
import app.map.layer.SelectablePlace
import app.map6.MapLayer
import app.map6.TrackingMode
import mapitem.MapItem
import map.polyline.Polyline
import route.RoutePoints

data class MapUiState(
    val placeMarkers: List<LayerPlace> = emptyList(),
    val pinMarkers: List<SelectablePlace> = emptyList(),
    val infoWindows: List<MapItem> = emptyList(),
    val polylines: List<Polyline> = emptyList(),
    val shapes: List<RoutePoints> = emptyList(),
    val trackingMode: TrackingMode = TrackingMode.OFF,
    val mapInfoSetting: MapInfoSetting = MapInfoSetting(),
) {

    /**
     * Every MapLayer starts mapped to false, so the traffic line stays hidden until TRAFFIC_INFO
     * is set true; ad markers alone start shown.
     */
    data class MapInfoSetting(
        val isSkyViewVisible: Boolean = false,
        val isCCTVVisible: Boolean = false,
        val isADMarkerVisible: Boolean = true,
        val visibleMarkerLayers: Map<String, Boolean> = emptyMap(),
        val visibleMapLayers: Map<MapLayer, Boolean> = defaultMapLayers()
    )

}
