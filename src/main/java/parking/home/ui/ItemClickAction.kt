/*
 * Binds one parking lot to a click handler so that invoking it passes that lot on.
 */
package parking.home.ui

import parking3.ParkingLot

internal class ItemClickAction(
    private val onClick: (ParkingLot) -> Unit,
    private val lot: ParkingLot
) : () -> Unit {
    override fun invoke() {
        this.onClick(this.lot)
    }
}
