/*
 * Asks the drive menu to open its theme screen by setting a new Event2 on the view model, then
 * records a driving-theme route-guide analytics event. Failures other than cancellation are
 * logged.
 */
package com.brisavik.navi.home.ui.more.drive

import analytics2.AnalyticsLogger.RouteGuideType

import app.livedata.Event2

import java.util.concurrent.CancellationException

import timber.log.Timber

internal class DrivingThemeSelector(
    private val viewModel: MoreDriveViewModel,
) {
    suspend operator fun invoke() {
        try {
            viewModel._moreDriveThemeEvent.value =
                Event2(Unit)
            // Runs only after the event has been set, so if that assignment throws, no analytics
            // event is sent.
            viewModel.baseLogger.sendMoreRouteGuideEvent(
                RouteGuideType.DRIVING_THEME
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not hidden by the Throwable catch.
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
