package app.route2

import app.convert.toNPCoordKatec
import app.mapper2.toNPAroundInfoType
import app.navi.AroundInfo
import app.navigation6.toNPLocation

/**
 * Arguments are positional, so their order must match NPAroundInfo's constructor.
 */
fun AroundInfo.toNPAroundInfo(): NPAroundInfo = NPAroundInfo(
    infoId,
    infoType.toNPAroundInfoType(),
    location.toNPLocation(),
    pos.toNPCoordKatec(),
)
