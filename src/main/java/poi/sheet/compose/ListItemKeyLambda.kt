/*
 * Key selector that ignores the item and returns its index, so keys follow position.
 */
package poi.sheet.compose

import app.operating.ParkingInfo

object ListItemKeyLambda: (Int, ParkingInfo.FreeParkingItem) -> Int {
    override fun invoke(index: Int, item: ParkingInfo.FreeParkingItem): Int = index
}
