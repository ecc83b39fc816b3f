/*
 * Data event pairing a clicked RouteResultTripItem with an integer position.
 */
package app.route.events

import app.route4.RouteResultTripItem

data class OnClickTrip(val tripItem: RouteResultTripItem, val position: Int): HomeEvent, Event2
