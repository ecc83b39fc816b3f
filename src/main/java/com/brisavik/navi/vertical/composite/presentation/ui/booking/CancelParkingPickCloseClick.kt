/*
 * Stateless no-argument callback that only logs the parking-pick cancel-close click to analytics.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger

internal object CancelParkingPickCloseClick : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.sendClickCancelParkingPickClose()
    }
}
