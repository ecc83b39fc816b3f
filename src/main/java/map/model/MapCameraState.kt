/*
 * Snapshot of the map camera: position, rotation, tilt, zoom, padding, radius and a pair of corner
 * points, defaulting to the origin at zoom 16.
 */
package map.model

import app.config.server.GeoPoint

data class MapCameraState(
    val pos: GeoPoint = GeoPoint(0.0, 0.0),
    val rotation: Angle = Angle(0.0),
    val tilt: Angle = Angle(0.0),
    val zoomLevel: Int = 16,
    val padding: CameraPadding = CameraPadding(left = 0, top = 0, right = 0, bottom = 0),
    val radius: Int = 0,
    val mapRectPoint: Pair<GeoPoint, GeoPoint> = GeoPoint(0.0,0.0) to GeoPoint(0.0,0.0),
) {
    /**
     * True only while both corner points equal the default origin pair, such as a state built
     * without bounds.
     */
    fun inValidRect(): Boolean {
        return mapRectPoint == GeoPoint(0.0,0.0) to GeoPoint(0.0,0.0)
    }
}
