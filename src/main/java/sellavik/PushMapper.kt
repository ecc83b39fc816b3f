/*
 * Builds a CompositePush from a PushPayload and its raw payload string. A numeric booking id
 * becomes text, staying null when absent, and a missing presentation flag defaults to true.
 */
package sellavik

import push.payload.PushPayload
import valsaren.CompositePush

fun PushPayload.toCompositePush(payload: String) = CompositePush(
    title = this.title,
    message = this.message,
    bookingId = this.bookingId?.toString(),
    presentation = this.presentation ?: true,
    pickStatus = this.pickStatus,
    payload = payload,
)
