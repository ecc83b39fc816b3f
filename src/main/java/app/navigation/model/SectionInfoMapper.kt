/*
 * Builds one SectionInfo per kept guidance point of the route's main direction list, using the
 * previous point for distance and prior traffic state.
 */
package app.navigation.model

import app.guide.model.NPTrafficState
import app.guide.model.TurnType
import app.route2.NpRoute

fun NpRoute.sectionInfoList(): List<SectionInfo> {
    // Start, Via and Goal points are always kept; other points are kept only when their node name
    // is not blank.
    val rglist = mainDirectionList().filter {
        !(it.rgCode != TurnType.Start
                && it.rgCode != TurnType.Via
                && it.rgCode != TurnType.Goal
                && it.nodeName.isBlank())
    }

    if (rglist.isEmpty()) return emptyList()

    // Starts at -1 so the first Via gets index 0, the second gets 1, and so on.
    var viaCount = -1

    return rglist.mapIndexed { idx, rg ->
        val prev = rglist.getOrNull(idx - 1)
        val isVia = rg.rgCode == TurnType.Via
        if (isVia) {
            viaCount++
        }
        SectionInfo(
            name = rg.nodeName,
            posX = rg.location.pos.x.toInt(),
            posY = rg.location.pos.y.toInt(),
            roadName = rg.location.roadName,
            speed = rg.location.trafficSpd,
            rgCode = rg.rgCode,
            trafficState = rg.location.trafficState,
            prevTrafficState = prev?.location?.trafficState ?: NPTrafficState.NPTrafficStateUnknown,
            trafficPointState = when (idx) {
                // With a single point, index 0 matches first, so that point is Start rather than
                // End.
                0 -> GuideImgType.Start
                rglist.lastIndex -> GuideImgType.End
                else -> GuideImgType.Mid
            },
            distance = prev?.location?.distToLocation(rg.location),
            directionNameList = rg.directionNames,
            location = rg.location,
            viaIndex = if (isVia) viaCount else null,
        )
    }
}
