/*
 * Immutable record of a route span, with its traffic state, distance, start and end offsets, link
 * and poly index ranges, boundary KATEC coordinates and RouteLinkInfo entries.
 */
package app.navigation.model

import app.geo.NPCoordKatec
import app.guide.model.NPTrafficState

data class RouteLink(
    val traffic: NPTrafficState,
    val distance: Int,
    val startDistanceFromS: Int,
    val endDistanceFromS: Int,
    val startLinkIndex: Int,
    val endLinkIndex: Int,
    val startPolyIndex: Int,
    val endPolyIndex: Int,
    val startPolyPos: NPCoordKatec,
    val endPolyPos: NPCoordKatec,
    val routeLinkInfos: List<RouteLinkInfo>
)
