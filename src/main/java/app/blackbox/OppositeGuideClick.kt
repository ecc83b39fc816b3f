/*
 * Guide-button callback that logs a click event synchronously, then hides the guide and emits an
 * avoid event for the given option in a coroutine.
 */
package app.blackbox

import app.cruise.DirectionIngEvent
import app.cruise.OppositeSidePage
import app.route2.RouteOption
import kotlinx.coroutines.launch

class OppositeGuideClick(
    private val viewModel: OppositeGuideViewModel,
    private val option: RouteOption
) : () -> Unit {
    override fun invoke() {
        // The same rule as the close button applies: a total distance of 100 or a null distance
        // logs GuideOppositeEvent.
        viewModel.getClickEventSender().sendClickEvent(
            if (viewModel.sdkRepository.currentRoute?.totalDist?:0 > 100) DirectionIngEvent.GuideOpposite else OppositeSidePage.GuideOppositeEvent
        )
        // hideAndEmitAvoidEvent is suspending, so it must run inside the view model's scope.
        viewModel.viewModelScope.launch {
            viewModel.hideAndEmitAvoidEvent(
                option = option
            )
        }
    }
}
