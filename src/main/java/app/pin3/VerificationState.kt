/*
 * Models the next verification step: nothing, open identity verification in a given mode, open the
 * PIN screen for a PIN type, or fail with the cause.
 */
package app.pin3

import app.identity2.PinType
import app.identity2.VerificationMode

internal sealed class VerificationState {

    data object VerificationNone : VerificationState() {
        override fun toString(): String {
            return "None"
        }
    }

    /** 신원인증 페이지 표시 */
    data class ShowIdentityVerificationActivity(val identityType: VerificationMode) :
        VerificationState()

    /** 비밀번호 페이지 표시 */
    data class ShowPinActivity(val pinType: PinType) : VerificationState()

    /** 오류 상태 */
    data class Fail(val throwable: Throwable) : VerificationState()

}
