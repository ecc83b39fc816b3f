/*
 * Gets a pre-route by turning the request into a query string, sending it to the remote route
 * search service, and mapping the response to the domain PreRouteV2.
 */
package app.blackbox3

import app.common3.PreRouteApi
import mapper2.toDomain
import app.route2.PreRouteRequest
import app.route2.PreRouteV2
import app.remote.RouteSearchService

class PreRouteRepository(private val routeSearchService: RouteSearchService) : PreRouteApi {
    override suspend fun preRouteV2(requestParam: PreRouteRequest): PreRouteV2 {
        return routeSearchService.preRouteV2(requestParam.toQueryString()).toDomain()
    }
}
