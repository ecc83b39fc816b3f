package pin.setting

import app.koin2.KoinHolder
import pin.setting.SettingScene as PinSettingScene
import app.payment.usecase.KeypadUseCase
import app.pin2.PinRepository
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara
import payment3.PaymentProviders

/**
 * Drives a two-step PIN setup: the user enters a PIN on a freshly fetched keypad, then re-enters
 * it on a second keypad. Both entries go to pinRepository.createPin, together with hashId. Every
 * request result is written into PinSettingState as an Async, and the onAsync subscriptions in
 * init turn those results into scene changes, dialogs or an OperationResult action.
 */
class PinSettingViewModel(
    initialState: PinSettingState,
    private val hashId: String? = null,
    private val analyticsAdapter: AnalyticsAdapter,

    private val getKeypadInfo: KeypadUseCase,
    private val pinRepository: PinRepository,
) : MavericksViewModel<PinSettingState>(initialState) {

    init {
        // Starting in a blank entry scene makes setScene fetch the PIN status and the first keypad
        // before the user can type.
        val argScene = PinSettingScene.PinEntryScene()
        setScene(argScene)

        // Handles the first-entry check. On success it moves to a new confirm scene, and setScene
        // then links the current entry scene to it as pastScene.
        onAsync(
            PinSettingState::verifyPinFormatResponse,
            onFail = { ex ->
                if (ex is GatewayException) {
                    // Each branch logs the same event name with a different "id" label: "unable"
                    // for code 6203, "expire" for 6205 and "etc" otherwise. Only 6205 opens a
                    // dialog. The other codes show the server message inline.
                    when (ex.code) {
                        6203 -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.Tiara(
                                    "\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815_\ube44\ubc00\ubc88\ud638\uc785\ub825_\uc624\ub958",
                                    mapOf(
                                        "id" to "unable"
                                    )
                                )
                            )
                            // The message is attached only if the user is still on an entry scene.
                            // Otherwise the failure is logged but not displayed.
                            withState { state ->
                                val scene = state.scene
                                if (scene is PinSettingScene.PinEntryScene) {
                                    setScene(scene.copy(failMessage = ex.message))
                                }
                            }
                        }
                        6205 -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.Tiara(
                                    "\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815_\ube44\ubc00\ubc88\ud638\uc785\ub825_\uc624\ub958",
                                    mapOf(
                                        "id" to "expire"
                                    )
                                )
                            )
                            setDialog(ErrorDialogState.ExpireValidTimeDialog(ex.message))
                        }
                        else -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.Tiara(
                                    "\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815_\ube44\ubc00\ubc88\ud638\uc785\ub825_\uc624\ub958",
                                    mapOf(
                                        "id" to "etc"
                                    )
                                )
                            )
                            withState { state ->
                                val scene = state.scene
                                if (scene is PinSettingScene.PinEntryScene) {
                                    setScene(scene.copy(failMessage = ex.message))
                                }
                            }
                        }
                    }
                } else {
                    // Failures that are not GatewayException, including the NullPointerException
                    // raised in verifyPin, are handed on as an OperationResult.Fail action.
                    emitEvent(OperationResult.Fail(ex))
                }
            },
            onSuccess = {
                setScene(PinSettingScene.PinConfirmScene())
            }
        )

        // Handles the final create call. A gateway failure other than 6205 keeps the user on the
        // confirm scene and counts one more mismatch.
        onAsync(
            PinSettingState::createPinResponse,
            onFail = { ex ->
                if (ex is GatewayException) {
                    when (ex.code) {
                        6204 -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.Tiara(
                                    "\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815\ud655\uc778_\ube44\ubc00\ubc88\ud638\ud655\uc778_\uc624\ub958",
                                    mapOf(
                                        "id" to "unmatch"
                                    )
                                )
                            )
                            withState { state ->
                                val scene = state.scene
                                if (scene is PinSettingScene.PinConfirmScene) {
                                    // failCount grows by one per failure. For example, three
                                    // failed confirmations take it 0 → 1 → 2 → 3, and the onEach
                                    // watcher below then opens the limit dialog.
                                    setScene(scene.copy(failCount = scene.failCount + 1, failMessage = ex.message))
                                }
                            }
                        }
                        6205 -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.Tiara(
                                    "\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815\ud655\uc778_\ube44\ubc00\ubc88\ud638\ud655\uc778_\uc624\ub958",
                                    mapOf(
                                        "id" to "expire"
                                    )
                                )
                            )
                            setDialog(ErrorDialogState.ExpireValidTimeDialog(ex.message))
                        }
                        else -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.Tiara(
                                    "\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815\ud655\uc778_\ube44\ubc00\ubc88\ud638\ud655\uc778_\uc624\ub958",
                                    mapOf(
                                        "id" to "etc"
                                    )
                                )
                            )
                            withState { state ->
                                val scene = state.scene
                                if (scene is PinSettingScene.PinConfirmScene) {
                                    setScene(scene.copy(failCount = scene.failCount + 1, failMessage = ex.message))
                                }
                            }
                        }
                    }
                } else {
                    emitEvent(OperationResult.Fail(ex))
                }
            },
            onSuccess = {
                emitEvent(OperationResult.Success)
            }
        )

        // A new keypad arrives on each scene switch. Its sessionKey is what verifyPin later sends
        // with the typed keys.
        onAsync(
            PinSettingState::keypadInfo,
            onSuccess = { keypadInfo ->
                setState {
                    when(scene) {
                        is PinSettingScene.PinEntryScene -> copy(scene = scene.copy(keypadInfo = keypadInfo, pin = emptyList()))
                        is PinSettingScene.PinConfirmScene -> copy(scene = scene.copy(keypadInfo = keypadInfo))
                        else -> this
                    }
                }
            }
        )

        onAsync(
            PinSettingState::pinStatusResponse,
            onFail = { ex ->
                emitEvent(OperationResult.Fail(ex))
            },
            onSuccess = { status ->

                setState {
                    // The status is stored only while the entry scene is shown. If the response
                    // arrives after the switch to confirm, it is dropped.
                    val current = scene
                    if (current is PinSettingScene.PinEntryScene) {
                        copy(scene = current.copy(pinStatus = status.pinStatus))
                    } else {
                        this
                    }
                }
            }
        )

        // The third failed confirmation shows the limit dialog
        onEach(PinSettingState::scene) { scene ->
            if (scene is PinSettingScene.PinConfirmScene && scene.failCount == 3) {
                setDialog(ErrorDialogState.ConfirmFailExceedDialog)
            }
        }
    }

    /**
     * Asks only about the CARD payment type. The reducer stores Loading, then Success or Fail, in
     * pinStatusResponse.
     */
    private fun fetchPinStatus() {
        suspend {
            pinRepository.pinStatus(
                paymentMethodType = PaymentProviders.PaymentType.CARD
            )
        }.execute {
            copy(pinStatusResponse = it)
        }
    }

    /**
     * The reducer runs for each Async stage, so keypadInfo moves through Loading before Success
     * reaches the scene handler in init.
     */
    private fun fetchKeypadInfo() {
        suspend {
            getKeypadInfo()
        }.execute {
            copy(keypadInfo = it)
        }
    }

    /**
     * The outcome goes into the action field of the state, where observers of that field can react
     * to it.
     */
    private fun emitEvent(action: OperationResult) {
        setState {
            copy(action = action)
        }
    }

    fun setDialog(dialog: ErrorDialogState) {
        setState {
             copy(dialog = dialog)
        }
    }

    /**
     * Replaces the scene, then starts the fetches that the new scene needs.
     */
    fun setScene(newScene: PinSettingScene) {
        setState {
            when (newScene) {
                is PinSettingScene.PinConfirmScene -> {
                    // A confirm scene remembers the scene it replaced unless pastScene was already
                    // given. This keeps the first entry's pin and session key available to
                    // verifyPin.
                    copy(scene = newScene.copy(pastScene = newScene.pastScene ?: scene))
                }
                else -> {
                    copy(scene = newScene)
                }
            }
        }

        // The fetches are started after the setState call is queued. The entry scene needs both
        // the status and a keypad, while the confirm scene needs only a new keypad.
        when(newScene) {
            is PinSettingScene.PinEntryScene -> {
                fetchPinStatus()
                fetchKeypadInfo()
            }
            is PinSettingScene.PinConfirmScene -> {
                fetchKeypadInfo()
            }
            else -> {}
        }
    }

    /**
     * Sends the typed keys to the repository. Which call is made depends on the scene the keys
     * were typed on.
     */
    fun verifyPin(currentScene: PinSettingScene, pin: List<String>) {
        when(currentScene) {
            is PinSettingScene.PinEntryScene -> {
                // A missing session key, or a null response, becomes a NullPointerException inside
                // the Async. It then reaches the onAsync failure handler as a non-gateway error.
                suspend {
                    pinRepository.verifyPinFormat(
                        sessionKey = currentScene.keypadInfo?.sessionKey ?: throw NullPointerException(),
                        keys = pin
                    ) ?: throw NullPointerException()
                }.execute { copy(scene = currentScene.copy(pin = pin), verifyPinFormatResponse = it) }
            }
            is PinSettingScene.PinConfirmScene -> {
                // Without a remembered entry scene there is no first PIN to pair with, so the call
                // does nothing.
                val firstScene = currentScene.pastScene as? PinSettingScene.PinEntryScene
                    ?: return

                // These two lookups run outside the suspend block, so a missing key throws
                // straight to the caller instead of becoming a failed Async.
                val firstSessionKey = firstScene.keypadInfo?.sessionKey ?: throw NullPointerException()
                val firstPinList = firstScene.pin
                val confirmSessionKey = currentScene.keypadInfo?.sessionKey ?: throw NullPointerException()

                suspend {
                    // Both entries are sent with their own sessions: the first keypad's session
                    // key and keys, then the confirm keypad's session key and the keys just typed.
                    pinRepository.createPin(
                        sessionKey = firstSessionKey,
                        keys = firstPinList,
                        confirmSessionKey = confirmSessionKey,
                        confirmKeys = pin,
                        identityKey = hashId
                    ) ?: throw NullPointerException()
                }.execute { copy(scene = currentScene, createPinResponse = it) }
            }
            else -> {}
        }
    }

    /**
     * Mavericks calls this factory to build the view model. hashId is read from the PinSettingArgs
     * passed with the screen, and the other dependencies are resolved through the shared Koin
     * instance.
     */
    companion object : MavericksViewModelFactory<PinSettingViewModel, PinSettingState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: PinSettingState
        ): PinSettingViewModel {
            val koin = KoinHolder.getKoin()
            return PinSettingViewModel(
                initialState = state,
                hashId = viewModelContext.args<PinSettingArgs>().hashId,
                analyticsAdapter = koin.get(),
                getKeypadInfo = koin.get(),
                pinRepository = koin.get(),
            )
        }
    }
}
