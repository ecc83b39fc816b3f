package map.camera

import android.graphics.Rect
import app.config.server.GeoPoint
import map.layer2.MapPlaceItem
import map.model.Angle
import mapitem.MapItem

/**
 * Events of the map view, forwarded from the map engine's listeners.
 */
sealed class MapEvent {
    data object MapReadyEvent : MapEvent()

    /** A plain tap on the map, as the search screens handle it. */
    data object MapClickedEvent : MapEvent()

    data class TerrainClickEvent(val position: GeoPoint) : MapEvent() {
        val wgs84: GeoPoint get() = position
    }

    data class MapLongClickEvent(val position: GeoPoint) : MapEvent() {
        val wgs84: GeoPoint get() = position
    }

    data class ViewportChangeEvent(val viewport: Rect) : MapEvent()

    data class PoiClickEvent(val markerId: String, val position: GeoPoint) : MapEvent() {
        val poiId: String get() = markerId
        val wgs84: GeoPoint get() = position
    }

    data class LabelClickEvent(val markerItem: MapPlaceItem) : MapEvent()

    data class InfoWindowClickEvent(val info: MapItem) : MapEvent()

    /** Camera values are null when the map has no camera position yet. */
    data class MapMoveStartEvent(
        val position: GeoPoint?,
        val zoomLevel: Int?,
        val rotation: Angle?,
        val tilt: Angle?,
        val gestureType: GestureType2,
    ) : MapEvent()

    data class CameraMoveEndEvent(
        val position: GeoPoint,
        val zoomLevel: Int,
        val rotation: Angle,
        val tilt: Angle,
        val gestureType: GestureType2,
    ) : MapEvent()
}
