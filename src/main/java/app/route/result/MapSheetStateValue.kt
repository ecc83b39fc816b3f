package app.route.result

import androidx.compose.runtime.State
import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel

/**
 * The sheet state the route result shows at the moment of the call, for the click logs.
 */
internal fun State<MapSheetState>.getViewStateValue(): MapSheetState = value

/**
 * The route card list the result shows at the moment of the call.
 */
internal fun State<RouteResultCardListUIModel>.getCardState(): RouteResultCardListUIModel? = value
