/*
 * Season-item click handler whose invoke does nothing with the item.
 */
package parking.home.ui

import parking3.ParkingLot

private object NoOpItemClickHandler : (ParkingLot.SeasonItem) -> Unit {
    override fun invoke(item: ParkingLot.SeasonItem) {
    }
}
