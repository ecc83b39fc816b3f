/*
 * Supplies a composable lambda that draws the parking-lot dialog content with fixed sample data on
 * a primary2 background. The Box only paints the background and aligns its child to the top start.
 * BookingParkingLotDialogContent receives a single ActionCard built inline, so nothing here reads
 * state or input.
 */
package composite.booking.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.typography.DesignColorPalette
import app.parking8.ActionCard
import app.parking8.ActionCard.CardButtonType

object BlackBoxBtnKt {
    // region lambda-1
    internal val `lambda-1`: @Composable () -> Unit = {
        Box(modifier = Modifier
            .background(DesignColorPalette.primary2),
            contentAlignment = Alignment.TopStart) {
            // The card carries a title, two message strings and the REGISTER_IDENTIFICATION button
            // type, with isActive set to true.
            BookingParkingLotDialogContent(
                data = ActionCard(
                    "타이틀 **강조** 타이틀",
                    listOf("\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01", "\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01 **\ubcfc\ub4dc\ubcfc\ub4dc\ubcfc\ub4dc\ubcfc\ub4dc\ubcfc\ub4dc\ubcfc\ub4dc** \uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01\uba54\uc2dc\uc9c01"),
                    type = CardButtonType.REGISTER_IDENTIFICATION,
                    isActive = true
                ),
            )
        }
    }
    // endregion lambda-1
}
