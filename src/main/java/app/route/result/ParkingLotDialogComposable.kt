/*
 * Holds four dialog strings and, when invoked from composition, renders ParkingLotDialogScreen
 * with them in title, message, confirm, cancel order.
 */
package app.route.result

import androidx.compose.runtime.Composable
import app.home.starttime.ParkingLotDialogScreen

internal class ParkingLotDialogComposable(
    private val title: String,
    private val message: String,
    private val confirmText: String,
    private val cancelText: String
) {
    @Composable
    operator fun invoke() {
        ParkingLotDialogScreen(title, message, confirmText, cancelText)
    }
}
