/*
 * Mavericks state for the PIN setting flow, pairing the shown scene, dialog and result with four
 * async request results.
 */
package pin.setting

import pinmodel.PinStatus2 as PinStatusResponse
import okhttp3.ResponseBody
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import app.keypad.KeypadInfo

data class PinSettingState(
    val scene: SettingScene = SettingScene.None,
    val dialog: ErrorDialogState = ErrorDialogState.None,
    val action: OperationResult = OperationResult.None,
    val verifyPinFormatResponse: Async<ResponseBody> = Uninitialized,
    val createPinResponse: Async<ResponseBody> = Uninitialized,
    val keypadInfo: Async<KeypadInfo> = Uninitialized,
    val pinStatusResponse: Async<PinStatusResponse> = Uninitialized,
) : MavericksState {
    /**
     * Derived in the constructor, so each copy() recomputes it; true while any of the four
     * requests is Loading.
     */
    val isLoading: Boolean = keypadInfo is Loading || verifyPinFormatResponse is Loading ||
        createPinResponse is Loading || pinStatusResponse is Loading
}
