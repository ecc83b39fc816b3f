/*
 * A stateless singleton HomeEvent that is also Loggable but not an Event2.
 */
package app.route.events

object ShowMap : HomeEvent, Loggable
