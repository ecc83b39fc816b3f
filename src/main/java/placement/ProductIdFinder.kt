/*
 * Finds the first active product whose productId equals the package id.
 */
package placement

import app.operating.PoiDomain.PoiProduct
import app.place.PlaceType

class ProductIdFinder : PlaceFinder {

    override fun findIndex(
        items: List<PoiProduct>,
        packageId: String?,
        placeType: PlaceType
    ): Int {
        // Without a package id there is nothing to match, so the result is -1.
        val pkg = packageId ?: return PlaceFinder.NOT_FOUND_ITEM_INDEX
        return items.indexOfFirst {
            // An inactive product with the matching id is skipped, and the search continues with
            // later items.
            it.productId == pkg && it.isActive == true
        }
    }
}
