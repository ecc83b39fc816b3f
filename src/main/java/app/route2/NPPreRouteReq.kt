/*
 * Holds the start, goal, via points and fuel type of one route request.
 */
package app.route2

import app.guide.model.CarFuelType

data class NPPreRouteReq(
    val start: NppPoiLocation,
    val goal: NppPoiLocation,
    val viaList: List<NppPoiLocation>,
    val fuelType: CarFuelType
)
