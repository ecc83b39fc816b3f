/*
 * Declares callbacks for a found unfinished trip, with its planner, priority and avoid options,
 * and for location authorization.
 */
package app.car3

import app.route8.RoutePlanner

interface UnfinishedTripListener {
    fun knsdkFoundUnfinishedTrip(aTrip: RoutePlanner, aPriority: RoutePriority, aAvoidOptions: Int)
    fun knsdkNeedsLocationAuthorization()
}
