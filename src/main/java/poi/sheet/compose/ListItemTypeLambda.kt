/*
 * Gives null as the content type for every index, after reading items[index], which throws for an
 * index out of range.
 */
package poi.sheet.compose

import app.operating.ParkingInfo

class ListItemTypeLambda(
    private val items: List<ParkingInfo.FreeParkingItem>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
