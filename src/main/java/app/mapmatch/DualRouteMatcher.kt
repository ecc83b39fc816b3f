/*
 * Matches GPS fixes against a primary route and, optionally, an alternative secondary route, and
 * decides which one the vehicle is following. updateSwitchRanges finds the span of link indices
 * where the two routes part and rejoin. On each fix, match runs both matchers and, while the fix
 * lies in that span or past it, adjusts switchScore from the two matching states. When the score
 * reaches a decision value, the secondary is dropped, promoted or swapped with the primary, and
 * the spans are recomputed.
 */
package app.mapmatch

import app.gps.GpsData
import app.geom.IntSection
import app.navi.matching.MapMatchingState.KNMapMatchingSt_OutOfRoute
import app.navi.matching.MapMatchingState.KNMapMatchingSt_Trusted
import app.navi.matching.RouteMatchingResult
import app.navigation.guidance.RouteLinkUtil
import app.route9.Route
import app.route9.RouteLink
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DualRouteMatcher(var primaryRoute: Route, aRouteSecondary: Route? = null, guide: RouteGuide? = null) : MatchingProcessor(), Cloneable {
    var primaryMatcher: RouteMapMatcher
    var secondaryMatcher: RouteMapMatcher? = null
    var secondaryRoute: Route? = null
    /**
     * These are the inclusive link-index spans where each route differs from the other. They are
     * null when there is no secondary, and rangeIndex then returns -1, so no switching happens.
     */
    var primaryRange: IntSection? = null
    var secondaryRange: IntSection? = null
    /**
     * Running vote between the routes: a positive value favours the primary and a negative value
     * the secondary. Steps of 10 are clamped to ±100, and ±101 marks an immediate decision.
     */
    var switchScore = 0

    init {
        primaryMatcher = RouteMapMatcher(primaryRoute, guide?.segments)
        if (aRouteSecondary != null) {
            secondaryRoute = aRouteSecondary
            secondaryMatcher = RouteMapMatcher(aRouteSecondary, guide?.segments)
            // This call may drop the secondary at once if the routes never differ or never rejoin.
            updateSwitchRanges()
        }
    }

    /**
     * The copy gets fresh matchers with no guide segments, and its switchScore starts again from
     * zero.
     */
    override fun clone(): Any {
        return DualRouteMatcher(primaryRoute, secondaryRoute)
    }

    override fun match(aGpsData: GpsData): RouteMatchingResult {
        var matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged

        if (aGpsData.indoorLocInfo != null) {
            // indoor positions are not matched here
        } else if (secondaryRoute != null) {
            // Both matchers see every fix, so each keeps its own state, but only the primary's
            // result marks the status as changed.
            val (matchingResult1, matched1) = primaryMatcher.matchGpsData(aGpsData)
            val (matchingResult2, matched2) = secondaryMatcher!!.matchGpsData(aGpsData)

            if (matched1) {
                matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_MatchingChanged
            }

            // Switching is considered only for original fixes that at least one matcher matched.
            if (aGpsData.isOrigin && (matched1 || matched2)) {
                val i = rangeIndex(matchingResult1, matchingResult2)
                if (i >= 0) {
                    if (i == 0) {
                        val st1 = matchingResult1.matchingState
                        val st2 = matchingResult2.matchingState
                        // The checks run in order. On-route against out-of-route decides at once;
                        // otherwise a trusted state on one side moves the score by 10. For
                        // example, ten fixes with only the secondary trusted take the score from 0
                        // to -100 and cause a swap. Equal states leave the score unchanged.
                        if (st1 != st2) {
                            if (st1 != KNMapMatchingSt_OutOfRoute && st2 == KNMapMatchingSt_OutOfRoute)
                                switchScore = 101
                            else if (st1 == KNMapMatchingSt_OutOfRoute && st2 != KNMapMatchingSt_OutOfRoute)
                                switchScore = -101
                            else if (st1 == KNMapMatchingSt_Trusted && st2 != KNMapMatchingSt_Trusted)
                                switchScore = min(100, switchScore + 10)
                            else if (st1 != KNMapMatchingSt_Trusted && st2 == KNMapMatchingSt_Trusted)
                                switchScore = max(-100, switchScore - 10)
                        }
                    } else {
                        // Both positions are past their divergence spans, so the primary is kept.
                        switchScore = 101
                    }

                    // A score of exactly 100 triggers nothing here and stays at 100.
                    if (abs(switchScore) >= 100) {
                        if (switchScore == 101) {
                            // Primary
                            matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_RouteSelected
                            // delete Secondary
                            secondaryRoute = null
                            secondaryMatcher = null
                            switchScore = 0
                            updateSwitchRanges()
                        } else if (switchScore == -101) {
                            // Secondary
                            matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_RouteSelected
                            // promote secondary to primary
                            primaryRoute = secondaryRoute as Route
                            primaryMatcher = secondaryMatcher as RouteMapMatcher
                            // delete Secondary
                            secondaryRoute = null
                            secondaryMatcher = null
                            switchScore = 0
                            updateSwitchRanges()
                        } else if (switchScore == -100) {
                            // swap primary and secondary
                            matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_RouteChanged
                            switchScore = 0
                            // After the swap the former primary becomes the secondary, and it can
                            // win back by the same vote.
                            swapRoutes()
                        }
                    }
                }
            }
        } else {
            val matchingResult = primaryMatcher.matchGpsData(aGpsData)
            if (matchingResult.second) {
                matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_MatchingChanged
            }
        }
        return matchingStatus
    }

    /**
     * Returns 0 when either result's link index lies inside its route's span, 1 when both are
     * beyond their spans, and -1 otherwise. With spans 1..2 and 1..3, links 2 and 5 give 0, links
     * 3 and 4 give 1, and links 0 and 0 give -1.
     */
    private fun rangeIndex(r1: MapMatchingResult2, r2: MapMatchingResult2): Int {
        val range1 = primaryRange
        val range2 = secondaryRange
        if (range1 == null || range2 == null) return -1

        if (r1.getLinkIdx() in range1.from..range1.to)
            return 0
        if (r2.getLinkIdx() in range2.from..range2.to)
            return 0
        return if (r1.getLinkIdx() > range1.to && r2.getLinkIdx() > range2.to) 1 else -1
    }

    /**
     * Exchanges the routes and the matchers, so each matcher keeps its state, then recomputes the
     * spans for the new roles. Returns false and changes nothing when there is no secondary.
     */
    fun swapRoutes(): Boolean {
        secondaryRoute?.also { sRoute ->
            val pRoute = primaryRoute
            val pMatcher = primaryMatcher
            primaryRoute = sRoute
            primaryMatcher = secondaryMatcher as RouteMapMatcher
            secondaryRoute = pRoute
            secondaryMatcher = pMatcher
            updateSwitchRanges()
            return true
        }
        return false
    }

    fun updateSwitchRanges() {
        // Clearing the spans first means every early return below leaves switching disabled.
        primaryRange = null
        secondaryRange = null
        val sRoute = secondaryRoute ?: return

        // the two routes may have different link counts
        val pLen = primaryRoute.links!!.size
        val sLen = sRoute.links!!.size
        val len = min(pLen, sLen)
        val hiLen = max(pLen, sLen)
        val pLinks = primaryRoute.links!!
        val sLinks = RouteLinkUtil.getRouteLinks(sRoute)

        // find the first link where the routes differ
        var from = -1
        // Compares link ids over the common prefix; the first mismatch is where the routes part.
        for (i in 0 until len) {
            if (pLinks[i].linkId != sLinks[i].linkId) {
                from = i
                break
            }
        }
        // No mismatch means one route equals or extends the other, so there is nothing to choose
        // and the secondary is dropped.
        if (from < 0) {
            secondaryRoute = null
            secondaryMatcher = null
            return
        }

        // find where the routes join again
        val pRange = IntSection(from, -1)
        val sRange = IntSection(from, -1)
        val pTokens = mutableMapOf<Any, RouteLink>()
        val sTokens = mutableMapOf<Any, RouteLink>()
        // Walks both routes in step from the split, recording each link id seen. The first link of
        // one route already seen on the other is the rejoin point, and each span ends just before
        // it. For example, A B D against A X Y Z D splits at 1 and finds D at step 4, giving spans
        // 1..1 and 1..3.
        for (i in from until hiLen) {
            var pToken: RouteLink? = null
            if (i < pLen) {
                pToken = pLinks[i]
                pTokens[pToken.linkId] = pToken
            }
            var sToken: RouteLink? = null
            if (i < sLen) {
                sToken = sLinks[i]
                sTokens[sToken.linkId] = sToken
            }
            var collided = false
            if (pToken != null) {
                if (sTokens[pToken.linkId] != null) {
                    pRange.to = pLinks.indexOf(pToken) - 1
                    sRange.to = sLinks.indexOf(sTokens[pToken.linkId]) - 1
                    collided = true
                }
            }
            if (!collided && sToken != null) {
                if (pTokens[sToken.linkId] != null) {
                    pRange.to = pLinks.indexOf(pTokens[sToken.linkId]) - 1
                    sRange.to = sLinks.indexOf(sToken) - 1
                    collided = true
                }
            }
            if (collided) {
                break
            }
        }
        // Rejects a walk that found no rejoin point (so to stays -1) or produced bounds outside
        // either route, and drops the secondary.
        if (pRange.to < pRange.from || sRange.to < sRange.from ||
            pRange.from < 0 || sRange.from < 0 ||
            pRange.to >= pLinks.size || sRange.to >= sLinks.size
        ) {
            secondaryRoute = null
            secondaryMatcher = null
            return
        }

        primaryRange = pRange
        secondaryRange = sRange
    }
}
