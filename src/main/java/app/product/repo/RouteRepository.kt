/*
 * Implements RouteService by passing each call straight to RouteApi, with no caching, mapping or
 * error handling, so exceptions from the api reach the caller.
 */
package app.product.repo

import app.route.api.RouteApi
import app.route3.PostRouteParams
import app.route3.RouteFeedbackParams
import checkin.PostRouteResp
import routing.RouteService

class RouteRepository(private val api: RouteApi) : RouteService {
    override suspend fun getPostRoute(postRouteParams: PostRouteParams): PostRouteResp =
        api.postRoute(postRouteParams)

    override suspend fun routeFeedback(routeFeedbackParams: RouteFeedbackParams) {
        api.routeFeedback(routeFeedbackParams)
    }

}
