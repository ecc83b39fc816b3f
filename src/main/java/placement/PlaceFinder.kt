/*
 * Defines a strategy for locating a product's index in a list for a package id and place type,
 * with -1 meaning not found. Finders can be chained with combine. The chain asks each finder in
 * turn and returns the first hit.
 */
package placement

import app.operating.PoiDomain.PoiProduct
import app.place.PlaceType

interface PlaceFinder {

    companion object {
        /**
         * Matches the value List.indexOf returns on a miss, so implementations can return indexOf
         * results directly.
         */
        const val NOT_FOUND_ITEM_INDEX = -1

        /**
         * The argument order sets priority. For example, combine(a, b) consults b only when a
         * returns -1.
         */
        fun combine(
            vararg finder: PlaceFinder
        ): PlaceFinder {
            return CompositeFinder(finder.toList())
        }
    }

    fun findIndex(
        items: List<PoiProduct>,
        packageId: String?,
        placeType: PlaceType
    ): Int


    /**
     * With an empty finder list, this always returns -1.
     */
    private class CompositeFinder(
        private val actors: List<PlaceFinder>
    ) : PlaceFinder {
        override fun findIndex(
            items: List<PoiProduct>,
            packageId: String?,
            placeType: PlaceType
        ): Int {
            actors.forEach { finder ->
                val res = finder.findIndex(items, packageId, placeType)
                // Any result other than -1 is returned as is, including an index from an earlier
                // finder that a later one would also find.
                if (res != PlaceFinder.NOT_FOUND_ITEM_INDEX) {
                    return res
                }
            }
            return PlaceFinder.NOT_FOUND_ITEM_INDEX
        }
    }

}
