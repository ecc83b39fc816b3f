/*
 * Adapts a selector taking an index and an item into an index-only function by looking the item up
 * in items.
 */
package poi.sheet.compose

import app.operating.ParkingInfo

class IndexedItemLookupLambda(
    private val keySelector: (Int, ParkingInfo.FreeParkingItem) -> Any,
    private val items: List<ParkingInfo.FreeParkingItem>
): (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(index, items[index])
}
