/*
 * Turns event-layer highway guidance objects into guidance-model nodes for the navigation layer.
 * The mapper for nearby points builds a HighwayInfo from two optional lists and an optional
 * junction, and sends each route-guidance item through a dispatcher that picks the converter for
 * its runtime subtype. Every node converter copies the same base fields: the location converted
 * with toNPLocation, the node name with null replaced by an empty string, the source object itself
 * as highwayRG, and the mapped guidance type.
 */
package app.highway.mapper

import app.event.NearbyPoints
import app.event.HighwayRouteGuidance
import app.event.HighwayICRouteGuidance
import app.event.HighwayJCRouteGuidance
import app.event.HighwayRARouteGuidance
import app.event.HighwayRgSa
import app.event.HighwayRgTg
import app.guidance.model.HighwayInfo
import app.guidance.model.HighwayNode
import app.guidance.model.IcHighwayNode
import app.guidance.model.JcHighwayNode
import app.guidance.model.RestAreaHighwayNode
import app.guidance.model.NPHighwayRGSA
import app.guidance.model.NPHighwayRGTG
import app.guidance.type.toNPHighwayRGType
import app.navigation6.toNPLocation

/**
 * A missing list becomes an empty list, so callers never see null collections; a missing nearest
 * junction stays null.
 */
internal fun NearbyPoints.toNPHighwayInfo(): HighwayInfo = HighwayInfo(
    nearRgs = nearRgs?.map(HighwayRouteGuidance::toNPHighwayRG).orEmpty(),
    nearSas = nearSas?.map(HighwayRgSa::toNPHighwayRGSA).orEmpty(),
    nearestJC = nearestJc?.toNPHighwayRGJC()
)

/**
 * Branches are tested in order and the first matching subtype wins, so an object matching several
 * types gets the earlier branch. Any other subtype falls back to a plain IcHighwayNode built only
 * from the base fields.
 */
internal fun HighwayRouteGuidance.toNPHighwayRG(): HighwayNode = when (this) {
    is HighwayICRouteGuidance -> toNPHighwayRGIC()
    is HighwayRgTg -> toNPHighwayRGTG()
    is HighwayJCRouteGuidance -> toNPHighwayRGJC()
    is HighwayRgSa -> toNPHighwayRGSA()
    is HighwayRARouteGuidance -> toNPHighwayRGRA()
    else -> IcHighwayNode(
        location = location.toNPLocation(),
        nodeName = nodeName.orEmpty(),
        highwayRG = this,
        type = highwayRGType().toNPHighwayRGType()
    )
}

fun HighwayICRouteGuidance.toNPHighwayRGIC(): IcHighwayNode = IcHighwayNode(
    location = location.toNPLocation(),
    nodeName = nodeName.orEmpty(),
    highwayRG = this,
    type = highwayRGType().toNPHighwayRGType()
)

fun HighwayJCRouteGuidance.toNPHighwayRGJC(): JcHighwayNode = JcHighwayNode(
    location = location.toNPLocation(),
    nodeName = nodeName.orEmpty(),
    highwayRG = this,
    type = highwayRGType().toNPHighwayRGType()
)

/**
 * Beyond the base fields, rest-area nodes also carry the restroom flag.
 */
fun HighwayRARouteGuidance.toNPHighwayRGRA(): RestAreaHighwayNode = RestAreaHighwayNode(
    location = location.toNPLocation(),
    nodeName = nodeName.orEmpty(),
    highwayRG = this,
    restRoomExist = restRoomExist,
    type = highwayRGType().toNPHighwayRGType()
)

/**
 * Brand codes are widened with toInt; the service flags and the four station-id lists are passed
 * through unchanged.
 */
fun HighwayRgSa.toNPHighwayRGSA(): NPHighwayRGSA = NPHighwayRGSA(
    location = location.toNPLocation(),
    nodeName = nodeName.orEmpty(),
    highwayRG = this,
    gasBrand = gasBrand.toInt(),
    lpgBrand = lpgBrand.toInt(),
    atm = atmExist,
    repair = repairExist,
    food = foodExist,
    charge = elecChargerExist,
    freightCarRestExist = freightCarRestExist,
    gasStationIds = gasStIds,
    lpgStationIds = lpgStIds,
    hydStationIds = hydrogenStIds,
    eleStationIds = elecChargerStIds,
    type = highwayRGType().toNPHighwayRGType()
)

/**
 * Toll-gate nodes add the toll fare to the base fields.
 */
fun HighwayRgTg.toNPHighwayRGTG(): NPHighwayRGTG = NPHighwayRGTG(
    location = location.toNPLocation(),
    nodeName = nodeName.orEmpty(),
    highwayRG = this,
    tollFare = tollFare,
    type = highwayRGType().toNPHighwayRGType()
)
