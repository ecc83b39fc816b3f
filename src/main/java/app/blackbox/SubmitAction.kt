/*
 * Sends a CruiseEndCheckInChargingInfoConfirm(true) click event at once, then emits the vertical
 * event for its key in a launched coroutine, without hiding.
 */
package app.blackbox

import app.cruise.CruiseEndEvent
import kotlinx.coroutines.launch

class SubmitAction(
    private val viewModel: OppositeGuideViewModel,
    private val key: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.getClickEventSender().sendClickEvent(CruiseEndEvent.CruiseEndCheckInChargingInfoConfirm(true))
        viewModel.viewModelScope.launch {
            viewModel.emitVerticalEvent(key)
        }
    }
}
