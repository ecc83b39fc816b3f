/*
 * Callback through which a CitsGuidanceManager delivers an updated GuideRoute.
 */
package guidance

import app.guidance.route.RouteGuide as GuideRoute

interface RouteGuideListener {
    fun guidanceDidUpdateRouteGuide(aGuidance: CitsGuidanceManager, aRouteGuide: GuideRoute)
}
