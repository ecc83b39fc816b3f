package app.drive.map2

import app.line.MapMarker
import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker

/**
 * Pairs a MarkerItem with a MapMarker. Because the class is sealed, a `when` over MarkerKind is
 * exhaustive, and each subclass narrows markerItem to one PlaceMarker subtype, so a branch gets
 * the specific type without casting.
 */
sealed class MarkerKind {
    abstract val markerItem: MarkerItem
    abstract val knMapMarker: MapMarker

    /**
     * Equality and hashCode compare both the item and the MapMarker, as in every subclass.
     */
    data class Search(
        override val markerItem: PlaceMarker.PoiMarkerBase,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Picking(
        override val markerItem: PlaceMarker.PoiPickingMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Section(
        override val markerItem: PlaceMarker.NightModeMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class CCTV(
        override val markerItem: app.map.marker2.PlaceMarker.CctvMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Safety(
        override val markerItem: PlaceMarker.AlertMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Cits(
        override val markerItem: app.map.marker2.PlaceMarker.CitsMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Indoor(
        override val markerItem: app.map.marker2.PlaceMarker.IndoorMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Road(
        override val markerItem: app.map.marker2.PlaceMarker.RoadMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()

    data class Route(
        override val markerItem: app.map.marker2.PlaceMarker.NaviMarker,
        override val knMapMarker: MapMarker,
    ): MarkerKind()
}
