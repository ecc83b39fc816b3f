/*
 * Used only when no package id is given. Picks the cheapest active product linked to the place
 * type and returns its position in the full list.
 */
package placement

import app.operating.PoiDomain.PoiProduct
import app.place.PlaceType

class PriceSortFinder : PlaceFinder {

    override fun findIndex(
        items: List<PoiProduct>,
        packageId: String?,
        placeType: PlaceType
    ): Int {
        if (packageId != null) return PlaceFinder.NOT_FOUND_ITEM_INDEX
        // Active is tested with == true, so a null flag counts as inactive.
        val active = items.filter { it.isActive == true }
        // A product matches when its linkedVerticals contains the enum constant's name.
        val matching = active.filter { product ->
            product.linkedVerticals.contains(placeType.name)
        }
        // The first cheapest product wins a tie. No match gives null, and indexOf(null) then
        // yields -1.
        val cheapest = matching.minWithOrNull(compareBy(PriceComparator) { it })

        return items.indexOf(cheapest)
    }

    private object PriceComparator : Comparator<PoiProduct> {
        override fun compare(
            p0: PoiProduct,
            p1: PoiProduct
        ): Int {
            // The effective price falls back to originalPrice and then to 0. For example, null/500
            // counts as 500, and null/null counts as 0.
            return (p0.price ?: p0.originalPrice ?: 0) - (p1.price ?: p1.originalPrice ?: 0)
        }
    }
}
