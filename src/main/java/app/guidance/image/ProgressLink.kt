package app.guidance.image

import app.guide.model.NPTrafficState
import app.navigation.model.RouteLink

/**
 * A route link placed on the progress bar: where it starts, in the bar's distance from the start.
 */
data class ProgressLink(
    val link: RouteLink,
    val displayDistFromS: Int,
)

/**
 * Joins runs of consecutive links with the same traffic into one segment each: its start on the
 * bar, its traffic and its length.
 */
fun List<ProgressLink>.mergeSameTraffic(): List<Triple<Int, NPTrafficState, Int>> {
    val segments = ArrayList<Triple<Int, NPTrafficState, Int>>()
    for (progressLink in this) {
        val last = segments.lastOrNull()
        if (last != null && last.second == progressLink.link.traffic) {
            segments[segments.lastIndex] = last.copy(third = last.third + progressLink.link.distance)
        } else {
            segments.add(Triple(progressLink.displayDistFromS, progressLink.link.traffic, progressLink.link.distance))
        }
    }
    return segments
}
