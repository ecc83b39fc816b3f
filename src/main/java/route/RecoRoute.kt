package route

/**
 * The route chosen to drive, as the drive controller names it.
 */
typealias RecoRoute = app.route2.NpRoute
