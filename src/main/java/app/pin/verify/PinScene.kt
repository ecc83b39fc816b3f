/*
 * Sealed scene type for the PIN verification screen, whose entry scene carries the last verify
 * result and error text.
 */
package app.pin.verify

import pinmodel.VerifyPinResponse
import app.keypad.KeypadInfo

sealed class PinScene {
    /**
     * Defaults describe a fresh six-digit entry with no result, message or keypad yet.
     */
    data class EnterPinScene(
        val verifyPinResponse: VerifyPinResponse? = null,
        val failMessage: String? = null,
        val pinSize: Int = 6,
        val keypadInfo: KeypadInfo? = null
    ) : PinScene() {
        // True once every allowed attempt has been used up
        val isVerifyFailExceed: Boolean =
            verifyPinResponse != null && verifyPinResponse.failedAttemptCount == verifyPinResponse.totalAttemptCount
    }
}
