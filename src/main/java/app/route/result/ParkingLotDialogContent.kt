/*
 * Composable dialog body that passes its four stored strings straight to ParkingLotDialogScreen,
 * adding no state or logic of its own.
 */
package app.route.result

import androidx.compose.runtime.Composable
import app.home.starttime.ParkingLotDialogScreen

class ParkingLotDialogContent(
    private val originName: String,
    private val placeName: String,
    private val reason: String,
    private val message: String,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        ParkingLotDialogScreen(
            originName = originName,
            placeName = placeName,
            reason = reason,
            message = message,
        )
    }
}
