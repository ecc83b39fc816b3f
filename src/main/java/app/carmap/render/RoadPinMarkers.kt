package app.carmap.render

import app.line.MapMarker

/**
 * Copies the road pin markers, replacing each pin that has a non-zero vertex
 * with a new marker placed at that vertex.
 */
fun List<MapMarker>.copyRoadPinMarkers(): List<MapMarker> = toList().map { marker ->
    val markerInfo = marker.info
    // Only road pin markers may be replaced; all others pass through as they are.
    if (markerInfo is RoutePinFactory.RoadPinParam) {
        val vertex = markerInfo.type.vertex
        // A vertex of (0, 0) is treated as unset, so the pin keeps its marker.
        if (vertex.x == 0f && vertex.y == 0f) marker
        else MapMarker(vertex)
    } else {
        marker
    }
}
