/*
 * Place name, address (empty by default), coordinate and nullable radius, carried by the share
 * event.
 */
package app.trend.state

import app.config.server.GeoPoint

data class TrendSearchRequest(
    val name:String,
    val address:String="",
    val wgs84: GeoPoint,
    val radius:Int?
)
