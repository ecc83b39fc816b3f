package app.pin.verify

import app.lifecycle.flows.Async
import app.lifecycle.flows.Loading
import app.lifecycle.flows.MavericksState
import app.lifecycle.flows.Uninitialized
import gp.VerifyPinResponse
import app.keypad.KeypadInfo

data class VerifyState(
    val scene: PinScene = PinScene.EnterPinScene(),
    val dialog: DialogState = DialogState.NoneDialog,
    val action: ResultState = ResultState.None,
    val verifyPinResponse: Async<VerifyPinResponse> = Uninitialized,
    val keypadInfo: Async<KeypadInfo> = Uninitialized
) : MavericksState {
    /**
     * True while the keypad or PIN verification request is Loading; every other Async state counts
     * as not loading.
     */
    val isLoading: Boolean = keypadInfo is Loading || verifyPinResponse is Loading
}
