package app.blackbox

import kotlinx.coroutines.launch

/**
 * Hides the sheet and emits a phone call event for the given number.
 */
class PoiSearchLambda(
    private val viewModel: OppositeGuideViewModel,
) : (String) -> Unit {
    override fun invoke(telNumber: String) {
        // Launched so the suspending emit can run; invoke returns before the event is sent.
        viewModel.viewModelScope.launch {
            viewModel.hide()
            viewModel.mutableEvents.emit(RouteAction.ShowPhoneCall(telNumber))
        }
    }
}
