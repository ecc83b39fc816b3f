package app.gps

/**
 * The engine's GPS fix, as the app-side GPS repository names it.
 */
typealias RawGpsData = GpsData
