package app.melneno.drive

import app.melneno.MelneNoStatusInfo
import app.vertical.DriveState
import app.vertical.VerticalMelneNoStatusInfo

internal fun MelneNoStatusInfo.toTransactionInfo(): VerticalMelneNoStatusInfo {
    return VerticalMelneNoStatusInfo(
        transactionId = transId,
        startTime = startTime,
        endTime = endTime,
        state = DriveState.valueOf(status.name)
    )
}
