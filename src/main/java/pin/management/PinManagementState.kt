package pin.management

import pinmodel.PinStatus2
import okhttp3.ResponseBody
import com.airbnb.mvrx.Async as b_2
import com.airbnb.mvrx.Uninitialized as c1_2
import com.airbnb.mvrx.Loading as i_2
import com.airbnb.mvrx.MavericksState as u_2

/**
 * isLoading is a body property, so every copy() recomputes it from both responses. It also stays
 * out of equals.
 */
data class PinManagementState(
    val scene: PinScene = PinScene.CheckPinStatusScene(),
    val dialog: PinDialog = PinDialog.None,
    val action: PinOutcome = PinOutcome.None,
    val pinStatusResponse: b_2<PinStatus2> = c1_2,
    val updatePinSettingResponse: b_2<ResponseBody?> = c1_2,
): u_2{
    // True while either request is still in progress.
    val isLoading = pinStatusResponse is i_2 || updatePinSettingResponse is i_2
}
