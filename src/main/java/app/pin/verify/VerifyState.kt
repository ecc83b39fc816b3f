/*
 * Mavericks state for PIN verification, joining the current scene, dialog and result with the
 * async verify and keypad requests.
 */
package app.pin.verify

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import pinmodel.VerifyPinResponse
import app.keypad.KeypadInfo

data class VerifyState(
    val scene: PinScene = PinScene.EnterPinScene(),
    val dialog: DialogState = DialogState.NoneDialog,
    val action: ResultState = ResultState.None,
    val verifyPinResponse: Async<VerifyPinResponse> = Uninitialized,
    val keypadInfo: Async<KeypadInfo> = Uninitialized
) : MavericksState {
    /**
     * True while either request is Loading; Uninitialized, Success and Fail all count as not
     * loading.
     */
    val isLoading: Boolean = keypadInfo is Loading || verifyPinResponse is Loading
}
