/*
 * Packs a link string and a place into an OnClickMorePackage action and forwards it to the view
 * model.
 */
package search.keyword

import app.guide.PoiAction
import app.place.PlaceInfo

internal class PlaceLinkEventSender(private val viewModel: SearchViewModel2) : (String, PlaceInfo) -> Unit {
    override fun invoke(linkStr: String, placeInfo: PlaceInfo) {
        viewModel.sendUiEvent(PoiAction.OnClickMorePackage(linkStr, placeInfo))
    }

}
