/*
 * Pairs a marker item with a MapMarker in a closed set of nine kinds, and each subclass fixes
 * markerItem to one nested PlaceMarker type. A `when` over MarkerKind therefore needs no else
 * branch, and each case gets its typed item without a cast. Because the subclasses are data
 * classes, two instances are equal only when both their items and their MapMarkers are equal.
 */
package app.drive.map2

import app.line.MapMarker
import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker

sealed class MarkerKind {
    /**
     * Each subclass overrides this with a narrower type, so code holding a specific kind reads the
     * typed item directly.
     */
    abstract val markerItem: MarkerItem
    abstract val knMapMarker: MapMarker

    data class SearchMarker(
        override val markerItem: PlaceMarker.PoiMarkerBase,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class PickingMarker(
        override val markerItem: PlaceMarker.PoiPickingMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class SectionMarker(
        override val markerItem: PlaceMarker.NightModeMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    /**
     * The qualified name picks the PlaceMarker type, not this sibling class of the same name.
     */
    data class CctvMarker(
        override val markerItem: app.map.marker2.PlaceMarker.CctvMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class SafetyMarker(
        override val markerItem: PlaceMarker.AlertMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class CitsMarker(
        override val markerItem: app.map.marker2.PlaceMarker.CitsMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class IndoorMarker(
        override val markerItem: app.map.marker2.PlaceMarker.IndoorMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class RoadMarker(
        override val markerItem: app.map.marker2.PlaceMarker.RoadMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class RouteMarker(
        override val markerItem: app.map.marker2.PlaceMarker.NaviMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()
}
