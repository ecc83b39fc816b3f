package app.pin3

import com.kakao.t.library.user.data.model.remote.AgreementInfoWithCode
import app.identity2.PinType
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.kakao.t.library.user.data.model.remote.Agreement
import pinmodel.PinStatus2

/**
 * The PIN setting guide: its scene, dialog and pending action, and the three requests it makes.
 */
internal data class PinValidationState(
    val scene: GuideState = GuideState.GuideScene(),
    val dialog: DialogState = DialogState.DialogNone,
    val action: VerificationState = VerificationState.VerificationNone,
    val agreementList: Async<List<Agreement>> = Uninitialized,
    val agreeResponse: Async<List<AgreementInfoWithCode>> = Uninitialized,
    val pinStatusResponse: Async<PinStatus2> = Uninitialized,
) : MavericksState {
    /**
     * Lets Mavericks build the first state from the screen's PinValidationArgs.
     */
    constructor(args: PinType.PinValidationArgs) : this()

    val isLoading: Boolean =
        agreementList is Loading || agreeResponse is Loading || pinStatusResponse is Loading
}
