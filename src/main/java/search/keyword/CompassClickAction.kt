/*
 * Click handler that sends a floating-button UI event to the search view model and then triggers
 * the map's compass action.
 */
package search.keyword

import app.guide.PoiAction
import app.map.place.MapViewModel

class CompassClickAction(
    private val viewModel: SearchViewModel2,
    private val mapViewModel: MapViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.sendUiEvent(PoiAction.OnClickFAB)
        mapViewModel.clickCompass()
    }
}
