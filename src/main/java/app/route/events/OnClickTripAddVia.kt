/*
 * Data event carrying only an integer position; equal positions give equal events.
 */
package app.route.events

data class OnClickTripAddVia(val position: Int): HomeEvent, Event2
