package app.mapsetting

/**
 * The drive map's name for the map-setting state that the drive-theme screen publishes.
 */
typealias MapSettingState = MapState
