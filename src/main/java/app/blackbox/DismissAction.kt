/*
 * Sends a CruiseEndCheckInChargingInfoConfirm(false) click event, then hides the view model, both
 * synchronously.
 */
package app.blackbox

import app.cruise.CruiseEndEvent

class DismissAction(
    private val viewModel: OppositeGuideViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.getClickEventSender().sendClickEvent(CruiseEndEvent.CruiseEndCheckInChargingInfoConfirm(false))
        viewModel.hide()
    }
}
