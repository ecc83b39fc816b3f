/*
 * Stateless no-argument callback that only reports a cancel-close click to analytics.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger

internal object CancelCloseClick : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.sendClickCancelClose()
    }
}
