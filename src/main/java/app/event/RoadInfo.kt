/*
 * Holds a road name, which may be null, with start and end locations.
 */
package app.event

import app.location4.Location2

open class RoadInfo(

    val name: String?,

    val fromLocation: Location2,

    val toLocation: Location2,
) {

    open fun roadInfoType(): RoadInfoType = RoadInfoType.KNRoadInfoType_Road
}
