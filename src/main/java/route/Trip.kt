package route

/**
 * The trip being planned or guided, as the drive screens name it.
 */
typealias Trip = app.route2.NPTrip
