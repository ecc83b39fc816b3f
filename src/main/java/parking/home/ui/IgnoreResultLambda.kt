/*
 * Car-selection callback that takes a CarInfo and does nothing with it.
 */
package parking.home.ui

import car.CarInfo

object IgnoreResultLambda : Function1<CarInfo, Unit> {
    override fun invoke(p1: CarInfo): Unit {}
}
