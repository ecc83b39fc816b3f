/*
 * Data event carrying a RouteResultFullRoute; equality and hashing compare that route value.
 */
package app.route.events

import app.route4.RouteResultFullRoute

data class OnClickTimeChanger(val fullRoute: RouteResultFullRoute) : HomeEvent, Event2
