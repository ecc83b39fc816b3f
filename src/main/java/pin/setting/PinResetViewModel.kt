/*
 * Mavericks view model for the reset screen that only replaces the dialog or the pending
 * navigation in its state. Its factory builds it directly from the state Mavericks supplies.
 */
package pin.setting

import app.koin2.KoinHolder
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext

class PinResetViewModel(
    initialState: PinResetState
) : MavericksViewModel<PinResetState>(initialState) {
    companion object : MavericksViewModelFactory<PinResetViewModel, PinResetState> {
        override fun create(viewModelContext: ViewModelContext, state: PinResetState): PinResetViewModel {
            KoinHolder.getKoin()
            return PinResetViewModel(state)
        }
    }

    fun setAction(action: IdentityNavigation) {
        // Mavericks queues setState reducers, so the new action appears in a later collected
        // state, not immediately.
        setState {
            copy(action = action)
        }
    }

    fun setDialog(dialog: IdentityDialog) {
        setState {
            copy(dialog = dialog)
        }
    }
}
