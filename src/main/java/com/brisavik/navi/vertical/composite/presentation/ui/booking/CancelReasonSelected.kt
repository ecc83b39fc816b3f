/*
 * Selection callback that looks up the picked reason by index, cancels the booking through the
 * activity's view model, then logs the reason.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger

internal class CancelReasonSelected(
    private val reasons: List<String>,
    private val activity: CompositeBookingActivity,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An index past the list's end throws before the booking cancel runs.
        val reason = reasons[index]
        activity.viewModel.cancelBooking(reason)
        AnalyticsLogger.sendClickCancelReason(reason)
    }
}
