package app.guidance.image

import app.guide.model.NPTrafficState
import app.navigation6.NPLocation
import app.route2.NPTrip

/**
 * Places route items on the progress bar, whose scale runs from the trip's start (0) to its whole
 * length (elapsed plus remaining distance).
 */
object GuideImageUtil {

    /** The bar position of a distance from the start of the current location's route. */
    fun getDisplayDistFromS(current: NPLocation, trip: NPTrip, distFromS: Int): Int {
        return trip.elapsedDist() + (distFromS - current.distFromS)
    }

    /** The bar position of a location on the route: the driven distance plus the way still to go. */
    fun getDisplayDistFromS(current: NPLocation, trip: NPTrip, target: NPLocation): Int {
        return trip.elapsedDist() + current.distToLocation(target)
    }

    /** A location lies behind the current one when the way to it is negative. */
    fun isPassed(current: NPLocation, trip: NPTrip, target: NPLocation): Boolean {
        return current.distToLocation(target) < 0
    }

    fun mergeSameTraffic(links: List<ProgressLink>): List<Triple<Int, NPTrafficState, Int>> {
        return links.mergeSameTraffic()
    }
}

/** The car screens' name for the bar calculations. */
typealias ProgressCalc = GuideImageUtil

/** The car screens' name for joining links of the same traffic. */
typealias ProgressMerger = GuideImageUtil
