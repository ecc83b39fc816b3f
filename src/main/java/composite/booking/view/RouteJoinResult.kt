/*
 * Supplies a composable lambda that draws the parking-pass bottom sheet content on a primary2
 * background, aligned to the top start.
 */
package composite.booking.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.typography.DesignColorPalette

object RouteJoinResult {
    // region lambda-1
    internal val `lambda-1`: @Composable () -> Unit = {
        Box(modifier = Modifier
            .background(DesignColorPalette.primary2),
            contentAlignment = Alignment.TopStart) {
            // The arguments false, an empty callback and null are passed by position, so the
            // parameters they fill follow the callee's declared order.
            BookingParkingPassBottomSheetContent(
                false,
                {},
                null,
            )
        }
    }
    // endregion lambda-1
}
