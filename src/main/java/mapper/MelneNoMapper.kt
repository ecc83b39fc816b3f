package mapper

import app.melneno.MelneNoDriveMode
import app.melneno.MelneNoRenewableResp
import app.melneno.SignedTurnOnStatus
import app.vertical.DriveMode
import app.vertical.NaviMelneNoRenewable
import app.vertical.VerticalMelneNoApplyResult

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

/**
 * The stored user state and the vertical apply result hold the same six cases; the two that carry
 * data map to their namesakes, the four tag-only cases map in declaration order.
 */
fun SignedTurnOnStatus.toVerticalMelneNoUserState(): VerticalMelneNoApplyResult = when (this) {
    is SignedTurnOnStatus.Unsigned -> VerticalMelneNoApplyResult.Unsigned(nomore)
    is SignedTurnOnStatus.SignedTurnOnVerifyFailed -> VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(serverMsg, isUnpaidFail)
    SignedTurnOnStatus.SignedVariantOne -> VerticalMelneNoApplyResult.Initial
    SignedTurnOnStatus.SignedVariantThree -> VerticalMelneNoApplyResult.Applied
    SignedTurnOnStatus.SignedVariantFour -> VerticalMelneNoApplyResult.Cancelled
    SignedTurnOnStatus.SignedVariantFive -> VerticalMelneNoApplyResult.Completed
}

fun VerticalMelneNoApplyResult.toMelneNoUserState(): SignedTurnOnStatus = when (this) {
    is VerticalMelneNoApplyResult.Unsigned -> SignedTurnOnStatus.Unsigned(nomore)
    is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> SignedTurnOnStatus.SignedTurnOnVerifyFailed(serverMsg, isUnpaidFail)
    VerticalMelneNoApplyResult.Initial -> SignedTurnOnStatus.SignedVariantOne
    VerticalMelneNoApplyResult.Applied -> SignedTurnOnStatus.SignedVariantThree
    VerticalMelneNoApplyResult.Cancelled -> SignedTurnOnStatus.SignedVariantFour
    VerticalMelneNoApplyResult.Completed -> SignedTurnOnStatus.SignedVariantFive
}
