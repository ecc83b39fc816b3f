package app.navigation6

/**
 * The GPS timer flags are GPSTimerData; their users also name them GpsTimerData.
 */
typealias GpsTimerData = GPSTimerData
