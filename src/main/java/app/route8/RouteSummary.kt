/*
 * Read-only remaining, elapsed and passed-waypoint figures for a route in progress.
 */
package app.route8

import app.error2.Poi

interface RouteSummary {


    fun remainTime(): Int

    fun remainDist(): Int

    fun remainCost(): Int

    fun elapsedTime(): Int

    fun elapsedDist(): Int
    fun elapsedCost(): Int

    fun passedVias(): List<Poi>?
}
