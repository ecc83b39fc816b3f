package com.brisavik.navi.home.ui.main

import app.home.navigation.MainNavigator

// Navigate to route planning page from scheme
// 스킴으로부터 경로 계획 페이지로 이동

internal class SchemeRouteOpener(
    private val navigator: MainNavigator,
    private val event: PageNavigationViewModel.PageEvent
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless event is a SchemeRouteEvent.
        navigator.moveRoutePageFromScheme((event as PageNavigationViewModel.PageEvent.SchemeRouteEvent).schemeUri);
    }
}
