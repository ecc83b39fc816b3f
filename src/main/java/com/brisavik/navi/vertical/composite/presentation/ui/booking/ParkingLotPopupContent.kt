/*
 * Composable wrapper that, when invoked, draws the parking lot dialog content for the action card
 * given at construction.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.compose.runtime.Composable
import composite.booking.view.BookingParkingLotDialogContent
import app.parking8.ActionCard

class ParkingLotPopupContent(
    private val actionCard: ActionCard
) {
    /**
     * Parking lot popup content.
     */
    @Composable
    operator fun invoke() {
        BookingParkingLotDialogContent(actionCard)
    }
}
