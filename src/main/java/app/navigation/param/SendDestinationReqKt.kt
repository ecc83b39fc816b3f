/*
 * Converts a SendDestination into the request body by copying each field unchanged.
 */
package app.navigation.param

import app.vehicle.SendDestination

fun SendDestination.toReq(): SendDestinationReq = SendDestinationReq(
    x = x,
    y = y,
    rpflag = rpflag,
    name = name,
    poiId = poiId,
    addr = addr,
    rnAddr = rnAddr,
    beehiveId = beehiveId
)
