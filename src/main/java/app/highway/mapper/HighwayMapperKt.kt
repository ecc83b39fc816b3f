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
 * Null lists become empty lists, so rgs and sas are never null; jc stays null when there is no
 * nearest junction.
 */
internal fun NearbyPoints.toNPHighwayInfo(): HighwayInfo = HighwayInfo(
    rgs = nearRgs?.map(HighwayRouteGuidance::toNPHighwayRG).orEmpty(),
    sas = nearSas?.map(HighwayRgSa::toNPHighwayRGSA).orEmpty(),
    jc = nearestJc?.toNPHighwayRGJC()
)

/**
 * Branches are checked in order, so an object matching more than one type is mapped by the first.
 */
internal fun HighwayRouteGuidance.toNPHighwayRG(): HighwayNode = when (this) {
    is HighwayICRouteGuidance -> toNPHighwayRGIC()
    is HighwayRgTg -> toNPHighwayRGTG()
    is HighwayJCRouteGuidance -> toNPHighwayRGJC()
    is HighwayRgSa -> toNPHighwayRGSA()
    is HighwayRARouteGuidance -> toNPHighwayRGRA()
    else -> IcHighwayNode(
        position = location.toNPLocation(),
        name = nodeName.orEmpty(),
        origin = this,
        highwayRGType = highwayRGType().toNPHighwayRGType()
    )
}

/**
 * A null node name becomes an empty string, here and in every mapper below.
 */
fun HighwayICRouteGuidance.toNPHighwayRGIC(): IcHighwayNode = IcHighwayNode(
    position = location.toNPLocation(),
    name = nodeName.orEmpty(),
    origin = this,
    highwayRGType = highwayRGType().toNPHighwayRGType()
)

fun HighwayJCRouteGuidance.toNPHighwayRGJC(): JcHighwayNode = JcHighwayNode(
    position = location.toNPLocation(),
    name = nodeName.orEmpty(),
    origin = this,
    highwayRGType = highwayRGType().toNPHighwayRGType()
)

fun HighwayRARouteGuidance.toNPHighwayRGRA(): RestAreaHighwayNode = RestAreaHighwayNode(
    position = location.toNPLocation(),
    name = nodeName.orEmpty(),
    origin = this,
    restRoomExist = restRoomExist,
    highwayRGType = highwayRGType().toNPHighwayRGType()
)

fun HighwayRgSa.toNPHighwayRGSA(): NPHighwayRGSA = NPHighwayRGSA(
    position = location.toNPLocation(),
    name = nodeName.orEmpty(),
    rawRg = this,
    gasBrand = gasBrand,
    lpgBrand = lpgBrand,
    atmExist = atmExist,
    repairExist = repairExist,
    foodExist = foodExist,
    elecChargerExist = elecChargerExist,
    freightCarRestExist = freightCarRestExist,
    gasStIds = gasStIds,
    lpgStIds = lpgStIds,
    hydrogenStIds = hydrogenStIds,
    elecChargerStIds = elecChargerStIds,
    highwayRGType = highwayRGType().toNPHighwayRGType()
)

fun HighwayRgTg.toNPHighwayRGTG(): NPHighwayRGTG = NPHighwayRGTG(
    position = location.toNPLocation(),
    name = nodeName.orEmpty(),
    rawRg = this,
    tollFare = tollFare,
    highwayRGType = highwayRGType().toNPHighwayRGType()
)
