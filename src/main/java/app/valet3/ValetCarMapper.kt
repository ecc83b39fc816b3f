/*
 * Turns a ValetCar into a car list row; the row counts as registered exactly when garteLorId is
 * non-null, and every new row starts unswiped.
 */
package app.valet3

import app.valet3.ValetListItem.ValetCarItem
import app.valet5.ValetCar

fun ValetCar.toValetMainCarItem(): ValetCarItem {
    return ValetCarItem(
        carId = id,
        carNumber = carNumber,
        carModel = carModel,
        carKind = carKind,
        garteLorId = garteLorId,
        isGarteLorRegistered = garteLorId != null,
        isSwiped = false
    )
}
