/*
 * Logs a recommended-destination click for the advice item's first vertical place, if there is
 * one, and then runs the completion callback. Both steps run in that order inside one coroutine on
 * the activity's lifecycle scope.
 */
package app.route.result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.poi.model.AdviceDestination.AdviceDestinationItem
import app.route2.NppPoi
import kotlinx.coroutines.launch

private class FirstPlaceTracker(
    private val activity: AppCompatActivity,
    private val poi: NppPoi,
    private val item: AdviceDestinationItem,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            item.verticalPlaceList.firstOrNull()?.let { place ->
                FullRouteManager.tiaraLogger.sendNewTiaraRecommendDestinationClick(
                    place.verticalCode,
                    poi.location.name,
                    place.name,
                    item.reason ?: "",
                    true
                )
            }
            // Runs whether or not a place was found and logged.
            onDone()
        }
    }
}
