/*
 * Keeps PrilaZaResetState for the reset screen. Each setter replaces one field and rebuilds the
 * state from the current values of the other two, and the companion factory creates the model from
 * the state Mavericks supplies.
 */
package prilaza

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.koin2.KoinHolder

class PrilaZaResetViewModel(
    initialState: PrilaZaResetState
) : MavericksViewModel<PrilaZaResetState>(initialState) {
    fun setAction(action: SettingPinSideEffect) {
        // The reducer receives the current state as this, so scene and dialog are copied from the
        // latest values.
        setState {
            PrilaZaResetState(
                scene = this.scene,
                dialog = this.dialog,
                action = action
            )
        }
    }

    fun setDialog(dialog: SettingPinDialog) {
        setState {
            PrilaZaResetState(
                scene = this.scene,
                dialog = dialog,
                action = this.action
            )
        }
    }

    companion object :
        MavericksViewModelFactory<PrilaZaResetViewModel, PrilaZaResetState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: PrilaZaResetState
        ): PrilaZaResetViewModel {
            KoinHolder.getKoin()
            return PrilaZaResetViewModel(state)
        }
    }
}
