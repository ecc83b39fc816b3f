/*
 * Maps both products and zones into the same ValetReservationItem so that one list can show
 * either. Each mapper marks the item activated only when its own status equals the active
 * constant.
 */
package app.valet3

import app.valet4.ValetProductItem
import app.valet4.ValetZone

fun ValetProductItem.toValetMainReservationItem(): ValetReservationItem {
    return ValetReservationItem(
        id = id,
        imageUrl = listImage,
        name = name,
        desc = listDescription,
        activated = ValetProductItem.ValetProductStatus.ACTIVATED == status
    )
}

fun ValetZone.toValetMainReservationItem(): ValetReservationItem {
    // A zone's id comes from extParkingLotId rather than its own id field.
    return ValetReservationItem(
        id = extParkingLotId,
        imageUrl = listImage,
        name = name,
        desc = listDescription,
        activated = ValetZone.ValetZoneStatus.ENABLE == status
    )
}
