/*
 * Opens the route planning page for a route page event by passing the event's fields to the
 * navigator.
 */
package com.brisavik.navi.home.ui.main

import app.home.navigation.MainNavigator

// Navigate to route planning page
// 경로 계획 페이지로 이동

internal class RoutePageMover(
    private val navigator: MainNavigator,
    private val event: PageNavigationViewModel.PageEvent
) : () -> Unit {
    override fun invoke() {
        // The cast throws for any other event type; after it, event is smart-cast, so logType,
        // startPlaceInfo and requestCode are read from the RoutePageEvent.
        navigator.moveRoutePage(
            (event as PageNavigationViewModel.PageEvent.RoutePageEvent).endPlaceInfo,
            event.logType,
            event.startPlaceInfo,
            event.requestCode
        )
    }
}
