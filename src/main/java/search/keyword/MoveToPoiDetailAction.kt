/*
 * Opens the POI detail screen for a package search item, using its location id, id and code.
 */
package search.keyword

import app.map.layer.SearchLayer

internal class MoveToPoiDetailAction(val fragment: SearchByKeywordFragment, val item: SearchLayer) :
    () -> Unit {
    /**
     * A precondition is that item is a PackageItem; any other SearchLayer throws
     * ClassCastException here.
     */
    override fun invoke() =
        fragment.apiProvider.compositeApi.moveToPoiDetail(
            fragment.requireContext(),
            (item as SearchLayer.PackageItem).packageItem.locationId,
            item.packageItem.id,
            item.packageItem.code
        )
}
