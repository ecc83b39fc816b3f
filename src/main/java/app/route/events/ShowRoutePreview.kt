/*
 * A stateless singleton HomeEvent that is also an Event2 but not Loggable.
 */
package app.route.events

object ShowRoutePreview : HomeEvent, Event2
