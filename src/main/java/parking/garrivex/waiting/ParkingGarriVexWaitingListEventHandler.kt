package parking.garrivex.waiting

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * [정기권 대기리스트] Event Handler
 */
@Composable
internal fun ParkingGarriVexWaitingListEventHandler(
    viewModel: ParkingGarriVexWaitingListViewModel,
) {
    val activity = LocalContext.current as Activity

    LaunchedEffect(Unit) {
        viewModel.uiEvent
            .onEach { event ->
                when (event) {
                    is ParkingGarriVexWaitingListViewModel.ParkingGarriVexUiEvent.GoToWaitingListClick -> {
                        activity.finish()
                    }
                }
            }
            .launchIn(this)
    }
}
