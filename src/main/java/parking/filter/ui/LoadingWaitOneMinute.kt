package parking.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.parking.R
import ui.compose.screen.LoadingDialogScreen

/**
 * The progress shown while a parking request may take up to a minute, with a line saying so.
 */
@Composable
fun LoadingWaitOneMinute() {
    LoadingDialogScreen(message = stringResource(R.string.parking_loading_wait_one_minute))
}
