/*
 * Mavericks state for the PIN screen: the visible scene and dialog, the last outcome, and two
 * async requests whose progress drives isLoading.
 */
package pin.management

import pinmodel.PinStatus2
import okhttp3.ResponseBody
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState

/**
 * By default the screen opens on the status-check scene with no dialog and no requests started.
 */
data class PinManagementState(
    val scene: PinScene = PinScene.CheckPinStatusScene(),
    val dialog: PinDialog = PinDialog.None,
    val action: PinOutcome = PinOutcome.None,
    val pinStatusResponse: Async<PinStatus2> = Uninitialized,
    val updatePinSettingResponse: Async<ResponseBody?> = Uninitialized,
): MavericksState{
    // True while either request is still in progress.
    val isLoading = pinStatusResponse is Loading || updatePinSettingResponse is Loading
}
