package app.model5

/**
 * The location of the route request and feedback bodies: the same fields as [Location].
 */
typealias MapLocation = Location
