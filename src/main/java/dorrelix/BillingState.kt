/*
 * Holds the immutable Mavericks state for a PIN-based billing flow: the current scene, the pending
 * dialog and one-off action, and an Async wrapper for each network call. Every network field
 * defaults to Uninitialized, and isLoading folds several of them into one flag.
 */
package dorrelix

import com.kakao.t.library.user.data.model.remote.Agreement
import com.kakao.t.library.user.data.model.remote.AgreementInfoWithCode
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import okhttp3.ResponseBody
import pinmodel.PinStatus2 as PinStatusResponse
import pinmodel.VerifyPinResponse

data class BillingState(
    val scene: PinScene = PinScene.CheckPinStatusScene,
    val dialog: BillingDialog = BillingDialog.NoDialog,
    val action: BillingAction = BillingAction.NoAction,

    // network data
    val verifyPinResponse: Async<VerifyPinResponse> = Uninitialized,
    val deleteLegacyPinResponse: Async<ResponseBody?> = Uninitialized,
    val pinStatusResponse: Async<PinStatusResponse> = Uninitialized,
    val loadEnterPinScene: Async<PinScene> = Uninitialized,
    val agreementList: Async<List<Agreement>> = Uninitialized,
    val agreeResponse: Async<List<AgreementInfoWithCode>> = Uninitialized
) : MavericksState {
    /**
     * agreeResponse is not checked here, so an agreement submission in progress does not set this
     * flag.
     */
    val isLoading: Boolean
        get() = verifyPinResponse is Loading
                || loadEnterPinScene is Loading
                || deleteLegacyPinResponse is Loading
                || pinStatusResponse is Loading
                || agreementList is Loading
}
