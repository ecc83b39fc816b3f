/*
 * Runs a three-step flow for changing a family lock PIN: the current PIN is checked with the
 * repository, a new PIN is entered, and then it is entered again to confirm before the change is
 * sent. verifyPin is the single entry point for input. It branches on the scene the UI passes in
 * and moves state to the next scene, keeping the earlier scene in pastScene so
 * backToSettingPinScene can step back. Results of the two network calls are stored in
 * verifyPrilaZaResponse and changePrilaZaResponse, and the observers set up in init turn them into
 * action or dialog state, with analytics logged at each outcome.
 */
package prilaza

import app.koin2.KoinHolder
import app.pin2.PinRepository
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException
import prilaza.PinScene.EnterPinScene
import prilaza.PinScene.SettingPinConfirmScene
import prilaza.PinScene.SettingPinScene
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara

/**
 * familyId and hashId are always read from the state passed in at creation, not from later state,
 * so any later change to those fields in state has no effect on the repository calls.
 */
class PrilaZaChangeViewModel(
    private val initialState: PrilaZaChangeState,
    private val pinRepository: PinRepository,
    private val analyticsAdapter: AnalyticsAdapter,
) : MavericksViewModel<PrilaZaChangeState>(initialState) {

    init {
        // Fires only when changePrilaZaResponse settles as Fail or Success; the error of a failed
        // change is passed on inside PinAction.Failed.
        onAsync(PrilaZaChangeState::changePrilaZaResponse, onFail = {
            setAction(PinAction.Failed(it))
        }, onSuccess = {
            analyticsAdapter.logTiara(
                AnalyticsEvent.ActionEvent(
                    tiaraActionName = "가족계정관리_가족잠금번호설정_한번더_결과",
                    metaData = mapOf("id" to "새잠금번호_일치")
                )
            )
            setAction(PinAction.Success)
        })

        // Only a GatewayException carrying code 7014 opens ResetNeeded; any other verification
        // failure is shown only through the failCount and failMessage that verifyPin writes.
        onAsync(PrilaZaChangeState::verifyPrilaZaResponse, onFail = {
            if (it is GatewayException && it.code == 7014) {
                setDialog(
                    PinDialog.ResetNeeded
                )
            }
        })

        onEach(PrilaZaChangeState::scene) {
            // The equality check means this branch runs only on the change that brings the count
            // to exactly 3; a later mismatch moves the count to 4 and does not log or open the
            // dialog again.
            if (it is PinScene.SettingPinConfirmScene && it.failCount == 3) {
                analyticsAdapter.logTiara(
                    AnalyticsEvent.ActionEvent(
                        tiaraActionName = "가족계정관리_가족잠금번호설정_한번더_결과",
                        metaData = mapOf("id" to "새잠금번호_불일치_3회")
                    )
                )
                setDialog(PinDialog.Exceeded)
            }
        }
    }

    /**
     * Returns from the confirm scene to the setting scene and clears its pin so the new PIN is
     * typed again. If pastScene is not a SettingPinScene, for example an EnterPinScene or null,
     * the current scene is kept as it is.
     */
    fun backToSettingPinScene() {
        setState {
            val scene = scene.pastScene
            copy(
                scene =
                if (scene is PinScene.SettingPinScene) {
                    scene.copy(
                        pin = listOf()
                    )
                } else {
                    this.scene
                }
            )
        }
    }

    /**
     * Each call replaces the previous action; the init observers publish their results through
     * this method.
     */
    fun setAction(action: PinAction) {
        setState {
            copy(
                action = action
            )
        }
    }

    fun setDialog(dialog: PinDialog) {
        setState {
            copy(dialog = dialog)
        }
    }

    /**
     * The pin entries are joined with no separator before they are sent, so the list
     * "1","2","3","4" becomes "1234".
     */
    fun verifyPin(
        currentScene: PinScene,
        pin: List<String>
    ) {
        when (currentScene) {
            is EnterPinScene -> {
                // execute calls the reducer first with a Loading value and then with Success or
                // Fail, so the else branch below stores the in-progress value without changing the
                // scene.
                suspend {
                    pinRepository.verifyPrilaZa(
                        familyId = initialState.familyId,
                        pin = pin.joinToString("")
                    )
                }.execute { async ->
                    when (async) {
                        is Success -> {
                            analyticsAdapter.logTiara(
                                AnalyticsEvent.ActionEvent(
                                    tiaraActionName = "가족계정관리_기존가족잠금번호입력_결과",
                                    metaData = mapOf("id" to "잠금번호_일치")
                                )
                            )
                            // The verified pin is kept as originPin because changePrilaZa needs
                            // it when there is no hashId. currentScene is kept so the user can
                            // navigate back.
                            copy(
                                scene = SettingPinScene(
                                    originPin = pin.joinToString(""),
                                    pastScene = currentScene
                                ),
                                verifyPrilaZaResponse = async
                            )
                        }
                        is Fail -> {
                            // A GatewayException counts as a wrong PIN. failCount is checked
                            // before it is incremented, so a stored value of 4 means this is the
                            // fifth counted failure and it gets a separate event.
                            if (async.error is GatewayException) {
                                if (currentScene.failCount == 4) {
                                    analyticsAdapter.logTiara(
                                        AnalyticsEvent.ActionEvent(
                                            tiaraActionName = "가족계정관리_기존가족잠금번호입력_결과",
                                            metaData = mapOf("id" to "5회_이상_불일치_잠금")
                                        )
                                    )
                                } else {
                                    analyticsAdapter.logTiara(
                                        AnalyticsEvent.ActionEvent(
                                            tiaraActionName = "가족계정관리_기존가족잠금번호입력_결과",
                                            metaData = mapOf("id" to "잠금번호_불일치")
                                        )
                                    )
                                }
                                copy(
                                    scene = currentScene.copy(
                                        failCount = currentScene.failCount + 1,
                                        failMessage = async.error.message
                                    ),
                                    verifyPrilaZaResponse = async
                                )
                            } else {
                                // Any other error leaves the scene and failCount untouched and
                                // only stores the failed response.
                                analyticsAdapter.logTiara(
                                    AnalyticsEvent.ActionEvent(
                                        tiaraActionName = "가족계정관리_기존가족잠금번호입력_결과",
                                        metaData = mapOf("id" to "그외_오류")
                                    )
                                )
                                copy(
                                    verifyPrilaZaResponse = async
                                )
                            }
                        }
                        else -> copy(verifyPrilaZaResponse = async)
                    }
                }
            }
            is SettingPinScene -> {
                // This step makes no network call. The entered pin is saved in the
                // SettingPinScene, which becomes pastScene of the new confirm scene, so the
                // confirm step can compare against it and the back action can restore it.
                // originPin is carried forward for the change call.
                setState {
                    copy(
                        scene = currentScene.copy(
                            pin = pin
                        ).let { settingPinScene ->
                            SettingPinConfirmScene(
                                originPin = currentScene.originPin,
                                pastScene = settingPinScene
                            )
                        }
                    )
                }
            }
            is SettingPinConfirmScene -> {
                // The confirm step needs a SettingPinScene behind it to compare against; otherwise
                // verifyPin returns without changing state.
                val settingPinScene = currentScene.pastScene as? SettingPinScene ?: return
                // A mismatch does not restart setting. It only raises failCount, and the scene
                // observer in init shows Exceeded once the count reaches exactly 3.
                if (pin.toList() == settingPinScene.pin.toList()) {
                    suspend {
                        when {
                            // Without a hash id the change is authorised by the original pin
                            initialState.hashId == null -> {
                                // originPin holds the PIN that was verified in the EnterPinScene
                                // step.
                                pinRepository.changePrilaZa(
                                    familyId = initialState.familyId,
                                    oldPin = currentScene.originPin!!,
                                    pin = pin.joinToString("")
                                )
                            }
                            else -> {
                                pinRepository.changePrilaZa(
                                    familyId = initialState.familyId,
                                    hashId = initialState.hashId,
                                    pin = pin.joinToString("")
                                )
                            }
                        }
                    }.execute {
                        // The scene stays on the confirm screen through Loading, Success and Fail;
                        // the changePrilaZaResponse observer in init turns the outcome into an
                        // action.
                        copy(
                            scene = currentScene,
                            changePrilaZaResponse = it
                        )
                    }
                } else {
                    analyticsAdapter.logTiara(
                        AnalyticsEvent.ActionEvent(
                            tiaraActionName = "가족계정관리_가족잠금번호설정_한번더_결과",
                            metaData = mapOf("id" to "새잠금번호_불일치")
                        )
                    )
                    // Counting from 0, the third mismatch raises failCount from 2 to 3, and the
                    // scene observer then opens the Exceeded dialog.
                    setState {
                        copy(
                            scene = currentScene.copy(
                                failCount = currentScene.failCount + 1
                            )
                        )
                    }
                }
            }

        }
    }

    /**
     * Both dependencies are resolved from Koin by the constructor's parameter types, the
     * repository first and the analytics adapter second.
     */
    companion object : MavericksViewModelFactory<PrilaZaChangeViewModel, PrilaZaChangeState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: PrilaZaChangeState
        ): PrilaZaChangeViewModel {
            val koin = KoinHolder.getKoin()
            return PrilaZaChangeViewModel(state, koin.get(), koin.get())
        }
    }
}
