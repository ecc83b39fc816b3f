/*
 * Event carrying a flag for whether expanding the trip view is animated.
 */
package app.route.events

data class ExpandTripView(val isAnim: Boolean) : HomeEvent, Event2
