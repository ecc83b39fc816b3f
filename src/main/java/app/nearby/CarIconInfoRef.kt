/*
 * Forwards each car icon info value unchanged to the screen's updateCarIconInfo.
 */
package app.nearby

import app.map.marker3.CarIconInfo as CarIconInfoData

private class CarIconInfoRef(val receiver: NaviScreen): (CarIconInfoData) -> Unit {
    override fun invoke(p1: CarIconInfoData) {
        receiver.updateCarIconInfo(p1)
    }
}
