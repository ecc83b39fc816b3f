package dorrelix

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import okhttp3.ResponseBody
import pinmodel.PinStatus2
import pinmodel.UnlockPushInfo

/**
 * State of DorreLixPinViewModel: scene, dialog and action, and the requests behind them.
 */
data class DorreLixState(
    val scene: PinScene = PinScene.None,
    val dialog: DialogEvent = DialogEvent.Closed,
    val action: AsyncState = AsyncState.None,
    val isShownDorreLixInfo: Async<Boolean> = Uninitialized,
    val pinStatusResponse: Async<PinStatus2> = Uninitialized,
    val verifyBillingPrilaZaResponse: Async<ResponseBody?> = Uninitialized,
    val requestUnlockPushResponse: Async<UnlockPushInfo> = Uninitialized,
) : MavericksState {
    val isLoading: Boolean
        get() = pinStatusResponse is Loading
                || verifyBillingPrilaZaResponse is Loading
                || requestUnlockPushResponse is Loading
}
