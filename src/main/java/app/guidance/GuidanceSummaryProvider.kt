/*
 * Builds a summary of the upcoming guidance point: its code, a display label, and the distance,
 * time and cost from the current location to that point. flow() combines the location and route
 * streams of the GuideController and wraps each result in a Result. get() reads the current values
 * from the NaviEngine once and returns null when any of them is missing.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guidance.model.Direction
import app.guide.model.DirNameType
import app.navigation.model.NPCurrentRg
import kotlinx.coroutines.flow.combine

class GuidanceSummaryProvider(
    private val guidanceRepo: GuideController,
    private val sdkRepo: NaviEngine,
    private val driveRepo: GuideDataUpdater
) {
    // Joins up to two direction names (or falls back to the node name); non-RG names get the "방면" suffix.
    private fun directionLabel(direction: Direction?): String {
        // A null direction returns "" straight out of the function, so it never gets the suffix.
        // Otherwise the (name, type) pair goes on to the let below. For example, names ["A", "B",
        // "C"] give "A, B".
        return when {
            direction == null -> return ""

            !direction.directionNames.isNullOrEmpty() ->
                direction.directionNames.take(2)
                    .reduce { acc, s -> "$acc, $s" } to direction.dirType
            else -> direction.nodeName to direction.dirType
        }.let { (name, type) ->
            if (type != DirNameType.DirNameTypeRGTypeName) "$name 방면" else name
        }
    }
    /**
     * Emits once both sources have produced a value, then again on each new value from either. A
     * missing location, route or current direction becomes a failed Result rather than ending the
     * stream.
     */
    fun flow() = combine(
        guidanceRepo.locationGuideFlow,
        guidanceRepo.routeGuideFlow
    ){ locationGuide, routeGuide ->
        runCatching {
            if (locationGuide.location == null) throw IllegalArgumentException("CurrentRG is null")
            if (routeGuide == null) throw IllegalArgumentException("RouteGuide is null")
            if(routeGuide.currDirection == null) throw IllegalArgumentException("CurrentRG is null")
            NPCurrentRg(
                code = routeGuide.currDirection!!.rgCode,
                name = directionLabel(routeGuide.currDirection),
                distance = locationGuide.location!!.distToLocation(routeGuide.currDirection!!.location),
                time = locationGuide.location!!.timeToLocation(routeGuide.currDirection!!.location),
                cost =locationGuide.location!!.costToLocation(routeGuide.currDirection!!.location)
            )
        }
    }

    fun get(): NPCurrentRg? {
        // Here routeGuide holds the current direction and locationGuide holds the location, not
        // the guide objects themselves.
        val routeGuide = sdkRepo.routeGuide?.let { guide ->
            guide.currDirection
        } ?: return null
        val locationGuide = sdkRepo.locationGuide?.let {  guide ->
            guide.location
        } ?: return null

        // escape null

        return NPCurrentRg(
            code = routeGuide.rgCode,
            name = directionLabel(routeGuide),
            distance = locationGuide.distToLocation(
                routeGuide.location
            ),
            time = locationGuide.timeToLocation(
                routeGuide.location
            ),
            cost = locationGuide.costToLocation(
                routeGuide.location
            )
        )
    }
}
