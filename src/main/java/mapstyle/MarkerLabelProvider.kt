/*
 * Supplies marker labels: the layers they belong to and, for each place item, a list of styles, a
 * rank and optional text.
 */
package mapstyle

import map.layer2.MapPlaceItem

interface MarkerLabelProvider {
    val labelLayerItems: List<LabelLayerItem>

    fun getLabelStyleItems(markerItem: MapPlaceItem): List<LabelStyleItem>

    fun getMarkerRank(markerItem: MapPlaceItem): Int

    fun getMarkerText(markerItem: MapPlaceItem): String?
}
