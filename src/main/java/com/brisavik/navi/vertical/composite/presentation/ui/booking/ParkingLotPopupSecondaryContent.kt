/*
 * Second composable wrapper with the same body as ParkingLotPopupContent: invoking it draws the
 * parking lot dialog content for its action card.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.compose.runtime.Composable
import composite.booking.view.BookingParkingLotDialogContent
import app.parking8.ActionCard

class ParkingLotPopupSecondaryContent(
    private val actionCard: ActionCard
) {
    /**
     * Second parking lot popup content.
     */
    @Composable
    operator fun invoke() {
        BookingParkingLotDialogContent(actionCard)
    }
}
