package app.route2

import app.convert.toNPCoordKatec
import app.mapper2.toNPAroundInfoType
import app.event.AroundInfo
import app.navigation6.toNPLocation

/**
 * Arguments are positional, so their order must match app.route2.AroundInfo's constructor.
 */
fun AroundInfo.toNPAroundInfo(): app.route2.AroundInfo = app.route2.AroundInfo(
    infoId,
    infoType.toNPAroundInfoType(),
    location.toNPLocation(),
    pos.toNPCoordKatec(),
)
