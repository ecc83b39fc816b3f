/*
 * Register-later click handler that always logs the click. Only when the checked state is true at
 * click time does it also log the do-not-show choice and call setParkingPassPopupNoMorOneMonth on
 * the view model.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger
import androidx.compose.runtime.MutableState

internal class ParkingPassRegisterLaterClick(
    private val checked: MutableState<Boolean>,
    private val activity: CompositeBookingActivity,
) : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) {
        AnalyticsLogger.sendClickParkingPassRegisterLater()
        if (checked.value) {
            AnalyticsLogger.sendClickParkingPassRegisterDoNotShow()
            activity.viewModel.setParkingPassPopupNoMorOneMonth()
        }
    }
}
