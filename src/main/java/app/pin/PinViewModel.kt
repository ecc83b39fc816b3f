/*
 * Mavericks view model that keeps the current PIN type in PinState and replaces it through
 * setPinType. Its companion factory builds the view model from the state that Mavericks supplies.
 */
package app.pin

import app.identity2.PinType
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.koin2.KoinHolder

class PinViewModel(
    initialState: PinState
) : MavericksViewModel<PinState>(initialState) {

    /**
     * setState queues the reducer, so pinType inside it is read from the state current when the
     * reducer runs, not from when the call was made.
     */
    fun setPinType(newPinType: PinType) = setState {
        if (pinType is PinType.NotSet && newPinType is PinType.PinValidationAgreementNeeded) {
            // NotSet 상태에서 동의가 필요한 타입으로 바뀌면 이전 타입을 함께 넘깁니다.
            copy(pinType = newPinType.copy(onSuccessPinType = pinType))
        } else {
            copy(pinType = newPinType)
        }
    }

    companion object : MavericksViewModelFactory<PinViewModel, PinState> {

        override fun initialState(viewModelContext: ViewModelContext): PinState? {
            return super.initialState(viewModelContext)
        }

        override fun create(viewModelContext: ViewModelContext, state: PinState): PinViewModel {
            KoinHolder.getKoin()
            return PinViewModel(initialState = state)
        }
    }
}
