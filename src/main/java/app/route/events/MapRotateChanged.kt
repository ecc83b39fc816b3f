/*
 * Carries a Double rotation value, named radian, in a loggable HomeEvent.
 */
package app.route.events

data class MapRotateChanged(val radian: Double) : HomeEvent, Loggable
