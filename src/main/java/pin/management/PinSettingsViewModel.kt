/*
 * Mavericks view model that loads the card PIN status, changes or deletes the PIN, and holds
 * scene, action and dialog in PinManagementState. Listeners set up in init fold each status result
 * into whichever scene is current. A successful settings update starts a new status fetch, so the
 * scene is refreshed after each change. A failed status call becomes a Fail action.
 */
package pin.management

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.koin2.KoinHolder
import payment3.PaymentProviders
import app.pin2.PinRepository

class PinSettingsViewModel(
    initialState: PinManagementState,
    private val pinRepository: PinRepository,
) : MavericksViewModel<PinManagementState>(initialState) {
    init {
        onAsync(
            PinManagementState::pinStatusResponse,
            onSuccess = { pinStatus ->
                setState {
                    // The check scene keeps the whole status response. The management scene takes
                    // only its easyPay value.
                    when (val scene = scene) {
                        is PinScene.CheckPinStatusScene -> {
                            copy(scene = scene.copy(pinStatusResponse = pinStatus))
                        }
                        is PinScene.ManagementScene -> {
                            copy(
                                scene = scene.copy(easyPay = pinStatus.easyPay)
                            )
                        }
                    }
                }
            },
            onFail = { error ->
                setAction(PinOutcome.Fail(error))
            }
        )
        // A successful update calls fetchPinStatus, whose result then reaches the scene through
        // the listener above.
        onAsync(
            PinManagementState::updatePinSettingResponse,
            onSuccess = {
                fetchPinStatus()
            }
        )
    }

    fun fetchPinStatus(scene: PinScene.CheckPinStatusScene? = null) {
        suspend {
            pinRepository.pinStatus(
                paymentMethodType = PaymentProviders.PaymentType.CARD,
                null,
            )
        }.execute {
            // execute runs this reducer first with Loading and then with the result. When a scene
            // is passed, each of these updates installs that scene along with the response.
            if (scene == null) {
                copy(pinStatusResponse = it)
            } else {
                copy(scene = scene, pinStatusResponse = it)
            }
        }
    }

    fun deletePin() {
        suspend {
            pinRepository.deletePin()
        }.execute {
            // The reducer returns the state unchanged, so the delete result is not kept in state.
            this
        }
    }

    fun updatePinSetting(enabled: Boolean) {
        withState {
            // An update is sent only while the management scene is current. In any other scene the
            // call does nothing.
            if (it.scene !is PinScene.ManagementScene) return@withState
            suspend {
                pinRepository.updatePinSetting(enabled)
            }.execute {
                copy(updatePinSettingResponse = it)
            }
        }
    }

    fun setScene(newScene: PinScene) {
        setState { copy(scene = newScene) }
    }

    fun setAction(action: PinOutcome) {
        setState { copy(action = action) }
    }

    fun setDialog(dialog: PinDialog) {
        setState { copy(dialog = dialog) }
    }

    companion object : MavericksViewModelFactory<PinSettingsViewModel, PinManagementState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: PinManagementState,
        ): PinSettingsViewModel {
            return PinSettingsViewModel(
                initialState = state,
                pinRepository = KoinHolder.koin.get(),
            )
        }
    }
}
