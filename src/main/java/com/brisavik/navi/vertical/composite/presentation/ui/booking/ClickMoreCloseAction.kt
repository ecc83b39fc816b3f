/*
 * Stateless action that sends the click-more-close analytics event each time it is run.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger

object ClickMoreCloseAction : Function0<Unit> {
    override fun invoke() {
        AnalyticsLogger.sendClickMoreClose()
    }
}
