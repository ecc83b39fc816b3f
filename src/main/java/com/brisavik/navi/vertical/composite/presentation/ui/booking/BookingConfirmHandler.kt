/*
 * Callback for a yes/no answer about one booking: on yes it opens the composite booking page for
 * the stored booking id and type, and on no it closes the activity.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import app.composite.navigation.CompositePageNavigator
import app.place3.CompositePageArgs

class BookingConfirmHandler(
    private val bookingId: String,
    private val bookingType: String,
    private val activity: CompositeBookingActivity
) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            val params = CompositePageArgs.BookingPageParams(
                bookingId,
                bookingType
            )
            CompositePageNavigator.startCompositePage(activity, params)
        } else {
            activity.finish()
        }
    }
}
