/*
 * Shows the detail sheet for a road-event marker on the route result map. On entry it reports the
 * click to RouteMapController. When it leaves composition, it clears the controller's selection
 * and then calls onDismiss. Its measured height is passed to MainBottomSheetViewModel.
 */
package bottomsheet.compose.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import app.guidance.model.RoadEvent
import app.map.layer.PlaceLayerItem
import app.placeinfo.MainBottomSheetViewModel
import app.route.filter.RouteMapController
import app.util.DensityUtils
import melneno.ui.BottomYugoDetailScreen

@Composable
fun RouteMarkerDefaultYugoScreen(
    mainBottomSheetViewModel: MainBottomSheetViewModel,
    routeResultMapHelper: RouteMapController,
    markerItem: PlaceLayerItem.RoadEventItem,
    roadEvent: RoadEvent,
    onDismiss: () -> Unit,
) {

    LaunchedEffect(markerItem) {
        // Runs again only when a different road-event marker is passed in.
        routeResultMapHelper.onClickRouteMarker(markerItem, isAnotherMarkerClicked = false)
    }
    // Keyed on Unit, so cleanup runs once when this screen leaves composition, not when markerItem
    // changes.
    DisposableEffect(Unit) {
        onDispose {
            routeResultMapHelper.clearSelectedMarker()
            onDismiss()
        }
    }

    val context = LocalContext.current
    Column(
        Modifier.onGloballyPositioned { layoutCoordinates ->
            val heightDp = DensityUtils.pxToDp(context, layoutCoordinates.size.height)
            // Reported on every layout pass, after converting the pixel height to dp with the
            // context's density.
            mainBottomSheetViewModel.changeBodyContentHeight(heightDp.toFloat())
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomYugoDetailScreen(
            title = roadEvent.title,
            desc = roadEvent.desc,
            code = roadEvent.code,
            bitmap = roadEvent.icon,
            startTime = roadEvent.startTime,
            endTime = roadEvent.endTime
        )
    }
}
