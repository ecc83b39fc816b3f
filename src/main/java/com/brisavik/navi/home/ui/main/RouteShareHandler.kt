package com.brisavik.navi.home.ui.main

import analytics2.AnalyticsLogger
import app.home.navigation.MainNavigator

// Navigate to the shared text route and log the share
// 텍스트 공유 경로로 이동하고 공유 로그 전송

internal class RouteShareHandler(
    private val navigator: MainNavigator,
    private val event: PageNavigationViewModel.PageEvent,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // The cast fails for any event other than ShareTextRouteEvent.
        navigator.moveRoutePageTextPlan((event as PageNavigationViewModel.PageEvent.ShareTextRouteEvent).placeInfo)

        // Logging runs only after navigation returns; the result is always reported as SUCESS with
        // the ROUTE landing page.
        activity.eventTracker.sendShareText(
            event.shareTextPlan.url,
            event.shareTextPlan.fullData,
            event.shareTextPlan.type.name,
            AnalyticsLogger.ShareLandingPage.ROUTE,
            AnalyticsLogger.ShareResultState.SUCESS
        )
    }
}
