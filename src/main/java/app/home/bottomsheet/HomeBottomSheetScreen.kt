package app.home.bottomsheet

import androidx.compose.runtime.Composable
import app.analytics3.TiaraTracker
import app.home.contents.HomeContentsScreen
import app.home.state.HomeBottomSheetScrollState
import app.home.ui.HomeViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The home bottom sheet: the home contents, with long presses on a destination handed to
 * [listener].
 */
@Composable
fun HomeBottomSheetScreen(
    homeViewModel: HomeViewModel,
    scrollState: StateFlow<HomeBottomSheetScrollState>,
    listener: HomeBottomSheetListener,
    tracker: TiaraTracker,
) {
    HomeContentsScreen(homeViewModel, scrollState, listener::onDestinationLongPress)
}
