/*
 * Models a highway node that holds a toll fare, with its guide type set by default to the TG kind.
 */
package app.guidance.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.navigation6.NPLocation

/**
 * tollFare defaults to 0, so a missing fare looks the same as a free one.
 */
data class NPHighwayRGTG(
    override val location: NPLocation,
    override val nodeName: String = "",
    override val highwayRG: HighwayRouteGuidance? = null,
    val tollFare: Int = 0,
    override val type: HighwayRouteGuideType = HighwayRouteGuideType.HighwayRGTypeTG
) : HighwayNode() {
    // highwayRG is left out of the text form
    override fun toString(): String {
        return "NPHighwayRGTG(location=$location, nodeName='$nodeName', tollFare=$tollFare, type=$type)"
    }
}
