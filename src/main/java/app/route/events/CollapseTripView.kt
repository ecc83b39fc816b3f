/*
 * Event carrying a flag for whether collapsing the trip view is animated.
 */
package app.route.events

data class CollapseTripView(val isAnim: Boolean) : HomeEvent, Event2
