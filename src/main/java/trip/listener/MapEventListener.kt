/*
 * Callbacks a map view sends its host: tracking-mode changes, clicks on the map, POIs, info
 * windows and labels, camera move start and end, resizing and radius changes.
 */
package trip.listener

import app.map6.TrackingMode
import map.camera.MapEvent

interface MapEventListener {

    fun onChangeTrackingMode(trackingMode: TrackingMode)

    fun onMapLongClick(event: MapEvent.MapLongClickEvent)

    fun onMapClick()

    fun onMapPoiClick(event: MapEvent.PoiClickEvent)

    fun onMapInfoWindowClick(event: MapEvent.InfoWindowClickEvent)

    fun onMapMarkerClick(event: MapEvent.LabelClickEvent)

    fun onMapMoveStart(event: MapEvent.MapMoveStartEvent)

    fun onMapMoveEnd(event: MapEvent.CameraMoveEndEvent)

    fun onMapResized()

    fun onMapRadiusChanged(radian: Double)
}
