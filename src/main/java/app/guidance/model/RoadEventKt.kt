/*
 * Turns an event road event into the guidance model, mapping code and type through the enums and
 * position coordinates to floats.
 */
package app.guidance.model

import app.geo.NPCoordKatec
import app.navigation6.toNPLocation

fun app.event.RoadEvent.toRoadEvent(): RoadEvent {
    return RoadEvent(
        RoadEvent.RoadEventCode.from(code),
        RoadEvent.RoadEventType.from(type),
        title, desc, startTime, endTime, icon,
        NPCoordKatec(pos.x.toFloat(), pos.y.toFloat()),
        location.toNPLocation()
    )
}
