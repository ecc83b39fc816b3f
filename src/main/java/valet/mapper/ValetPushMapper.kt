package valet.mapper

import valet.dto.ValetPushPayload
import valet.model.ValetPush

object ValetPushMapper {
    /**
     * A type the app does not name, or none, becomes UNKNOWN; the raw payload is kept as given.
     */
    fun toValetPush(payload: ValetPushPayload, rawPayload: String): ValetPush =
        ValetPush(
            type = ValetPush.ValetPushType.entries.firstOrNull { it.name.equals(payload.type, ignoreCase = true) }
                ?: ValetPush.ValetPushType.UNKNOWN,
            bookingId = payload.bookingId,
            title = payload.title,
            message = payload.message,
            pickStatus = payload.pickStatus,
            plateNumber = payload.plateNumber,
            productId = payload.productId,
            payload = rawPayload,
        )
}
