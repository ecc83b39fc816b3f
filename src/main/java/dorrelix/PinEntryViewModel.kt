/*
 * Drives a PIN entry step before payment, keeping its progress as Mavericks state in BillingState.
 * Callers start it with fetchPinStatus and fetchAgreements, and once both results are present a
 * listener picks an entry, setup, agreement or locked scene, or proceeds at once. Entering the PIN
 * fetches keypad info into an EnterPinScene, and verifyPin sends the entered digits. A listener on
 * that result then proceeds, reloads the scene with the failure, or shows an expiry dialog.
 * Agreeing through fetchAgree routes on to PIN entry or verification depending on the current
 * scene, and results reach the screen through the action and dialog fields.
 */
package dorrelix

import agreement.AgreementRepository
import app.identity2.PaymentMethod
import app.identity2.VerificationMode
import app.koin2.KoinHolder
import app.payment.usecase.KeypadUseCase
import app.pin2.PinRepository
import app.resources.provider.ResourceProvider
import app.resources2.StringIds
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException
import com.kakao.t.library.user.data.model.remote.Agreement
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara
import pinmodel.PinStatus

class PinEntryViewModel(
    initialState: BillingState,
    private val isSkippable: Boolean,
    private val pinPaymentMethod: PaymentMethod,
    private val analyticsAdapter: AnalyticsAdapter,
    private val resourceProvider: ResourceProvider,
    private val agreementRepository: AgreementRepository,
    private val pinRepository: PinRepository,
    private val getKeypadInfo: KeypadUseCase

) : MavericksViewModel<BillingState>(initialState) {

    init {
        // This listener runs on every Success or Fail of verifyPinResponse, so each verifyPin call
        // produces exactly one of these outcomes.
        onAsync(BillingState::verifyPinResponse,
            onFail = {
                if (it is GatewayException) {
                    // 6205 is reported as an expired session
                    if (it.code == 6205) {
                        analyticsAdapter.logTiara(
                            AnalyticsEvent.ActionEvent(
                                "결제_비밀번호입력_오류",
                                mapOf("id" to "expire")
                            )
                        )
                        setDialog(BillingDialog.ExpireValidTime(it.message))
                    } else {
                        // Any other gateway error stays on the entry scene and shows the exception
                        // message as failMessage; it is ignored if the scene has already changed.
                        analyticsAdapter.logTiara(
                            AnalyticsEvent.ActionEvent(
                                "결제_비밀번호입력_오류",
                                mapOf("id" to "etc")
                            )
                        )
                        withState { state ->
                            if (state.scene is PinScene.EnterPinScene) {
                                loadEnterPinScene(state.scene.copy(failMessage = it.message))
                            }
                        }
                    }
                } else {
                    // Failures that are not GatewayException, including the NullPointerException
                    // thrown inside verifyPin, end in a generic error action.
                    setAction(BillingAction.Error(it))
                }
            },
            onSuccess = {
                if (it.success) {
                    setAction(BillingAction.Proceed())
                } else {
                    // A completed but unsuccessful check is tagged "lock" only when the counts
                    // match, so 5 of 5 attempts gives "lock" and 3 of 5 gives "discord".
                    analyticsAdapter.logTiara(
                        AnalyticsEvent.ActionEvent(
                            "결제_비밀번호입력_오류",
                            mapOf("id" to (if (it.failedAttemptCount == it.totalAttemptCount) "lock" else "discord"))
                        )
                    )
                    withState { state ->
                        if (state.scene is PinScene.EnterPinScene) {
                            // Storing the response on the scene lets the screen show attempt
                            // counts, and failMessage is cleared so an older gateway message does
                            // not linger.
                            loadEnterPinScene(
                                state.scene.copy(
                                    verifyPinResponse = it,
                                    failMessage = null
                                )
                            )
                        }
                    }
                }
            }
        )
        // Picks the next scene once both the pin status and the agreements are loaded
        onEach(BillingState::pinStatusResponse, BillingState::agreementList) { pinStatusResponse, agreementList ->
            val pinStatusResponse = pinStatusResponse() ?: return@onEach
            // The Async values return null while loading or failed, so nothing happens until both
            // requests succeed.
            val agreementList = agreementList() ?: return@onEach
            when (pinStatusResponse.pinStatus) {
                PinStatus.USE -> {
                    when {
                        // A user who cannot set easy pay still gets the entry scene, with that
                        // option turned off.
                        !pinStatusResponse.canSetEasyPay -> loadEnterPinScene(
                            PinScene.EnterPinScene(canSetEasyPay = false)
                        )
                        // Easy pay is skipped only when it is already on and the screen was opened
                        // as skippable; otherwise the user enters a PIN.
                        pinStatusResponse.easyPay && isSkippable -> setAction(BillingAction.Proceed())
                        else -> loadEnterPinScene(
                            PinScene.EnterPinScene()
                        )
                    }
                }
                PinStatus.NOT_USE -> setAction(BillingAction.Proceed())
                // Both statuses share one scene, and the status and hasCi stored on it decide the
                // route after agreement succeeds.
                PinStatus.MIGRATION_NEEDED, PinStatus.RESET_NEEDED ->
                    setScene(
                        PinScene.PinSettingNeededScene(
                            pinStatusResponse.pinStatus,
                            pinStatusResponse.hasCi,
                            agreementList
                        )
                    )
                PinStatus.AGREE_NEEDED -> setScene(
                    PinScene.PinAgreeNeededScene(agreementList)
                )
                PinStatus.LOCKED ->
                    setScene(PinScene.PinLockedScene)
                else -> Unit
            }
        }
        // Routing after a successful agreement depends on the scene that is current at that
        // moment, not on the original pin status.
        onAsync(BillingState::agreeResponse,
            onFail = {
                setAction(BillingAction.Error(it))
            },
            onSuccess = {
                withState { state ->
                    if (state.scene is PinScene.PinAgreeNeededScene) {
                        loadEnterPinScene(PinScene.EnterPinScene())
                    } else if (state.scene is PinScene.PinSettingNeededScene) {
                        // For example, MIGRATION_NEEDED with hasCi gives Migrated,
                        // MIGRATION_NEEDED without it asks for Verification, and RESET_NEEDED asks
                        // for Validation.
                        if (state.scene.pinStatus == PinStatus.MIGRATION_NEEDED) {
                            if (state.scene.hasCi) setAction(BillingAction.Migrated)
                            else setAction(BillingAction.ShowVerification(VerificationMode.Verification))
                        } else {
                            setAction(BillingAction.ShowVerification(VerificationMode.Validation))
                        }
                    }
                }
            }
        )
    }

    private fun setScene(scene: PinScene) {
        setState {
            copy(
                scene = scene
            )
        }
    }

    /**
     * Builds a fresh EnterPinScene carrying new keypad info. Without an argument it falls back to
     * the entry scene already in state.
     */
    fun loadEnterPinScene(scene: PinScene.EnterPinScene? = null) {
        withState { state ->
            suspend {
                val currentScene = scene ?: (state.scene as? PinScene.EnterPinScene)!!
                // The keypad is fetched again on every load, including after a failed
                // verification, so each attempt gets its own keypadInfo.
                val keypadInfo = getKeypadInfo()
                currentScene.copy(
                    keypadInfo = keypadInfo
                )
            }.execute {
                if (it is Success) {
                    // The scene is replaced only on success, and the dialog is recomputed each
                    // time, so a dialog left over from an earlier load is cleared to NoDialog.
                    copy(
                        scene = it(),
                        dialog =
                        if (it().isVerifyFailExceed)
                            BillingDialog.VerifyFailExceed
                        else
                            BillingDialog.NoDialog,
                        loadEnterPinScene = it
                    )
                } else if (it is Fail) {
                    // On failure the old scene stays in place and an error action is raised.
                    copy(
                        action = BillingAction.Error(it.error),
                        loadEnterPinScene = it
                    )
                } else {
                    copy(
                        loadEnterPinScene = it
                    )
                }
            }
        }
    }

    fun deleteLegacyPin() {
        suspend {
            // On success the user proceeds with a message saying the legacy PIN was deleted.
            pinRepository.deleteLegacyPin()
        }.execute {
            when (it) {
                is Success -> copy(
                    action = BillingAction.Proceed(resourceProvider.getString(StringIds.billing_pin_deleted_legacy_pin)),
                    deleteLegacyPinResponse = it
                )
                is Fail -> copy(
                    action = BillingAction.Error(it.error),
                    deleteLegacyPinResponse = it
                )
                else -> copy(deleteLegacyPinResponse = it)
            }
        }
    }

    fun fetchAgree(agreementList: List<Agreement>?) {
        suspend {
            // An empty list skips the repository call but still yields a Success, so the agreement
            // routing in init runs anyway.
            if (agreementList!!.isEmpty()) listOf() else {
                // Only the agreement codes are sent.
                agreementRepository.agree(agreementList.map { it.code })
            }
        }.execute {
            copy(
                agreeResponse = it
            )
        }
    }

    fun fetchAgreements() {
        suspend {
            // Only agreements the user has not yet accepted are kept, and they feed the agreement
            // and setup scenes.
            agreementRepository.getUserAgreementsShowingAt("PIN_PRIVACY")
                .filterNot { it.agreed }
        }.execute {
            // A failure raises an error action but still stores the Fail, so the scene listener
            // stays idle.
            if (it is Fail) {
                copy(
                    action = BillingAction.Error(it.error),
                    agreementList = it
                )
            } else {
                copy(
                    agreementList = it
                )
            }
        }
    }

    fun fetchPinStatus() {
        suspend {
            // The status is requested for the provider type of the payment method passed in the
            // screen arguments.
            pinRepository.pinStatus(pinPaymentMethod.providerType, null)
        }.execute {
            if (it is Fail) {
                copy(
                    action = BillingAction.Error(it.error),
                    pinStatusResponse = it
                )
            } else {
                copy(
                    pinStatusResponse = it
                )
            }
        }
    }

    fun setAction(action: BillingAction) {
        setState {
            copy(
                action = action
            )
        }
    }

    fun setDialog(dialog: BillingDialog) {
        setState {
            copy(
                dialog = dialog
            )
        }
    }

    /**
     * The new scene is built from the scene passed in rather than from state, so callers should
     * pass the current entry scene to avoid reverting other fields.
     */
    fun setIsSkipChecked(currentScene: PinScene.EnterPinScene, isSkipChecked: Boolean) {
        setState {
            copy(
                scene = currentScene.copy(isSkipChecked = isSkipChecked)
            )
        }
    }

    fun verifyPin(currentScene: PinScene.EnterPinScene, pin: List<String>) {
        suspend {
            // A missing session key throws inside the async block, so execute records a Fail and
            // init reports it as a generic error.
            val sessionKey = currentScene.keypadInfo?.sessionKey ?: throw NullPointerException()
            // isSkipChecked is sent with the PIN, so the checkbox state set through
            // setIsSkipChecked must be on the scene passed here.
            pinRepository.verifyPin(sessionKey, pin, currentScene.isSkipChecked) ?: throw NullPointerException()
        }.execute {
            copy(
                verifyPinResponse = it
            )
        }
    }

    companion object : MavericksViewModelFactory<PinEntryViewModel, BillingState> {

        /**
         * Reads isSkippable and the payment method from the screen's BillingArgs, and takes every
         * other dependency from Koin.
         */
        override fun create(viewModelContext: ViewModelContext, state: BillingState): PinEntryViewModel {
            val koin = KoinHolder.getKoin()
            // The view model expects BillingArgs to be supplied as the screen arguments.
            val pinActivityViewModelArgs = viewModelContext.args<BillingArgs>()
            val resourceProvider: ResourceProvider = koin.get()
            val pinRepository: PinRepository = koin.get()
            val agreementRepository: AgreementRepository = koin.get()
            val getKeypadInfo: KeypadUseCase = koin.get()
            val analyticsAdapter: AnalyticsAdapter = koin.get()
            return PinEntryViewModel(
                state,
                pinActivityViewModelArgs.isSkippable,
                pinActivityViewModelArgs.pinPaymentMethod,
                analyticsAdapter,
                resourceProvider,
                agreementRepository,
                pinRepository,
                getKeypadInfo
            )
        }
    }
}
