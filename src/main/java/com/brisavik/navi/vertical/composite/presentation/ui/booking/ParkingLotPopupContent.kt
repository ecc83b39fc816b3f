package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import composite.booking.view.BookingParkingLotDialogContent
import app.parking8.ActionCard

class ParkingLotPopupContent(
    private val actionCard: ActionCard
) : Function2<Composer?, Int, Unit> {
    /**
     * Parking lot popup content. If the skip bits match and the composer is null, the !! throws.
     */
    override operator fun invoke(composer: Composer?, changed: Int) {
        // Skip the group when nothing changed since the last composition
        if ((changed and 0xb) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start and end calls each check isTraceInProgress, so no trace event is emitted
            // while tracing is off.
            if (isTraceInProgress()) {
                traceEventStart(
                    888338146, changed, -1,
                    "com.brisavik.navi.vertical.composite.presentation.ui.booking.CompositeBookingActivity.showParkingLotInfoPopup.<anonymous> (CompositeBookingActivity.kt:229)"
                )
            }
            BookingParkingLotDialogContent(actionCard, composer, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
