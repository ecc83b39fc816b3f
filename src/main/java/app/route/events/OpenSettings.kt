/*
 * A stateless singleton HomeEvent that is not Loggable, unlike several sibling events.
 */
package app.route.events

object OpenSettings : HomeEvent
