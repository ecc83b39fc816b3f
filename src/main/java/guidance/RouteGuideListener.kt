package guidance

import app.route6.GuideRoute

/**
 * Receives route guide updates from a CitsGuidanceManager.
 */
interface RouteGuideListener {
    fun guidanceDidUpdateRouteGuide(aGuidance: CitsGuidanceManager, aRouteGuide: GuideRoute)
}
