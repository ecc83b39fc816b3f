/*
 * Selection callback that turns a picked index into a reason string, cancels the parking app
 * payment with it, then logs that reason.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger

internal class CancelParkingPickReasonSelected(
    private val reasons: List<String>,
    private val activity: CompositeBookingActivity,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An index outside the list throws here, so nothing is cancelled or logged.
        val reason = reasons[index]
        activity.viewModel.cancelParkingAppPayment(reason)
        AnalyticsLogger.sendClickCancelParkingPickReason(reason)
    }
}
