package app.route4

/**
 * The trip bar's UI model is the route result's trip data (start, vias and goal items).
 */
typealias TripUIModel = TripData
