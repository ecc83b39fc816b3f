/*
 * Wraps one GPS sample as a no-argument action that feeds it to the router.
 */
package app.indoor.matching

import app.gps.GpsData

class RouteLoadAction(private val router : NetworkRouter, private val gpsData: GpsData): () -> Unit {

    override fun invoke() {
        router.onGpsData(gpsData)
    }
}
