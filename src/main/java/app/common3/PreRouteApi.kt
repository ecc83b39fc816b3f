/*
 * Declares a single suspend route request whose result may be null.
 */
package app.common3

import app.route2.PreRouteRequest
import app.route2.PreRouteV2

interface PreRouteApi {

    /**
     * 길찾기 v2
     * */
    suspend fun preRouteV2(requestParam: PreRouteRequest): PreRouteV2?

}
