/*
 * Drives the PIN validation flow. On creation it loads the PIN privacy agreements the user has not
 * yet accepted into the guide scene. When the screen calls fetchAgree, the agreements are
 * accepted, or skipped if the list is empty. Success then leads either to identity validation or
 * to a PIN status check. Each async result is stored in state, and the onAsync listeners
 * registered in init turn it into a VerificationState action for the screen; a failure at any step
 * becomes a Fail action.
 */
package app.pin3

import agreement.AgreementRepository
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.user.data.model.remote.Agreement
import app.identity2.PinType
import app.identity2.VerificationMode
import app.koin2.KoinHolder
import payment3.PaymentProviders
import app.pin2.PinRepository
import pinmodel.PinStatus

internal class PinValidationViewModel(
    initialState: PinValidationState,
    private val isNeededIdentityValidation: Boolean,
    private val pinRepository: PinRepository,
    private val agreementRepository: AgreementRepository,
) : MavericksViewModel<PinValidationState>(initialState) {

    private fun fetchAgreements() {
        suspend {
            // Keeps only unaccepted agreements, so an empty result means nothing is left to agree
            // to.
            agreementRepository.getUserAgreementsShowingAt("PIN_PRIVACY").filter { !it.agreed }
        }.execute { copy(agreementList = it) }
    }

    private fun fetchPinStatus() {
        suspend {
            // Asks for the CARD payment type's PIN status; the result drives the routing in the
            // first onAsync listener.
            pinRepository.pinStatus(PaymentProviders.PaymentType.CARD, null)
        }.execute { copy(pinStatusResponse = it) }
    }

    fun fetchAgree(agreementList: List<Agreement>?) {
        suspend {
            // A null list throws here. An empty list skips the network call but still succeeds, so
            // the agreeResponse listener continues the flow.
            if (agreementList!!.isEmpty()) {
                emptyList()
            } else {
                agreementRepository.agree(agreementList.map { it.code })
            }
        }.execute { copy(agreeResponse = it) }
    }

    init {
        fetchAgreements()

        onAsync(
            PinValidationState::pinStatusResponse,
            onFail = { setAction(VerificationState.Fail(it)) },
            onSuccess = { response ->
                when (response.pinStatus) {
                    PinStatus.RESET_NEEDED -> {
                        setAction(VerificationState.ShowIdentityVerificationActivity(VerificationMode.Validation))
                    }
                    // A user with CI goes to PIN entry with agreement still pending; without CI,
                    // identity verification comes first.
                    PinStatus.MIGRATION_NEEDED,
                    PinStatus.NOT_USE -> {
                        if (response.hasCi) {
                            setAction(VerificationState.ShowPinActivity(PinType.PinValidationAgreementNeeded()))
                        } else {
                            setAction(VerificationState.ShowIdentityVerificationActivity(VerificationMode.Verification))
                        }
                    }
                    PinStatus.AGREE_NEEDED -> {
                        setAction(VerificationState.ShowPinActivity(PinType.PinValidationAgreementDone))
                    }
                    else -> {}
                }
            }
        )

        onAsync(
            PinValidationState::agreementList,
            onFail = { setAction(VerificationState.Fail(it)) },
            onSuccess = { agreementList ->
                setState {
                    // Only GuideScene is handled, and the fetched agreements are copied into it.
                    when (scene) {
                        is GuideState.GuideScene -> this.copy(scene = scene.copy(agreementList = agreementList))
                    }
                }
            }
        )

        onAsync(
            PinValidationState::agreeResponse,
            onFail = { setAction(VerificationState.Fail(it)) },
            onSuccess = {
                if (isNeededIdentityValidation) {
                    setAction(VerificationState.ShowIdentityVerificationActivity(VerificationMode.Validation))
                } else {
                    fetchPinStatus()
                }
            }
        )
    }

    companion object : MavericksViewModelFactory<PinValidationViewModel, PinValidationState> {
        override fun create(viewModelContext: ViewModelContext, state: PinValidationState): PinValidationViewModel {
            // Repositories come from the global Koin container, and the flag is read from launch
            // arguments, which must be PinValidationArgs.
            val koin = KoinHolder.getKoin()
            return PinValidationViewModel(
                initialState = state,
                isNeededIdentityValidation = viewModelContext.args<PinType.PinValidationArgs>().isNeededIdentityValidation,
                pinRepository = koin.get(),
                agreementRepository = koin.get()
            )
        }
    }

    fun setAction(action: VerificationState) { setState { copy(action = action) } }
    fun setDialog(dialog: DialogState) { setState { copy(dialog = dialog) } }
}
