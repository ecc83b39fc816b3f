/*
 * Draws a lazy-list item of route-avoid choices: the first avoid item is given at construction and
 * the second comes from the card list UI model. Each click first logs an event with the current
 * sheet state, then passes the clicked item to the view model.
 */
package app.route.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.home.route.TripViewModel as RouteResultViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import fullroute.FirstAvoidItem
import fullroute.FullRouteAvoidListContent

/**
 * The sheet state is held as a State and read inside each click lambda, so logs record the sheet
 * state at click time, not at composition.
 */
class RouteAvoidListItem(
    private val firstAvoid: FirstAvoidItem,
    private val uiModel: RouteResultCardListUIModel,
    private val logger: RouteResultTiaraLogger,
    private val viewModel: RouteResultViewModel,
    private val sheetState: State<MapSheetState>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Both avoid-item clicks reach the same onClickRouteAvoid handler and differ only in their
        // logged event; dark mode is fixed off.
        FullRouteAvoidListContent(
            modifier = Modifier.fillMaxWidth(),
            darkMode = false,
            firstAvoidItem = firstAvoid,
            secondAvoidItem = uiModel.secondAvoid,
            onClickFirstItem = {
                logger.sendClickRecommendAvoidTab(sheetState.value)
                viewModel.onClickRouteAvoid(it)
            },
            onClickSecondItem = {
                logger.sendClickUserSettingAvoidTab(sheetState.value, it)
                viewModel.onClickRouteAvoid(it)
            },
            onClickUserSetting = {
                logger.sendClickUserSetting(sheetState.value)
                viewModel.onClickAvoidSetting(it)
            },
        )
    }
}
