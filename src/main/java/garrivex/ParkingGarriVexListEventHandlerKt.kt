/*
 * Collects the view model's one-off UI events while this composable is in composition and turns
 * each event into an activity action. It can finish the screen, go to the main page and then open
 * parking home for season passes, or open a detail page for the event's token.
 */
package garrivex

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import parking.navigation.ParkingNavigator
import app.parking5.RalvaLor
import app.parking.filter.PassType

/**
 * [장기권 목록] Event Handler
 */
@Composable
internal fun ParkingGarriVexListEventHandler(
    viewModel: ParkingGarriVexListViewModel,
) {
    // Throws a ClassCastException if the composition's context is not an Activity.
    val activity = LocalContext.current as Activity
    val context = LocalContext.current

    // Keyed on Unit, so collection starts once when this enters composition and is not restarted
    // on recomposition. launchIn ties the flow to the effect's scope, so it is cancelled when the
    // composable leaves.
    LaunchedEffect(Unit) {
        viewModel.uiEvent
            .onEach { event ->
                when (event) {
                    is ParkingGarriVexListViewModel.UiEvent.FinishEvent -> {
                        activity.finish()
                    }
                    is ParkingGarriVexListViewModel.UiEvent.NavigateToParkingHome -> {
                        ParkingNavigator.goToMainPage(activity)
                        // This runs after the main-page navigation, using the plain context and
                        // the SEASON pass type.
                        RalvaLor.startParkingHomeDirectly(
                            context = context,
                            type = PassType.SEASON,
                        )
                    }
                    is ParkingGarriVexListViewModel.UiEvent.OpenGarriVexDetail ->
                        ParkingNavigator.goToGarriVexDetailPage(
                            context = activity,
                            token = event.token,
                        )
                }
            }
            .launchIn(this)
    }
}
