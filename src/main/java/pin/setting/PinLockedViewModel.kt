/*
 * View model that owns the locked-PIN dialog state, which the screen reads and updates through
 * setDialog. setDialog copies the state and changes only its dialog field. The companion factory
 * builds the view model from the state Mavericks supplies.
 */
package pin.setting

import app.koin2.KoinHolder
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext

class PinLockedViewModel(
  initialState: PinLockedState
) : MavericksViewModel<PinLockedState>(initialState) {

  fun setDialog(dialog: PinDialogState) = setState { copy(dialog = dialog) }

  companion object : MavericksViewModelFactory<PinLockedViewModel, PinLockedState> {
    override fun create(
      viewModelContext: ViewModelContext,
      state: PinLockedState
    ): PinLockedViewModel {
      KoinHolder.getKoin()
      return PinLockedViewModel(state)
    }
  }
}
