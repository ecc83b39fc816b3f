/*
 * Binds one parking lot to a selection callback, so invoking it passes that lot's placeId and
 * vertical code to onSelect.
 */
package composite.booking.view

import app.booking3.ParkingLotInfo
import vertical.VerticalCode

private class InvokeWithPlaceInfo(
    private val onSelect: (String, VerticalCode) -> Unit,
    private val info: ParkingLotInfo
) : () -> Unit {
    override fun invoke() {
        onSelect(info.placeId, info.vertical)
    }
}
