/*
 * Reacts to each booking push by first hiding the progress indicator through the activity's view
 * model and then asking that view model to refresh the booking.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import kotlinx.coroutines.flow.FlowCollector
import valsaren.CompositeBookingPush

class BookingRefreshCollector(
    private val activity: CompositeBookingActivity
) : FlowCollector<CompositeBookingPush> {
    override suspend fun emit(value: CompositeBookingPush) {
        activity.viewModel.hideProgressElectroBookingStopWithTimeout(true)
        activity.viewModel.refreshBooking(
            false,
            true,
            true
        )
    }
}
