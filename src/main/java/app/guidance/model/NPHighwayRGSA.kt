/*
 * Models a highway node that carries fuel brand codes, facility flags and per-fuel station id
 * lists, with its guide type set by default to the SA kind of HighwayRouteGuideType.
 */
package app.guidance.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.navigation6.NPLocation

/**
 * Brand codes default to -1 and the station id lists to null, so unset data stays apart from a
 * real code or an empty list; equals, hashCode and copy still cover highwayRG.
 */
data class NPHighwayRGSA(
    override val location: NPLocation,
    override val nodeName: String = "",
    override val highwayRG: HighwayRouteGuidance? = null,
    val gasBrand: Int = -1,
    val lpgBrand: Int = -1,
    val atm: Boolean = false,
    val repair: Boolean = false,
    val food: Boolean = false,
    val charge: Boolean = false,
    val freightCarRestExist: Boolean = false,
    val gasStationIds: List<String>? = null,
    val lpgStationIds: List<String>? = null,
    val hydStationIds: List<String>? = null,
    val eleStationIds: List<String>? = null,
    override val type: HighwayRouteGuideType = HighwayRouteGuideType.HighwayRGTypeSA
) : HighwayNode() {
    // highwayRG is left out of the text form
    override fun toString(): String {
        // nodeName sits in single quotes so that leading or trailing spaces stay visible in logs.
        return "NPHighwayRGSA(location=$location, nodeName='$nodeName', gasBrand=$gasBrand, lpgBrand=$lpgBrand" +
            ", atm=$atm, repair=$repair, food=$food, charge=$charge, freightCarRestExist=$freightCarRestExist" +
            ", gasStationIds=$gasStationIds, lpgStationIds=$lpgStationIds, hydStationIds=$hydStationIds, eleStationIds=$eleStationIds" +
            ", type=$type)"
    }
}
