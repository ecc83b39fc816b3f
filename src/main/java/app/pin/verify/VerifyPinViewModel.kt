/*
 * Drives a PIN verification screen through Mavericks state. It loads keypad info on start and
 * submits entered PINs through the repository. Both async results update the current EnterPinScene
 * or post a result action. Keypad info is fetched again after a rejected PIN or a
 * GatewayException, because verifyPin takes its session key from the scene's latest keypad info.
 */
package app.pin.verify

import app.payment.usecase.KeypadUseCase
import app.pin2.PinRepository
import app.koin2.KoinHolder
import app.pin.verify.PinScene.EnterPinScene
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException

class VerifyPinViewModel(
  initialState: VerifyState,
  private val pinRepository: PinRepository,
  private val getKeypadInfo: KeypadUseCase
) : MavericksViewModel<VerifyState>(initialState) {

  init {
    loadKeypadInfo()

    // A GatewayException keeps the user on the scene and shows its message. Any other error ends
    // the flow with ResultState.Fail.
    onAsync(
      VerifyState::verifyPinResponse,
      onFail = { error ->
        when (error) {
          is GatewayException -> {
            loadKeypadInfo()
            setState {
              when (val scene = scene) {
                is EnterPinScene -> copy(scene = scene.copy(failMessage = error.message))
                else -> this
              }
            }
          }
          else -> postAction(ResultState.Fail(error))
        }
      },
      onSuccess = { response ->
        if (response.success) {
          postAction(ResultState.Success)
        } else {
          // A response with success false is stored on the scene, the old failMessage is cleared,
          // and fresh keypad info is fetched for the next try.
          loadKeypadInfo()
          setState {
            when (val scene = scene) {
              is EnterPinScene -> copy(scene = scene.copy(verifyPinResponse = response, failMessage = null))
              else -> this
            }
          }
        }
      }
    )

    onAsync(
      VerifyState::keypadInfo,
      onSuccess = { response ->
        setState {
          // Only an EnterPinScene takes the keypad info; any other scene leaves the state
          // unchanged.
          when (val scene = scene) {
            is EnterPinScene -> {
              copy(scene = scene.copy(keypadInfo = response))
            }
            else -> this
          }
        }
      }
    )

    // Opens the exceed dialog whenever the scene value is an EnterPinScene flagged
    // isVerifyFailExceed.
    onEach(VerifyState::scene) { scene ->
      if (scene is EnterPinScene && scene.isVerifyFailExceed) {
        setDialog(DialogState.VerifyFailExceedDialog)
      }
    }
  }

  private fun loadKeypadInfo() {
    suspend {
      getKeypadInfo()
    }.execute { copy(keypadInfo = it) }
  }

  private fun postAction(action: ResultState) {
    setState {
      copy(action = action)
    }
  }

  fun setDialog(dialog: DialogState) {
    setState {
      copy(dialog = dialog)
    }
  }

  fun verifyPin(currentScene: EnterPinScene, pin: List<String>) {
    suspend {
      // A missing keypad info, a missing session key or a null repository result throws inside the
      // block. execute records the throw as a failure, which is not a GatewayException, so onFail
      // posts ResultState.Fail.
      val keypadInfo = currentScene.keypadInfo ?: throw NullPointerException()
      val sessionKey = keypadInfo.sessionKey ?: throw NullPointerException()
      pinRepository.verifyPin(sessionKey, pin, false) ?: throw NullPointerException()
    }.execute { copy(verifyPinResponse = it) }
  }

  companion object : MavericksViewModelFactory<VerifyPinViewModel, VerifyState> {

    override fun create(
      viewModelContext: ViewModelContext,
      state: VerifyState
    ): VerifyPinViewModel {
      // Dependencies come from the global Koin instance, not from viewModelContext.
      val koin = KoinHolder.koin
      return VerifyPinViewModel(
        state,
        koin.get<PinRepository>(),
        koin.get<KeypadUseCase>()
      )
    }
  }
}
