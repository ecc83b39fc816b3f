/*
 * Close-button callback that logs one click event, then hides the guide.
 */
package app.blackbox

import app.cruise.DirectionIngEvent
import app.cruise.OppositeSidePage

class OppositeCloseClick(
    private val viewModel: OppositeGuideViewModel,
) : () -> Unit {
    override fun invoke() {
        // A missing route or distance counts as 0 and logs CloseOppositeEvent; only a distance
        // above 100 logs OppositeClose.
        viewModel.getClickEventSender().sendClickEvent(
            if (viewModel.sdkRepository.currentRoute?.totalDist?:0 > 100) DirectionIngEvent.OppositeClose else OppositeSidePage.CloseOppositeEvent
        )
        viewModel.hide()
    }
}
