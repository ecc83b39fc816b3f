/*
 * Converts a status object to the vertical model, matching the status to DriveState by enum name.
 */
package app.melneno.drive

import app.melneno.MelneNoStatusInfo
import app.vertical.DriveState
import app.vertical.VerticalMelneNoStatusInfo

internal fun MelneNoStatusInfo.toTransactionInfo(): VerticalMelneNoStatusInfo {
    return VerticalMelneNoStatusInfo(
        transId = transId,
        startTime = startTime,
        endTime = endTime,
        status = DriveState.valueOf(status.name)
    )
}
