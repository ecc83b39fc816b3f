package parking3

/**
 * The map's name for a nearby parking lot of the local search: the same domain model.
 */
typealias ParkingPlace = ParkingLotLocal
