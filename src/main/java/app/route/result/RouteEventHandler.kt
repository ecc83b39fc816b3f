/*
 * Holds two callback classes for the route result screen. RouteEventHandler stores every argument
 * of one route fetch and reacts to a dialog's finish result by fetching again, closing the task or
 * opening settings. SectionInfoEventHandler passes map sheet section states on to its view
 * controller.
 */
package app.route.result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.route2.NppPoi
import app.route2.RouteConfiguration
import app.route2.RouteOption2
import drive.view.dialog.FinishResult
import kotlinx.coroutines.launch
import app.mapstate.MapSheetState

/**
 * The constructor values are captured so that a later IgnoreResult can repeat the same route
 * request. onSuccess is passed on to that repeated fetch.
 */
internal class RouteEventHandler(
    private val activity: AppCompatActivity,
    private val isActivityFinish: Boolean,
    private val startPoi: NppPoi?,
    private val endPoi: NppPoi,
    private val viaPoiList: List<NppPoi>?,
    private val isMultiRoute: Boolean,
    private val externalIsTruckOn: Boolean?,
    private val externalRouteOption: RouteOption2?,
    private val config: RouteConfiguration,
    private val onSuccess: () -> Unit
) : (FinishResult) -> Unit {
    /**
     * IgnoreResult fetches again with the stored arguments, passing true in that argument's place.
     * StopRouteResult finishes the task's activities only when isActivityFinish is set. The truck
     * result opens the car type settings. Retry, dialog and any other results do nothing here.
     */
    override fun invoke(result: FinishResult) {
        when (result) {
            is FinishResult.IgnoreResult -> activity.lifecycleScope.launch {
                // The fetch runs in the activity's lifecycle scope, so it starts asynchronously
                // and invoke returns before it completes.
                FullRouteManager.fetchFullRoute(
                    activity,
                    startPoi,
                    endPoi,
                    viaPoiList,
                    isActivityFinish,
                    isMultiRoute,
                    true,
                    externalIsTruckOn,
                    externalRouteOption,
                    config,
                    onSuccess
                )
            }
            is FinishResult.StopRouteResult -> if (isActivityFinish) activity.finishAffinity()
            is FinishResult.NavigateToTruckSettingResult -> FullRouteManager.screenNavigator
                .moveSettingCarTypeScreen(activity)
            is FinishResult.RetryResult -> Unit
            is FinishResult.DialogResult -> Unit
            else -> Unit
        }
    }
}

internal class SectionInfoEventHandler(private val host: RouteResultSectionInfoViewController) {
    /**
     * A null event, or any state other than the two section info states, falls to the empty branch
     * and is ignored.
     */
    suspend operator fun invoke(event: MapSheetState?) {
        when (event) {
            is MapSheetState.SectionInfoState.SectionInfoDefaultState -> host.clearSelection(event)
            is MapSheetState.SectionInfoState.SectionInfoPickingState -> host.applySelectedState(event)
            else -> {}
        }
    }
}
