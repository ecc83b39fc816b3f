package app.kakaomap

import app.map6.TrackingMode

/**
 * Either a tracking-mode change or NoneTrackingEvent, which carries no mode.
 */
sealed class MapTrackingEvent {
    data class UpdateTrackingModeEvent(val trackingMode: TrackingMode) : MapTrackingEvent()
    data object NoneTrackingEvent : MapTrackingEvent()
}
