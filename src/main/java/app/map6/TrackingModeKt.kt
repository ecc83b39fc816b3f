/*
 * Holds the default zoom level and predicates that test a TrackingMode against each of its three
 * values.
 */
package app.map6

/** 기본 줌 레벨. */
const val DEFAULT_ZOOM = 16

// ── TrackingMode 확인자 ───────────────────────────────────────────────────────────────────────────

fun TrackingMode.isOff() = this == TrackingMode.OFF

fun TrackingMode.isDefault() = this == TrackingMode.ON_DEFAULT

fun TrackingMode.isTracking() = this == TrackingMode.ON_TRACKING
