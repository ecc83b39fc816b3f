package app.map.provider

import map.layer2.MapPlaceItem
import mapstyle.LabelLayerItem
import mapstyle.LabelStyleItem
import mapstyle.MarkerLabelProvider

/**
 * The map's one marker-label source: the layers of all [providers], and for each marker the
 * answer of the first provider that handles it.
 */
class LabelProvider(private val providers: List<MarkerLabelProvider>) : MarkerLabelProvider {
    override val labelLayerItems: List<LabelLayerItem>
        get() = providers.flatMap { it.labelLayerItems }.distinctBy { it.key }

    override fun getLabelStyleItems(markerItem: MapPlaceItem): List<LabelStyleItem> =
        providers.firstAnswer { it.getLabelStyleItems(markerItem) } ?: emptyList()

    override fun getMarkerRank(markerItem: MapPlaceItem): Int =
        providers.firstAnswer { it.getMarkerRank(markerItem) } ?: 0

    override fun getMarkerText(markerItem: MapPlaceItem): String? =
        providers.firstAnswer { it.getMarkerText(markerItem) }
}
