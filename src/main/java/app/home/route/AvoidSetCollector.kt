/*
 * Turns a chosen set of route-avoid options into a new route request. In the view model's
 * coroutine scope, it rebuilds the card UI model's first and second avoid entries, pushes the new
 * model to the trip controller and emits a UI event. It then requests a route using the options of
 * whichever entry is selected.
 */
package app.home.route

import androidx.lifecycle.viewModelScope
import app.drive.theme2.getUserSettingAvoidDisplayName
import app.error.createNetworkError
import app.guide.model.RouteAvoidType
import app.route2.getRouteOptionList
import fullroute.SecondAvoidItem
import kotlinx.coroutines.launch

class AvoidSetCollector(
    private val viewModel: TripViewModel,
    private val flag: Boolean,
    private val oldSet: Set<RouteAvoidType>,
    private val avoidModel: SecondAvoidItem
) : (Set<RouteAvoidType>) -> Unit {
    override fun invoke(newSet: Set<RouteAvoidType>) {
        viewModel.viewModelScope.launch {
            // Unless flag is true, an unchanged set stops here, so no card update or route request
            // happens.
            if (!flag && newSet == oldSet) return@launch
            if (!viewModel.contextManager.isConnectNetwork()) {
                viewModel.showNaviError(createNetworkError()); return@launch
            }
            val cardUIModel = viewModel.cardUIModel.value ?: return@launch
            val item = viewModel.getCurrentRoute()?.trip ?: return@launch
            val preRoute = viewModel.getCurrentRoute()?.preRoute

            // An empty set selects the first entry and deselects the second; any non-empty set
            // flips both.
            val firstAvoidModel =
                cardUIModel.firstAvoid?.copy(isSelected = newSet.isEmpty()) ?: return@launch
            val secondAvoidModel = avoidModel.copy(
                displayName = newSet.getUserSettingAvoidDisplayName(),
                isSelected = !firstAvoidModel.isSelected,
                optionList = newSet.getRouteOptionList()
            )
            val newCardUIModel = cardUIModel.copy(
                firstAvoid = firstAvoidModel,
                secondAvoid = secondAvoidModel
            )
            viewModel.tripController.updateCardUIModel(newCardUIModel)
            viewModel.emitUiEvent()
            // Options come from the selected entry, so the route request matches the card that was
            // just shown.
            val optionList =
                if (firstAvoidModel.isSelected) firstAvoidModel.optionList else secondAvoidModel.optionList
            viewModel.requestRouteWithOptions(item, optionList, preRoute)
        }
    }
}
