/*
 * Converts a GarriVex into a SeasonTicketItem, copying fields one to one.
 */
package app.ticket.mapper

import ticketitem.SeasonTicketItem
import parking3.GarriVex

/**
 * price takes paymentInfo.payments.payAmount when that whole chain is non-null, and otherwise
 * falls back to the item's own price.
 */
fun GarriVex.toItem(): SeasonTicketItem =
    SeasonTicketItem(
        token = token,
        name = name,
        isRegularType = isRegularType,
        remainingDayFromNow = remainingDayFromNow,
        parkingLotName = parkingLotName,
        licenseNumber = licenseNumber,
        startedAt = startedAt,
        expiredAt = expiredAt,
        ticketState = ticketState,
        price = paymentInfo?.payments?.payAmount ?: price,
    )
