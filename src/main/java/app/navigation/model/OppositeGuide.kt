package app.navigation.model

import app.guide.model.RoadType
import app.route2.NPTrip
import app.route2.RouteOption

/**
 * Every field takes part in equals and hashCode, so changed distances make guides unequal.
 */
data class OppositeGuide(
    val trip: NPTrip,
    val isDestinationOnLeftSide: Boolean,
    val hasTheOtherSideRoute: Boolean,
    val routeOption: RouteOption,
    val roadType: RoadType,
    val remainDistance: Int,
    val totalDist: Int,
    val totalTime: Int
)
