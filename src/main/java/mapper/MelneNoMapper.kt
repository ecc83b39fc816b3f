package mapper

import app.melneno.MelneNoDriveMode
import app.melneno.MelneNoRenewableResp
import app.vertical.DriveMode
import app.vertical.NaviMelneNoRenewable

/**
 * The two drive-mode enums hold the same constants, so each maps to its namesake.
 */
fun DriveMode.toMelneNoDriveData(): MelneNoDriveMode = MelneNoDriveMode.valueOf(name)

fun MelneNoDriveMode.toVerticalMelneNoDriveData(): DriveMode = DriveMode.valueOf(name)

fun MelneNoRenewableResp.toNavi(): NaviMelneNoRenewable = NaviMelneNoRenewable(
    id = contract.id,
    title = title,
    message = message,
    contractNo = contract.contractNo
)
