package app.kakaomap

import app.map6.TrackingMode

/**
 * Either a tracking-mode change or None, which carries no mode.
 */
sealed class MapTrackingEvent {
    data class updateTrackingMode(val trackingMode: TrackingMode) : MapTrackingEvent()
    data object None : MapTrackingEvent()
}
