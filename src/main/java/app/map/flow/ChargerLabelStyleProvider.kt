/*
 * Supplies label styling and draw priority for the two charger marker types on the map. Both types
 * get one shared label style. Rank is computed only for EvbeLioMarker from its focus, live, pay
 * and tag flags, and ElectroSearchMarker always ranks 0. Any other MapPlaceItem type throws
 * IllegalStateException.
 */
package app.map.flow

import android.graphics.PointF
import around.AroundInfo
import obvator.ElectroSearchMarker
import obvator.EvbeLioMarker
import map.layer2.MapPlaceItem
import mapstyle.LabelLayerItem
import mapstyle.LabelStyleItem
import mapstyle.MarkerLabelProvider

class ChargerLabelStyleProvider : MarkerLabelProvider {
    override val labelLayerItems: List<LabelLayerItem>
        get() {
            // Every AroundInfo enum entry is exposed as a label layer, in declaration order, and a
            // fresh list is built on each read.
            return AroundInfo.values().toList()
        }

    override fun getLabelStyleItems(markerItem: MapPlaceItem): List<LabelStyleItem> {
        return when (markerItem) {
            is EvbeLioMarker,
            is ElectroSearchMarker,
            -> {
                // Both marker types share the same single style, which only sets the anchor point
                // (0.5, 1).
                listOf(
                    LabelStyleItem(
                        anchorPoint = PointF(0.5f, 1f),
                    ),
                )
            }

            else -> {
                throw IllegalStateException("MarkerItem Type Invalid")
            }
        }
    }

    override fun getMarkerRank(markerItem: MapPlaceItem): Int {
        return when (markerItem) {
            is EvbeLioMarker -> {
                // The first matching branch wins, so the order sets priority: focus beats live,
                // and a non-empty pinTag lifts each tier. For example, a live station with pinTag
                // "A" gets 900, a pay-only station with no tag gets 100, and a focused marker gets
                // 1000 whatever its other flags.
                when {
                    markerItem.isFocused -> 1000
                    markerItem.isLiveStation && markerItem.pinTag.isNullOrEmpty().not() -> 900
                    markerItem.isLiveStation -> 800
                    markerItem.isNaviPay && markerItem.pinTag.isNullOrEmpty().not() -> 500
                    markerItem.pinTag.isNullOrEmpty().not() -> 400
                    markerItem.isNaviPay -> 100
                    else -> 0
                }
            }
            is ElectroSearchMarker -> {
                0
            }
            else -> {
                throw IllegalStateException("MarkerItem Type Invalid")
            }
        }
    }

    override fun getMarkerText(markerItem: MapPlaceItem): String? = throw IllegalStateException("MarkerItem Type Invalid")
}
