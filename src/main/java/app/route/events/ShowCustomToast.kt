package app.route.events

import app.route4.RouteResult

/**
 * Carries a RouteResult type and a button callback that does nothing by default.
 */
data class ShowCustomToast(
        val type: RouteResult,
        val onClickButton: () -> Unit = {}
) : HomeEvent, Event2, Loggable
