package app.search3

import app.config.server.KatecPoint
import app.map.layer.PlaceLayerItem
import app.search2.PlaceCategory
import home.place.mapper.toMapPlaceInfo

/**
 * Searches the category around the given point (the route goal) and returns one unselected map
 * marker per result, in result order, with its list position as scrollPos. Without a point there is
 * nothing to search around, so no markers are returned. Kept beside SearchFacade rather than in it,
 * so that the facade does not depend on the map layer types.
 */
suspend operator fun SearchFacade.invoke(
    category: PlaceCategory,
    katec: KatecPoint?,
): List<PlaceLayerItem.PoiItem> {
    if (katec == null) return emptyList()
    return searchAroundGoal(category, katec).mapIndexed { index, poi ->
        PlaceLayerItem.PoiItem(
            mapPlaceInfo = poi.placeInfo.toMapPlaceInfo(),
            isSelected = false,
            scrollPos = index,
            searchResultItem = poi,
        )
    }
}
