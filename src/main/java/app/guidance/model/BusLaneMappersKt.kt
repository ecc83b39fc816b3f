/*
 * Maps an event BusLane to NPBusLane, converting both endpoints and passing time infos and
 * usability as-is.
 */
package app.guidance.model

import app.navigation6.toNPLocation
import app.event.BusLane

fun BusLane.toNPBusLane(): NPBusLane {
    return NPBusLane(
        timeInfos = this.timeInfos,
        from = this.fromLocation.toNPLocation(),
        to = this.toLocation.toNPLocation(),
        usable = this.usable
    )
}
