package app.line

/**
 * The user-location marker that the move animation drives.
 */
typealias UserLocationMarker = MapMarker2
