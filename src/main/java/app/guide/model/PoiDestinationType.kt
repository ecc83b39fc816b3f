package app.guide.model

/**
 * Codes 0 to 2 that mark a POI as origin, destination or pick-up.
 */
enum class PoiDestinationType(val value: Int) {
    POIDestinationTypeOrigin(0),
    POIDestinationTypeDestination(1),
    POIDestinationTypePickUp(2);
}
