/*
 * Compares an old and a new marker item to tell whether they would look the same, as a stateless
 * singleton implementing MarkerItemComparator. Both items must be the same marker kind to be
 * matched by a specific branch. Most kinds fall back to full equality. Via, CCTV and POI detail
 * markers compare only the fields listed, so changes to their other fields still count as the
 * same. Mixed kinds and unlisted kinds use plain equality.
 */
package app.map.marker6

import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker.CitsMarker
import app.map.marker2.PlaceMarker.CctvMarker
import app.map.marker2.PlaceMarker.NightModeMarker
import app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker
import app.map.marker2.PlaceMarker.NaviMarker.MultiRouteMarker
import app.map.marker2.PlaceMarker.NaviMarker.ViaMarker
import app.map.marker2.PlaceMarker.PoiMarkerBase.PoiDetailMarker
import app.poi.model.PoiDetailElectronic

object MarkerDiffCallback : MarkerItemComparator {
    override fun areUiTheSame(oldItem: MarkerItem?, newItem: MarkerItem?): Boolean {
        // A null on either side, including both being null, counts as different, so a missing item
        // never matches.
        if (oldItem == null) return false
        if (newItem == null) return false

        return when {
            oldItem is DefaultMarker && newItem is DefaultMarker -> oldItem == newItem

            oldItem is ViaMarker && newItem is ViaMarker -> {
                oldItem.mapPlaceInfo == newItem.mapPlaceInfo &&
                        oldItem.visible == newItem.visible &&
                        oldItem.index == newItem.index
            }

            oldItem is MiniMarker && newItem is MiniMarker -> oldItem == newItem

            oldItem is MultiRouteMarker && newItem is MultiRouteMarker -> oldItem == newItem

            oldItem is CitsMarker && newItem is CitsMarker -> oldItem == newItem

            oldItem is NightModeMarker && newItem is NightModeMarker -> oldItem == newItem

            // A CCTV is matched by the id of poiCCTV rather than the whole object, so other
            // changes inside poiCCTV go unnoticed.
            oldItem is CctvMarker && newItem is CctvMarker -> {
                oldItem.mapPlaceInfo == newItem.mapPlaceInfo &&
                        oldItem.visible == newItem.visible &&
                        oldItem.selected == newItem.selected &&
                        oldItem.poiCCTV.id == newItem.poiCCTV.id
            }

            oldItem is PoiDetailMarker && newItem is PoiDetailMarker -> {
                val isSameUi = oldItem.poiDetail.poi.poiId == newItem.poiDetail.poi.poiId &&
                        oldItem.selected == newItem.selected &&
                        oldItem.visible == newItem.visible &&
                        oldItem.visibleBadge == newItem.visibleBadge
                // Only the new item's detail type is checked here. For electronic details, any
                // change in distanceFromCurrent also makes the items differ.
                if (newItem.poiDetail is PoiDetailElectronic) {
                    isSameUi && (oldItem.poiDetail.distanceFromCurrent == newItem.poiDetail.distanceFromCurrent)
                } else {
                    isSameUi
                }
            }

            else -> {
                // Reached for pairs of different kinds and for unlisted kinds; the result then
                // depends on their equals.
                oldItem == newItem
            }
        }
    }
}
