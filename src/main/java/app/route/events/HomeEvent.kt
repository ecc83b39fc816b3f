package app.route.events

/**
 * Marker interface of the route result screen's UI events.
 */
interface HomeEvent
