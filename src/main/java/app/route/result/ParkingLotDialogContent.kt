package app.route.result

import androidx.compose.runtime.Composable
import app.home.starttime.ParkingLotDialogScreen

/**
 * Holds fixed texts for ParkingLotDialogScreen; no click callbacks are passed to it.
 */
class ParkingLotDialogContent(
    private val title: String,
    private val message: String,
    private val confirmText: String,
    private val cancelText: String,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        ParkingLotDialogScreen(
            title = title,
            message = message,
            confirmText = confirmText,
            cancelText = cancelText,
        )
    }
}
