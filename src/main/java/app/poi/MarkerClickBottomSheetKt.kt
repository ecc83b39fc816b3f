/*
 * Picks the response to a tapped map marker from its runtime type: a place sheet, a CCTV sheet, or
 * a link action for commercial places; any other type renders nothing.
 */
package app.poi

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.action.ActionLink
import app.map.layer.LayerPlace.CctvPlace
import app.map.layer.LayerPlace.CommercialPlace
import app.map.layer.LayerPlace.DestinationPlace
import app.map.layer.MapLayerItem
import app.map.place.MapViewModel
import app.placeinfo.PlaceInfoViewModel
import map.layer2.MapPlaceItem

@Composable
fun MarkerClickBottomSheetScreen (
    mainBottomSheetViewModel: PlaceInfoViewModel,
    mapViewModel: MapViewModel,
    actionLink: ActionLink? = null,
    markerItem: MapPlaceItem,
    onClick: (() -> Unit)? = null
){
    // Read here because composition locals cannot be read inside the LaunchedEffect coroutine
    // below.
    val context = LocalContext.current
    // Branches are checked in order, so an item matching several types takes the first.
    when(markerItem) {
        is MapLayerItem -> {
            PoiBottomSheetScreen(mainBottomSheetViewModel, mapViewModel, markerItem, true)
        }
        is DestinationPlace -> {
            PoiBottomSheetScreen(mainBottomSheetViewModel, mapViewModel, markerItem, false)
        }
        is CctvPlace -> {
            CCTVBottomSheetScreen(
                mainBottomSheetViewModel,
                mapViewModel,
                markerItem.id,
                markerItem.mapPlaceInfo,
                markerItem.cctv,
                onClick)
        }
        is CommercialPlace ->{
             // Commercial markers open their landing page instead of a sheet
             LaunchedEffect(markerItem) {
                 // The effect is keyed on the item, so the link opens once per marker rather than
                 // on every recomposition; with no actionLink nothing happens.
                 actionLink?.process(context, Uri.parse(markerItem.landingUrl))
             }
        }
    }
}
