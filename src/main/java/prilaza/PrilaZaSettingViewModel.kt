/*
 * Drives a two-step PIN setup: the first entry is stored inside a confirmation scene, and the
 * second entry is compared with it. A match logs an analytics event and publishes the joined PIN
 * as a SuccessResult action. A mismatch logs one of two events and increments the confirmation
 * scene's failCount. A subscription in init watches the scene and raises ExceedDialog when
 * failCount reaches 3, so the lockout dialog follows from state rather than being set directly by
 * verifyPin.
 */
package prilaza

import prilaza.SettingScene as PrilaZaSettingScene
import app.koin2.KoinHolder
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.TiaraLogger

class PrilaZaSettingViewModel(
    initialState: PrilaZaSettingState,
    private val analyticsAdapter: AnalyticsAdapter
) : MavericksViewModel<PrilaZaSettingState>(initialState) {
    init {
        // 핀번호 재입력 3회 실패 시 ExceedDialog 표시
        onEach(PrilaZaSettingState::scene) {
            // Only a failCount of exactly 3 matches, so counts that go past 3 do not raise the
            // dialog again.
            if (it is PrilaZaSettingScene.PinConfirmScene && it.failCount == 3) {
                setDialog(PrilaZaDialogState.ExceedDialog)
            }
        }
    }

    companion object : MavericksViewModelFactory<PrilaZaSettingViewModel, PrilaZaSettingState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: PrilaZaSettingState
        ): PrilaZaSettingViewModel {
            val koin = KoinHolder.getKoin()
            // The adapter type is inferred from the constructor parameter and resolved from the
            // Koin root scope.
            return PrilaZaSettingViewModel(state, koin.scopeRegistry.rootScope.get())
        }
    }

    private fun setAction(action: PinResult) {
        setState { copy(action = action) }
    }

    /**
     * 1차 입력 화면으로 돌아가며 입력했던 핀을 비운다
     */
    fun backToSettingPinScene() {
        setState {
            // If the current scene's pastScene is a PinScene, the state returns to it with its pin
            // cleared; any other pastScene leaves the state unchanged.
            when (scene.pastScene) {
                is PrilaZaSettingScene.PinScene -> {
                    copy(scene = (scene.pastScene as PrilaZaSettingScene.PinScene).copy(pin = emptyList()))
                }
                else -> {
                    this
                }
            }
        }
    }

    fun setDialog(dialog: PrilaZaDialogState) {
        setState { copy(dialog=dialog) }
    }

    fun verifyPin(currentScene: PrilaZaSettingScene, pin: List<String>) {
        when (currentScene) {
            is PrilaZaSettingScene.PinScene -> {
                setState {
                    // The first entry is kept by copying the incoming PinScene, with the entered
                    // pin, into pastScene, where the confirm branch later reads it back.
                    val newState = copy(scene = PrilaZaSettingScene.PinConfirmScene(
                        pastScene = currentScene.copy(pin = pin)
                    ))
                    return@setState newState
                }
            }
            is PrilaZaSettingScene.PinConfirmScene -> {
                // Without a PinScene as pastScene there is nothing to compare against, so the call
                // does nothing.
                val previousPin_ = (currentScene.pastScene as? PrilaZaSettingScene.PinScene)?.pin ?: return
                val previousPin = previousPin_.toList()
                // Element-wise list equality, so order matters: ["1","2","3","4"] and
                // ["4","3","2","1"] differ.
                if (pin.toList() == previousPin) {
                    TiaraLogger.logTiara(
                        analyticsAdapter, AnalyticsEvent.ActionEvent(
                            "\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc7ac\uc785\ub825_\uacb0\uacfc",
                            mapOf("id" to "\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc131\uacf5")
                        )
                    )
                    // Digits are joined with no separator, so ["1","2","3","4"] becomes "1234".
                    setAction(PinResult.SuccessResult(pin.joinToString("")))
                } else {
                    // A mismatch at failCount 2 logs the lockout event, and the increment below
                    // then takes the count to 3, which the init subscription turns into
                    // ExceedDialog. The new scene is built from the passed currentScene, not from
                    // the state inside the reducer.
                    if (currentScene.failCount == 2) {
                        TiaraLogger.logTiara(
                            analyticsAdapter, AnalyticsEvent.ActionEvent(
                                "\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc7ac\uc785\ub825_\uacb0\uacfc",
                                mapOf("id" to "\uc7a0\uae08\ubc88\ud638_3\ud68c\ubd88\uc77c\uce58_\uc7a0\uae40")
                            )
                        )
                    } else {
                        TiaraLogger.logTiara(
                            analyticsAdapter, AnalyticsEvent.ActionEvent(
                                "\uac00\uc871\uc7a0\uae08\ubc88\ud638\uc124\uc815_\uc7ac\uc785\ub825_\uacb0\uacfc",
                                mapOf("id" to "\uc7a0\uae08\ubc88\ud638_\ubd88\uc77c\uce58")
                            )
                        )
                    }
                    // 불일치 시 실패 횟수 증가
                    setState { copy(scene = currentScene.copy(failCount = currentScene.failCount + 1)) }
                }
            }
            else -> return
        }
    }
}
