package route

/**
 * The pre-route answer a drive starts from, as the drive controller names it.
 */
typealias DrivePreRoute = app.route2.PreRouteV2
