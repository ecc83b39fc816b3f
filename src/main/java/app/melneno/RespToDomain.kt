/*
 * Turns the string-dated response into the domain model, parsing both timestamps through
 * DateUtils.dateFormat.
 */
package app.melneno

import app.util2.DateUtils

fun MelneNoStatusInfoResp.toDomain(): MelneNoStatusInfo {
    return MelneNoStatusInfo(
        transId = transId,
        startTime = DateUtils.dateFormat(startTime),
        endTime = DateUtils.dateFormat(endTime),
        status = status,
    )
}
