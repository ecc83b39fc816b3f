/*
 * Runs a Mavericks view model for a PIN entry flow that reacts to a stored info flag and then to
 * server PIN checks. Each request writes its result into a matching Async field of DorreLixState,
 * and an onAsync subscriber registered in init reacts to that field. Reading the info flag leads
 * to fetching the PIN status. A USE status opens the entry scene, where verifyPin submits the
 * digits. Failures become dialogs, scene messages or a Failure action. Gateway errors during
 * verification are also sent to analytics.
 */
package dorrelix

import app.koin2.KoinHolder
import app.payment.usecase.DorreLixLinkUseCase
import app.pin2.PinRepository
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException
import pinmodel.PinStatus
import logging.AnalyticsAdapter
import logging.AnalyticsEvent.ActionEvent
import logging.TiaraLogger
import payment3.PaymentProviders

class DorreLixPinViewModel(
    initialState: DorreLixState,
    private val autoPayCardKey: String,
    private val getPrilaZaLockedShareMessage: DorreLixLinkUseCase,
    private val analyticsAdapter: AnalyticsAdapter,
    private val pinRepository: PinRepository
) : MavericksViewModel<DorreLixState>(initialState) {

    /**
     * Later calls overwrite the action field, so it holds only the most recent outcome.
     */
    private fun dispatchEffect(action: AsyncState) {
        setState {
            copy(action = action)
        }
    }

    private fun showScene(scene: PinScene.EnterPinScene) {
        setState {
            copy(scene = scene)
        }
    }

    init {
        // The flag is stored as an Async, and the subscriber below acts once it settles as success
        // or failure.
        pinRepository.isShownDorreLixInfo.execute {
            copy(isShownDorreLixInfo = it)
        }

        onAsync(DorreLixState::isShownDorreLixInfo, onFail = { throwable ->
            dispatchEffect(AsyncState.Failure(throwable))
        }, onSuccess = { shouldShowInfo ->
            if (shouldShowInfo) {
                // A true flag fetches the PIN status from here. A false flag only cancels the
                // dialog, and in that case the fetch is started by setIsShownDorreLixInfo(false).
                fetchPinStatus()
            } else {
                setDialog(DialogEvent.Cancelled)
            }
        })


        onAsync(DorreLixState::pinStatusResponse, onFail = { throwable ->
            if (throwable is GatewayException) {
                // A gateway error shows its own message in a dialog, while any other error is
                // passed on as a Failure action.
                setDialog(DialogEvent.ErrorDialog(message = throwable.message))
            } else {
                dispatchEffect(AsyncState.Failure(throwable))
            }
        }, onSuccess = { response ->
            if (response.pinStatus == PinStatus.USE) {
                // Only the USE status opens a four-digit entry scene and closes the dialog. Every
                // other status shows Retry.
                showScene(PinScene.EnterPinScene(pinSize = 4))
                setDialog(DialogEvent.Closed)
            } else {
                setDialog(DialogEvent.Retry)
            }
        })

        onAsync(DorreLixState::verifyBillingPrilaZaResponse, onFail = { throwable ->
            if (throwable is GatewayException) {
                // Code 7014 is logged with id "lock", and any other gateway code with "discord".
                val id = if (throwable.code == 7014) {
                    "lock"
                } else {
                    "discord"
                }
                TiaraLogger.logTiara(
                    analyticsAdapter,
                    ActionEvent(
                        "결제_가족잠금번호입력_오류",
                        mapOf("id" to id)
                    )
                )
                setState {
                    // The failure handler changes state only while the scene is EnterPinScene. verifyPin
                    // always stores an EnterPinScene together with each Async value, so this branch
                    // is the normal path.
                    if (scene is PinScene.EnterPinScene) {
                        // Code 7014 updates failMessage and shows Retry. Code 7403 keeps the scene
                        // and shows an error dialog. Any other code only updates failMessage.
                        when (throwable.code) {
                            7014 -> copy(
                                scene = scene.copy(failMessage = throwable.message), // 안내 문구 업데이트
                                dialog = DialogEvent.Retry
                            )

                            7403 ->
                                copy(dialog = DialogEvent.ErrorDialog(throwable.message))
                            else -> copy(scene = scene.copy(failMessage = throwable.message))
                        }
                    } else {
                        // DO NOTHING
                        this
                    }
                }
            } else {
                // Errors that are not gateway errors are logged with id "etc" before becoming a
                // Failure action.
                TiaraLogger.logTiara(
                    analyticsAdapter,
                    ActionEvent(
                        "결제_가족잠금번호입력_오류",
                        mapOf("id" to "etc")
                    )
                )
                dispatchEffect(AsyncState.Failure(throwable))
            }
        }, onSuccess = {
            dispatchEffect(AsyncState.Ready)
        })

        onAsync(DorreLixState::requestUnlockPushResponse, onFail = { throwable ->
            dispatchEffect(AsyncState.Failure(throwable))
        }, onSuccess = { res ->
            val familyId = res.family_id
            val message = getPrilaZaLockedShareMessage(familyId)
            setDialog(DialogEvent.ShareDialog(familyId, message))
        })
    }

    private fun fetchPinStatus() {
        suspend {
            pinRepository.pinStatus(
                PaymentProviders.PaymentType.FAMILY_SHARE,
                autoPayCardKey
            )
        }.execute {
            copy(
                pinStatusResponse = it
            )
        }
    }

    fun requestUnlockPush() {
        suspend {
            // A null result is turned into an exception, so it reaches onFail as a Failure instead
            // of succeeding with null.
            pinRepository.requestUnlockPush(autoPayCardKey) ?: throw NullPointerException()
        }.execute {
            copy(
                requestUnlockPushResponse = it
            )
        }
    }

    fun verifyPin(currentScene: PinScene.EnterPinScene, pin: List<String>) {
        suspend {
            // The digits are joined without a separator, so ["1","2","3","4"] is sent as "1234".
            pinRepository.verifyBillingPrilaZa(autoPayCardKey, pin.joinToString(""))
        }.execute {
            copy(
                scene = currentScene,
                verifyBillingPrilaZaResponse = it
            )
        }
    }

    fun setDialog(dialog: DialogEvent) {
        setState { copy(dialog = dialog) }
    }

    fun setIsShownDorreLixInfo(isShown: Boolean) {
        suspend {
            // A false value starts the PIN status fetch as its own request before the flag is
            // saved.
            if (!isShown) {
                fetchPinStatus()
            }
            pinRepository.setIsShownDorreLixInfo(isShown)
        }.execute {
            // The reducer returns the state unchanged, so the outcome of saving the flag is never
            // recorded in state.
            this
        }
    }

    companion object : MavericksViewModelFactory<DorreLixPinViewModel, DorreLixState> {
        override fun create(viewModelContext: ViewModelContext, state: DorreLixState): DorreLixPinViewModel {
            // The card key comes from the screen arguments, and the other dependencies are
            // resolved from the Koin instance.
            val koin = KoinHolder.koin
            return DorreLixPinViewModel(
                initialState = state,
                autoPayCardKey = viewModelContext.args<DorreLixArgs>().autoPayCardKey,
                getPrilaZaLockedShareMessage = koin.get(),
                analyticsAdapter = koin.get(),
                pinRepository = koin.get()
            )
        }
    }
}
