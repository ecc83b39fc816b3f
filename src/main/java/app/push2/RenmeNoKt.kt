package app.push2

import app.notify.RenmeNoMessage
import pushdata.ElectroPushPayload

/**
 * Arguments are positional, so reordering them silently swaps same-typed fields.
 */
fun ElectroPushPayload.toRenmeNo(payload: String): RenmeNoMessage =
    RenmeNoMessage(
        title,
        message,
        bookingId,
        pickStatus,
        // Shown by default when the payload does not say otherwise
        presentation ?: true,
        payload
    )
