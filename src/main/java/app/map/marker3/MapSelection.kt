/*
 * Pairs a selected map item with its marker; search narrows the item to a POI item, picking to a
 * default item.
 */
package app.map.marker3

import app.line.MapMarker

sealed class MapSelection {
	abstract val markerItem: MapItem
	abstract val knMapMarker: MapMarker

	data class Search(
		override val markerItem: MarkerItem.PoiBaseMarkerItem,
		override val knMapMarker: MapMarker
	) : MapSelection()

	data class Picking(
		override val markerItem: MarkerItem.DefaultMarkerItem,
		override val knMapMarker: MapMarker
	) : MapSelection()
}
