/*
 * Pairs the current KatecPoint with a callback that takes a TrackingMode, as a loggable HomeEvent.
 */
package app.route.events

import app.config.server.KatecPoint
import app.map6.TrackingMode

data class OnClickCurrentLocation(val currentKatec: KatecPoint, val newTrackingMode: (TrackingMode) -> Unit) : HomeEvent,
    Loggable
