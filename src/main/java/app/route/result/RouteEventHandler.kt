package app.route.result

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.route2.NppPoi
import app.route2.RouteConfiguration
import app.route2.RouteOption2
import drive.view.dialog.FinishResult
import kotlinx.coroutines.launch
import app.mapstate.MapSheetState

internal class RouteEventHandler(
    private val activity: AppCompatActivity,
    private val finishOnStop: Boolean,
    private val poi: NppPoi,
    private val prevPoi: NppPoi,
    private val routes: List<NppPoi>,
    private val validate: Boolean,
    private val truckOn: Boolean?,
    private val option: RouteOption2,
    private val config: RouteConfiguration,
    private val onDone: () -> Unit
) : (FinishResult) -> Unit {
    /**
     * IgnoreResult fetches again with the stored arguments, passing true in that argument's place.
     * StopRouteResult finishes the task's activities only when finishOnStop is set. The truck
     * result opens the car type settings. Retry, dialog and any other results do nothing here.
     */
    override fun invoke(result: FinishResult) {
        when (result) {
            is FinishResult.IgnoreResult -> activity.lifecycleScope.launch {
                FullRouteManager.fetchFullRoute(
                    activity,
                    poi,
                    prevPoi,
                    routes,
                    finishOnStop,
                    validate,
                    true,
                    truckOn,
                    option,
                    config,
                    onDone
                )
            }
            is FinishResult.StopRouteResult -> if (finishOnStop) activity.finishAffinity()
            is FinishResult.NavigateToTruckSettingResult -> FullRouteManager.getAdviceProvider()
                .moveSettingCarTypeScreen(activity)
            is FinishResult.RetryResult -> Unit
            is FinishResult.DialogResult -> Unit
            else -> Unit
        }
    }
}

internal class SectionInfoEventHandler(private val host: RouteResultSectionInfoViewController) {
    suspend operator fun invoke(event: MapSheetState?) {
        // The default state clears the selection and the picking state applies it. Null and other
        // states are ignored.
        when (event) {
            is MapSheetState.SectionInfoState.SectionInfoDefaultState -> host.clearSelection(event)
            is MapSheetState.SectionInfoState.SectionInfoPickingState -> host.applySelectedState(event)
            else -> {}
        }
    }
}
