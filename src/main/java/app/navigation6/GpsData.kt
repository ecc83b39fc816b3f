package app.navigation6

/**
 * The GPS fix handed to the app is NPGpsData; its users also name it GpsData.
 */
typealias GpsData = NPGpsData
