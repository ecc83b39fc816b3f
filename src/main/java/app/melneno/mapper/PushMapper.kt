/*
 * Converts a MelneNoPushPayload into a MelneNoPush, mapping its type string to the enum and
 * attaching the caller's raw payload string.
 */
package app.melneno.mapper

import app.melneno.MelneNoPush
import app.melneno.MelneNoPush.MelneNoPushType
import app.melneno.payload.MelneNoPushPayload

/**
 * Matching is exact and case-sensitive; any other string, such as "force_restart", maps to
 * UNKNOWN.
 */
private fun mapType(type: String): MelneNoPushType {
    return when (type) {
        "FORCE_RESTART" -> MelneNoPushType.FORCE_RESTART
        "NO_DATA_TIME_OUT" -> MelneNoPushType.NO_DATA_TIME_OUT
        "PAYMENT_FAIL" -> MelneNoPushType.PAYMENT_FAIL
        "MAX_TIME_EXCEED" -> MelneNoPushType.MAX_TIME_EXCEED
        else ->MelneNoPushType.UNKNOWN
    }
}

fun MelneNoPushPayload.toMelneNoPush(payload: String): MelneNoPush {
    return MelneNoPush(
        type = mapType(type),
        title = title,
        message = message,
        payload = payload
    )
}
