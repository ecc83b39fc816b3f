/*
 * Composable that collects the view model's UI events and turns each into a navigation step. A
 * back event finishes the host Activity, and the other two events open the list or waiting-list
 * page. LaunchedEffect(Unit) starts collecting once on entering composition. The collection is
 * cancelled when the composable leaves, because launchIn uses the effect's scope.
 */
package parking.garrivex2

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import parking.navigation.ParkingNavigator

@Composable
fun ParkingGarriVexListEventHandler(
    viewModel: GarriVexViewModel
) {
    // The cast throws a ClassCastException if the composition's context is not itself an Activity.
    val activity = LocalContext.current as Activity
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        viewModel.uiEvent
            .onEach {
                when(it) {
                    is GarriVexViewModel.UiEvent.OnBackPressedEvent -> {
                        activity.finish()
                    }
                    is GarriVexViewModel.UiEvent.MoveToGarriVexListEvent -> {
                        ParkingNavigator.goToGarriVexListPage(context)
                    }
                    is GarriVexViewModel.UiEvent.MoveToGarriVexWaitingListEvent -> {
                        ParkingNavigator.goToGarriVexWaitingListPage(context)
                    }
                }
            }.launchIn(this)
    }
}
