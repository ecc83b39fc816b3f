/*
 * Handles a tap on a vertical place of a recommended destination. It logs the click, then passes
 * on a copy of the base POI whose location is replaced by the tapped place. Both steps run inside
 * one coroutine on the activity's lifecycle scope.
 */
package app.route.result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.navguide.toNPPOILocation
import app.poi.model.AdviceDestination.AdviceDestinationItem
import app.route2.NppPoi
import kotlinx.coroutines.launch

private class VerticalPlaceHandler(
    private val activity: AppCompatActivity,
    private val poi: NppPoi,
    private val item: AdviceDestinationItem,
    private val onSelected: (NppPoi) -> Unit
) : (AdviceDestinationItem.VerticalPlace) -> Unit {
    override fun invoke(place: AdviceDestinationItem.VerticalPlace) {
        activity.lifecycleScope.launch {
            FullRouteManager.tiaraLogger.sendNewTiaraRecommendDestinationClick(
                place.verticalCode,
                poi.location.name,
                place.name,
                item.reason ?: "",
                true
            )
            // copy keeps every other field of the base POI unchanged.
            onSelected(poi.copy(location = place.toNPPOILocation()))
        }
    }
}
