/*
 * Suspending route calls: fetch a post-route response, possibly null, and send route feedback.
 */
package routing

import app.route3.PostRouteParams
import app.route3.RouteFeedbackParams
import checkin.PostRouteResp

interface RouteService {
    suspend fun getPostRoute(postRouteParams: PostRouteParams): PostRouteResp?

    suspend fun routeFeedback(routeFeedbackParams: RouteFeedbackParams)
}
