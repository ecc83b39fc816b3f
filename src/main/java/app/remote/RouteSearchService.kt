package app.remote

import app.parking9.PreRouteV2Resp
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The pre-route lookup: the corrected goal and its place, before a route is searched. The goal
 * goes as "x,y,rpflag=..,confirmId=..[,name=..]".
 */
interface RouteSearchService {

    @GET("/api/v2/pre-route")
    suspend fun preRouteV2(@Query("goal") goal: String): PreRouteV2Resp
}
