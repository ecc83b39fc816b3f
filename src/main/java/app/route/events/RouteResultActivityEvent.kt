package app.route.events

/**
 * The section info screen's activity events are the route result screen's events.
 */
typealias RouteResultActivityEvent = HomeEvent
