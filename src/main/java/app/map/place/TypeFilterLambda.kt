/*
 * Removes from a list every selectable place of one chosen type, chosen by matching the given
 * KClass against ten known layer item classes. Each branch filters with an is-check, so instances
 * of subclasses of the chosen type are removed as well.
 */
package app.map.place

import app.map.layer.MapLayerItem
import app.map.layer.PlaceLayerItem
import app.map.layer.SearchLayer
import app.map.layer.SelectablePlace
import app.map.layer.VerticalPlace
import kotlin.reflect.KClass

class TypeFilterLambda(private val type: KClass<out Any>) : (List<SelectablePlace>) -> List<SelectablePlace> {
    override fun invoke(existing: List<SelectablePlace>): List<SelectablePlace> {
        // The match tests the KClass for equality. So a subclass or an unlisted class falls
        // through to else, and the list comes back as given, not as a filtered copy.
        return when (type) {
            SearchLayer.GuideItem::class -> existing.filterNot { it is SearchLayer.GuideItem }
            SearchLayer.PoiItem::class -> existing.filterNot { it is SearchLayer.PoiItem }
            SearchLayer.BasePlace::class -> existing.filterNot { it is SearchLayer.BasePlace }
            SearchLayer.PackageItem::class -> existing.filterNot { it is SearchLayer.PackageItem }
            MapLayerItem.DefaultItem::class -> existing.filterNot { it is MapLayerItem.DefaultItem }
            MapLayerItem.GuideItem::class -> existing.filterNot { it is MapLayerItem.GuideItem }
            PlaceLayerItem.FuelItem::class -> existing.filterNot { it is PlaceLayerItem.FuelItem }
            PlaceLayerItem.DefaultItem::class -> existing.filterNot { it is PlaceLayerItem.DefaultItem }
            VerticalPlace.VerticalPlaceItem::class -> existing.filterNot { it is VerticalPlace.VerticalPlaceItem }
            PlaceLayerItem.PoiItem::class -> existing.filterNot { it is PlaceLayerItem.PoiItem }
            else -> existing
        }
    }
}
