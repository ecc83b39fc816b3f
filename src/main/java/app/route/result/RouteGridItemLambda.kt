/*
 * Lays out the grid layout's header row across the full width: the ETA button at the start, the
 * avoid list in the flexible middle and the map switch button at the end. invoke is a plain
 * composable method, not a function-type override, so callers run it explicitly with their item
 * scope.
 */
package app.route.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.route.TripViewModel as RouteResultViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import melneno.ui.RouteResultEtaButton
import fullroute.FullRouteAvoidListContent
import navi.route.grid.RouteResultGridSwitchButton

// lambda for the GRID layout header row: ETA button, (optional) avoids list, and switch button.
class RouteGridItemLambda(
    private val viewModel: RouteResultViewModel,
    private val cardList: RouteResultCardListUIModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val mapSheetState: State<MapSheetState>,
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RouteResultEtaButton(Modifier, true, onClick = TimeChangerClickAction(viewModel = viewModel))
            // weight(1f) gives this box all the width left after the two buttons and the 12dp
            // gaps, so the switch button stays at the row's end even when the box is empty.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The avoid list is drawn only when there is a first avoid item and cardItems is
                // neither null nor empty; a missing secondAvoid is passed through as is.
                cardList.firstAvoid?.let { avoid ->
                    if (!cardList.cardItems.isNullOrEmpty()) {
                        // Taps on the first item, the second item and the user settings each go to
                        // their own handler, and all three are built with the same logger, view
                        // model and sheet state.
                        FullRouteAvoidListContent(
                            modifier = Modifier.fillMaxWidth(),
                            false,
                            firstAvoidItem = avoid,
                            secondAvoidItem = cardList.secondAvoid,
                            onClickFirstItem = AvoidRouteClickHandler(
                                logger = tiaraLogger,
                                tripViewModel = viewModel,
                                mapSheetState = mapSheetState,
                            ),
                            onClickSecondItem = AvoidSettingRouteClickHandler(
                                logger = tiaraLogger,
                                tripViewModel = viewModel,
                                mapSheetState = mapSheetState,
                            ),
                            onClickUserSetting = AvoidSettingClickHandler(
                                logger = tiaraLogger,
                                tripViewModel = viewModel,
                                mapSheetState = mapSheetState,
                            ),
                        )
                    }
                }
            }
            RouteResultGridSwitchButton(Modifier, true, onClick = { viewModel.onClickSwitchMap() })
        }
    }
}
