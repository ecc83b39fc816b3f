/*
 * Models the screens of the PIN flow as a sealed hierarchy, so a when over a scene can cover every
 * case. Each scene carries pinSize, which defaults to 4 and which EnterPinScene overrides to 6.
 */
package dorrelix

import com.kakao.t.library.user.data.model.remote.Agreement
import app.keypad.KeypadInfo
import pinmodel.PinStatus
import pinmodel.VerifyPinResponse

sealed class PinScene(open val pinSize: Int = 4) {
	data object None : PinScene()

    data object CheckPinStatusScene : PinScene()

    data class EnterPinScene(
        override val pinSize: Int = 6,
        val isSkipChecked: Boolean = false,
        val canSetEasyPay: Boolean = true,
        val verifyPinResponse: VerifyPinResponse? = null,
        val failMessage: String? = null,
        val keypadInfo: KeypadInfo? = null,
		val familyId: Int? = null,
    ) : PinScene() {
        /**
         * True only when a response exists and its failed attempts equal the total, for example 5
         * of 5; a count above the total gives false.
         */
        val isVerifyFailExceed =
            verifyPinResponse != null && verifyPinResponse.failedAttemptCount == verifyPinResponse.totalAttemptCount
    }

    data class PinSettingNeededScene(
        val pinStatus: PinStatus,
        val hasCi: Boolean,
        val agreementList: List<Agreement>? = null,
    ) : PinScene()

    data class PinAgreeNeededScene(
        val agreementList: List<Agreement>? = null,
    ) : PinScene()

    data object PinLockedScene : PinScene()

    data object VerifyFailExceedScene : PinScene()
}
