package app.guidance.model

import app.geo.mapping.toNPMBR
import app.navigation6.toNPLocation

// The route index is taken from the direction's RG code value.
fun app.event.MultiRouteInfo.toNPMultiRouteInfo() = MultiRouteInfo(
    direction.toNPDirection(),
    mbr.toNPMBR(),
    direction.rgCode.value,
    costGap,
    timeGap,
    distGap,
    fromLocation.toNPLocation(),
    fromLocationForSecondaryRoute.toNPLocation(),
    toLocation.toNPLocation(),
    toLocationForSecondaryRoute.toNPLocation()
)
