package app.route2

/**
 * The trip, as the route screens name it.
 */
typealias Trip2 = NPTrip
